/*
 * Android Handler that calls MainActivity.initAds on the activity given at construction for every
 * message it receives, whatever the message contains.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

public class AdInitHandler extends Handler {
    final MainActivity activity;

    public AdInitHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.initAds(activity);
    }
}
