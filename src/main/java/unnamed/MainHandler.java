/*
 * Handles every message the same way: it calls removeAdViews, queues an empty message on
 * readHandler 210 seconds later and marks the activity uninitialized.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

public class MainHandler extends Handler {

	final MainActivity activity;

	public MainHandler(MainActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainActivity.removeAdViews(activity);
		activity.readHandler.sendEmptyMessageDelayed(0, 210000L);
		MainActivity.setInitialized(activity, false);
	}

}
