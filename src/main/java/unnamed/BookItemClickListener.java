/*
 * Finishes the chapter list with result code 1 and an intent carrying the chapter's book offset.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 章节按钮的点击监听器: returns to the reading screen at the chapter's start.
 */
public class BookItemClickListener implements View.OnClickListener {
	final BookListAdapter adapter;
	final BookItem book;

	public BookItemClickListener(BookListAdapter adapter, BookItem book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		// adapter.context must be an Activity, or this cast throws.
		Activity activity = (Activity) adapter.context;
		Intent intent = new Intent();
		intent.putExtra("isSummary", true);
		intent.putExtra("position", book.getPosition());
		activity.setResult(1, intent);
		activity.finish();
	}
}
