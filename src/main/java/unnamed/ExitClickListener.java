/*
 * Shuts the app down from a dialog button: it closes the dialog, saves reading progress, exits
 * through the app-wide application object, then kills its own process.
 */
package unnamed;

import android.content.DialogInterface;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

/**
 * 退出程序的对话框按钮事件监听器
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    /**
     * 外部传入的activity
     */
    final MainActivity activity;

    /**
     * 构造方法
     * @param activity 主界面
     */
    public ExitClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Progress is saved before the process is killed, because nothing runs after killProcess.
        MainActivity.saveProgress(activity);
        //退出应用
        SysApplication.getInstance().exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
