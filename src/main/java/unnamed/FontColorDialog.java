package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

/**
 * 字号和颜色对话框: a few font sizes and a few text colours, with OK and cancel.
 */
public class FontColorDialog extends Dialog implements View.OnClickListener {
	/** The font sizes on offer, in pixels, in the order of the dialog's size options. */
	public static final int[] FONT_SIZES = { 18, 22, 26, 30 };
	/** The text colours on offer, in the order of the dialog's colour options. */
	public static final int[] COLORS = { 0xFF2B2B2B, 0xFF6B3E1F, 0xFF1F3F6B, 0xFF1F5B2E };

	private final RadioGroup sizes;
	private final RadioGroup colors;
	private DialogCloseListener themeListener;
	private DialogClickListener dismissListener;
	/**
	 * -1 means no option matched on opening, so any checked option then counts as a change.
	 */
	private int initialSize = -1;
	private int initialColor = -1;

	public FontColorDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.font_color_dialog);
		sizes = (RadioGroup) findViewById(R.id.font_sizes);
		colors = (RadioGroup) findViewById(R.id.font_colors);
		findViewById(R.id.dialog_ok).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void setThemeListener(DialogCloseListener themeListener) {
		this.themeListener = themeListener;
	}

	public void setDismissListener(DialogClickListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Checks the options that match the font size and the colour; no option is checked for a
	 * value that is not on offer.
	 */
	public void setSelection(int fontSize, int color) {
		initialSize = indexOf(FONT_SIZES, fontSize);
		initialColor = indexOf(COLORS, color);
		check(sizes, initialSize);
		check(colors, initialColor);
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	private static void check(RadioGroup group, int index) {
		if (index < 0) {
			group.clearCheck();
		} else {
			// Options must be the group's direct children, in array order; index i checks child i.
			group.check(group.getChildAt(index).getId());
		}
	}

	private static int checkedIndex(RadioGroup group) {
		// With nothing checked, the id is -1, no child matches, and the result is -1.
		return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
	}

	public int getTypefaceIndex() {
		return checkedIndex(sizes);
	}

	public boolean isFontChanged() {
		// Nothing checked is not a change. For example, opening at 22 (index 1) and checking 30
		// (index 3) is a change.
		return getTypefaceIndex() >= 0 && getTypefaceIndex() != initialSize;
	}

	public int getSelectedColor() {
		// Throws with no colour checked; call it only after isColorChanged() is true.
		return COLORS[checkedIndex(colors)];
	}

	public boolean isColorChanged() {
		return checkedIndex(colors) >= 0 && checkedIndex(colors) != initialColor;
	}

	public boolean isChanged() {
		return isFontChanged() || isColorChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_ok) {
			// Both listeners must be set before the buttons are clicked, or this throws
			// NullPointerException.
			themeListener.onDialogClosed(this, v);
		} else {
			dismissListener.onDialogClick(this, v);
		}
	}
}
