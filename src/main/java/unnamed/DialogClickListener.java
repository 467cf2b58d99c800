package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Called when a dialog's cancel button is clicked.
 */
public interface DialogClickListener {
	/**
	 * FontColorDialog calls this for any of its clicks other than OK.
	 */
	void onDialogClick(Dialog dialog, View v);
}
