package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Called when a dialog is closed with its OK button.
 */
public interface DialogCloseListener {
	/**
	 * view is the OK button that was clicked.
	 */
	void onDialogClosed(Dialog dialog, View view);
}
