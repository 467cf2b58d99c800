/*
 * Lists the shelf_books string array. The count, item and id come straight from the array and its
 * index, and each row is a shelf_item TextView showing the title.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bookName.BookshelfActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

/**
 * 书架的适配器: a row for each book in the shelf's string array.
 */
public class BookshelfAdapter extends BaseAdapter {
	final BookshelfActivity activity;
	private final String[] books;

	public BookshelfAdapter(BookshelfActivity activity) {
		this.activity = activity;
		// The array is read once here, so the row count stays fixed for the adapter's life.
		this.books = activity.getResources().getStringArray(R.array.shelf_books);
	}

	@Override
	public int getCount() {
		return books.length;
	}

	@Override
	public Object getItem(int position) {
		return books[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView. Passing parent with false
		// gives the row its parent's layout params without attaching it.
		TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.shelf_item, parent, false);
		row.setText(books[position]);
		return row;
	}
}
