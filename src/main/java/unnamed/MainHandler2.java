package unnamed;

import android.os.Handler;
import android.os.Message;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

/**
 * Every message, whatever its content, triggers ad setup on the activity.
 */
public class MainHandler2 extends Handler {
    final MainActivity activity;

    public MainHandler2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.initAds(activity);
    }
}
