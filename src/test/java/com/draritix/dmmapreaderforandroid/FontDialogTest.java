/*
 * Robolectric tests of the font size and colour dialog opened from the reading menu. menu() sends
 * a MENU key and reads the page counter the menu shows, as current/total, and openDialog() then
 * clicks the font button and takes the latest dialog. The tests check the option checked at first,
 * and that a larger size lays the book out again around the same place. They also check that a new
 * colour reaches the drawn page bitmap, that OK with no change or Cancel leaves the page as it
 * was, and that choices survive a destroy and a fresh start.
 */
package com.draritix.dmmapreaderforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FontColorDialog;

public class FontDialogTest extends ReaderTestBase {

	private static String menu(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return ((TextView) main.findViewById(R.id.rateView)).getText().toString();
	}

	private static Dialog openDialog(MainActivity main) {
		menu(main);
		main.findViewById(R.id.radio_button0).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int... ids) {
		for (int id : ids) {
			dialog.findViewById(id).performClick();
		}
		idle();
	}

	/**
	 * Adds up the characters of the lines on screen, a count that drops as the font grows.
	 */
	private static int pageChars(MainActivity main) {
		int chars = 0;
		for (String line : renderer(main).getLines()) {
			chars += line.length();
		}
		return chars;
	}

	/**
	 * Counts the pixels that exactly equal one colour over the whole bitmap. Blended anti-aliased
	 * edges do not match.
	 */
	private static int pixels(Bitmap bitmap, int color) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				count += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void dialogOpensWithCurrentSizeChecked() {
		Dialog dialog = openDialog(startReader().get());
		assertTrue(dialog.isShowing());
		// With no saved size, the option checked at first is font_size1.
		assertTrue(((RadioButton) dialog.findViewById(R.id.font_size1)).isChecked());
	}

	@Test
	public void biggerSizeLaysTheSamePlaceOutAgainOnMorePages() {
		MainActivity main = startReader().get();
		tap(MainActivity.getPageWidget(main), 300, 100);
		int place = renderer(main).getReadPosition();
		int chars = pageChars(main);
		int pages = renderer(main).getPageCount();
		Dialog dialog = openDialog(main);
		press(dialog, R.id.font_size2, R.id.dialog_ok);
		assertFalse(dialog.isShowing());
		int at = renderer(main).getReadPosition();
		// The relayout keeps the line that held the old place. The new start is at or before that
		// place, by no more than the first line's length.
		assertTrue(at <= place && place - at <= firstLine(main).length());
		assertTrue(pageChars(main) < chars);
		int count = renderer(main).getPageCount();
		assertTrue(count > pages);
		// The counter must still read page 2, out of the new, larger total.
		assertEquals("2/" + count, menu(main));
	}

	@Test
	public void otherColourDrawsTheText() {
		MainActivity main = startReader().get();
		int blue = FontColorDialog.COLORS[2];
		// Before any change, no pixel has the third colour option's value.
		assertEquals(0, pixels(main.frontBitmap, blue));
		press(openDialog(main), R.id.font_color2, R.id.dialog_ok);
		assertTrue(pixels(main.frontBitmap, blue) > 0);
		// After the change, no pixel is left in the first option's colour.
		assertEquals(0, pixels(main.frontBitmap, FontColorDialog.COLORS[0]));
	}

	@Test
	public void okUnchangedAndCancelKeepThePage() {
		MainActivity main = startReader().get();
		List<String> lines = new ArrayList<>(renderer(main).getLines());
		Dialog dialog = openDialog(main);
		press(dialog, R.id.dialog_ok);
		assertFalse(dialog.isShowing());
		assertEquals(lines, renderer(main).getLines());
		dialog = openDialog(main);
		// Choices made before Cancel are dropped, and the page and the counter 1/47 stay as they
		// were at the start.
		press(dialog, R.id.font_size3, R.id.font_color3, R.id.dialog_cancel);
		assertFalse(dialog.isShowing());
		assertEquals(lines, renderer(main).getLines());
		assertEquals("1/47", menu(main));
	}

	@Test
	public void chosenSizeAndColourSurviveRestart() {
		ActivityController<MainActivity> controller = startReader();
		MainActivity main = controller.get();
		press(openDialog(main), R.id.font_size3, R.id.font_color1, R.id.dialog_ok);
		List<String> lines = new ArrayList<>(renderer(main).getLines());
		String rate = menu(main);
		// The activity is destroyed before the fresh start, so the size and colour must come back
		// from saved settings.
		controller.pause().stop().destroy();
		MainActivity again = startReader().get();
		assertEquals(lines, renderer(again).getLines());
		assertEquals(rate, menu(again));
		assertTrue(pixels(again.frontBitmap, FontColorDialog.COLORS[1]) > 0);
	}
}
