/*
 * Lists book groups with one row per group. The group's first BookItem becomes a header button,
 * and the remaining items become child buttons that are hidden while the group is collapsed. The
 * groups come from a static list that is loaded once from BookRepository and shared by every
 * adapter instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draritix.dmmapreaderforandroid.bookName.ListActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	Context context;

	private static List<List<BookItem>> bookGroups = new ArrayList<List<BookItem>>();

	/**
	 * 1 means expanded and 0 collapsed. Only the first group starts expanded, and an empty group
	 * list makes the constructor throw ArrayIndexOutOfBoundsException.
	 */
	int[] expandState; // bookGroup展开情况

	Bundle extras;

	public BookListAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (bookGroups.size() == 0) {
			bookGroups = BookRepository.getBookGroups();
		}
		expandState = new int[bookGroups.size()];
		expandState[0] = 1;
		// The context must be a ListActivity, or this cast throws ClassCastException.
		extras = ((ListActivity) context).getIntent().getExtras();
	}

	@Override
	public int getCount() {
		return bookGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call, and convertView is not reused.
		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.button_of_list, null);
		Button group = (Button) layout.findViewById(R.id.but_of_list);
		List<BookItem> books = bookGroups.get(position);
		group.setText(books.get(0).getName());
		group.setOnClickListener(new BookGroupClickListener(this, layout, position));
		int size = books.size();
		if (size > 1) {
			for (int i = 1; i < size; i++) {
				BookItem book = books.get(i);
				LinearLayout itemLayout = (LinearLayout) mInflater.inflate(
						R.layout.button_of_item, null);
				Button itemButton = (Button) itemLayout.findViewById(R.id.bid);
				itemButton.setText(book.getName());
				itemButton.setOnClickListener(new BookItemClickListener(this, book));
				// A collapsed group hides each child and shows book_list_icon on its header, so a
				// group with only one book never gets the icon.
				if (expandState[position] == 0) {
					itemButton.setVisibility(View.GONE);
					group.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.book_list_icon, 0);
				}
				layout.addView(itemLayout);
			}
		}
		return layout;
	}
}
