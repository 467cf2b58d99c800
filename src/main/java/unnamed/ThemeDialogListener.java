/*
 * Applies the font and color dialog's choices when it closes: a typeface change resets the
 * renderer's font, size, page and layout, a color change sets the text color, and each is saved
 * through ThemeSaver.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

/**
 * 字体字号颜色对话框选中监听器
 */
public class ThemeDialogListener implements DialogCloseListener {
    /**
     * 外部传入的activity
     */
    final MainActivity activity;

    /**
     * 构造方法
     * @param activity 主界面
     */
    public ThemeDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed(Dialog dialog, View view) {
        // The cast assumes this listener is only given a FontColorDialog; any other dialog throws
        // ClassCastException.
        FontColorDialog fontColorDialog = (FontColorDialog) dialog;

        if (fontColorDialog.isFontChanged()) {
            int typefaceIndex = fontColorDialog.getTypefaceIndex();
            Logger.getLogger("MainActivity").d("font change" + typefaceIndex);
            MainActivity.getPageRenderer(activity).setTypeface(typefaceIndex);
            // computeFontValues gives the font size at index 0 and the page to show at index 1;
            // both are set before relayout, so pages are split with the new size.
            int[] fontsRelatedValues = MainActivity.getBookLoader(activity).computeFontValues(typefaceIndex,
                    MainActivity.getPageRenderer(activity).getChapterId());
            MainActivity.getPageRenderer(activity).setFontSize(fontsRelatedValues[0]);
            MainActivity.getPageRenderer(activity).setCurrentPage(fontsRelatedValues[1]);
            MainActivity.getPageRenderer(activity).relayout();
            ThemeSaver.saveFont(typefaceIndex, fontsRelatedValues[0], activity);
        }
        if (fontColorDialog.isColorChanged()) {
            Logger.getLogger("MainActivity").d("Color change");
            int selectedColor = fontColorDialog.getSelectedColor();
            MainActivity.getPageRenderer(activity).setTextColor(selectedColor);
            ThemeSaver.saveColor(selectedColor, activity);
        }
        dialog.dismiss();
        // The page is redrawn after dismissing, and only when something changed.
        if (fontColorDialog.isChanged()) {
            Logger.getLogger("MainActivity").d("change");
            MainActivity.getPageRenderer(activity).draw(activity.frontCanvas);
            MainActivity.getPageWidget(activity).postInvalidate();
        }
    }
}
