/*
 * Dialog click callback that dismisses whichever dialog it is handed, regardless of the clicked
 * view.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

public class DialogDismissListener implements DialogClickListener {
    final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
