/*
 * Flips a volume's entry in the adapter's shared expandState array. It then shows or hides that
 * volume's chapter rows and swaps the button's right-hand icon to match.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

/**
 * 卷按钮的点击监听器: folds or unfolds the volume's chapters.
 */
public class BookGroupClickListener implements View.OnClickListener {
	final BookListAdapter adapter;
	final LinearLayout layout;
	final int position;

	public BookGroupClickListener(BookListAdapter adapter, LinearLayout layout, int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The entry is 0 or 1, and 1 minus it flips it; a change from 0 to 1 means expanded.
		adapter.expandState[position] = 1 - adapter.expandState[position];
		boolean expanded = adapter.expandState[position] == 1;
		// the group's own button is the first child; the chapters follow it
		for (int i = 1; i < layout.getChildCount(); i++) {
			// Only the view with id bid inside each chapter row is toggled, not the row itself.
			layout.getChildAt(i).findViewById(R.id.bid).setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
		((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? 0 : R.drawable.book_list_icon, 0);
	}
}
