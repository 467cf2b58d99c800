/*
 * Turns each battery broadcast into a percentage and a charging flag, and passes them to the
 * renderer that MainActivity.getPageRenderer returns for the held activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

/**
 * 电量变化接收器: hands the battery level and the charging state to the page renderer.
 */
public class BatteryReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public BatteryReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		// Multiplying before dividing keeps integer division from rounding to 0: level 37 of scale
		// 50 gives 74. Only the charging status counts as charging; full and unknown do not.
		MainActivity.getPageRenderer(activity).setBattery(level * 100 / scale,
				status == BatteryManager.BATTERY_STATUS_CHARGING);
	}
}
