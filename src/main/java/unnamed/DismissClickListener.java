/*
 * Closes the dialog its button belongs to when clicked, whichever button it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

/**
 * 关闭对话框的按钮事件监听器
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * 外部传入的activity
     */
    final MainActivity activity;

    /**
     * 构造方法
     * @param activity 主界面
     */
    public DismissClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so positive, negative and neutral buttons all just close
        // the dialog.
        dialog.dismiss();
    }
}
