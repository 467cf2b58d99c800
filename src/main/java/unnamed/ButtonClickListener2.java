package unnamed;

import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

/**
 * Button handler that clears the activity's ads on click.
 */
public class ButtonClickListener2 implements View.OnClickListener {
    final MainActivity activity;

    public ButtonClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.removeAdViews(activity);
    }
}
