/*
 * Stand-in for the outside ad SDK's AdManager: no ad service is reached, so registering and
 * turning off the SDK's own app updates have nothing to do.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	public static void init(Context context, String appId, String appKey, int refreshSeconds, boolean testMode) {
	}

	public static void disableUpdateApp() {
	}
}
