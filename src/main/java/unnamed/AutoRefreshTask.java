/*
 * Redraws the current page every 30 seconds whenever MainActivity reports the touch as done, then
 * reposts itself, so it keeps repeating until removed from the handler.
 */
package unnamed;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

public class AutoRefreshTask implements Runnable {

	final MainActivity activity;

	public AutoRefreshTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (MainActivity.isTouchDone(activity)) {
			MainActivity.getPageRenderer(activity).draw(
					activity.frontCanvas);
			MainActivity.getPageWidget(activity).refresh();
			MainActivity.getPageWidget(activity).postInvalidate();
		}
		MainActivity.getHandler(activity).postDelayed(this, 30000L);
	}

}
