/*
 * Stand-in for the outside ad SDK's AdManager: no ad service is reached. It only keeps what the
 * app hands it, so that the app's own ad code runs.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	static String appId;
	static boolean updateDisabled;

	public static void init(Context context, String appId, String appKey, int refreshSeconds, boolean testMode) {
		AdManager.appId = appId;
	}

	public static void disableUpdateApp() {
		updateDisabled = true;
	}
}
