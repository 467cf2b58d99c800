/*
 * Each click starts the reading screen with the intent from MainActivity.readingIntent. The
 * calling activity is not finished, so it stays in the back stack.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

/**
 * 开始阅读按钮: opens the reading screen.
 */
public class BeginClickListener implements View.OnClickListener {
	final Activity activity;

	public BeginClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(MainActivity.readingIntent(activity));
	}
}
