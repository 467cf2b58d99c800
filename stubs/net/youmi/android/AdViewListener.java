/*
 * Stand-in for the outside ad SDK's listener interface: the events that the app's ad code handles.
 */
package net.youmi.android;

public interface AdViewListener {
	void onAdViewSwitchedAd(AdView adView);

	void onConnectFailed(AdView adView);
}
