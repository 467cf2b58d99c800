/*
 * Each click starts BookIntroActivity with an explicit intent. The calling activity is not
 * finished, so it stays beneath the intro.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.BookIntroActivity;

/**
 * 版权页按钮: opens the book's intro.
 */
public class GoBookInfoClickListener implements View.OnClickListener {
	final Activity activity;

	public GoBookInfoClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BookIntroActivity.class));
	}
}
