/*
 * Ad banner callback for MainActivity that turns each ad switch into a pending page turn and, when
 * possible, a delayed flip message.
 */
package unnamed;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

import net.youmi.android.AdView;
import net.youmi.android.AdViewListener;

public class AdViewEventListener implements AdViewListener {
    final MainActivity activity;

    public AdViewEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdViewSwitchedAd(AdView adView) {
        Logger.getLogger("MainActivity").d("onAdViewSwitchedAd:" + adView.getAdHeight());
        MainActivity.setPendingPageTurn(activity, true);
        // The pending flag is set even before the activity is initialized; only posting message 0
        // to flipHandler, 8000 ms later, waits on that check.
        if (MainActivity.isInitialized(activity)) {
            activity.flipHandler.sendEmptyMessageDelayed(0, 8000L);
        }
    }

    @Override
    public void onConnectFailed(AdView adView) {
        Logger.getLogger("MainActivity").d("connection fail");
    }
}
