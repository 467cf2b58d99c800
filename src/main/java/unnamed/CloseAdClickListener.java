/*
 * Click listener that ignores which view was clicked and calls MainActivity.removeAdViews on the
 * activity stored at construction.
 */
package unnamed;

import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

public class CloseAdClickListener implements View.OnClickListener {
    final MainActivity activity;

    public CloseAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.removeAdViews(activity);
    }
}
