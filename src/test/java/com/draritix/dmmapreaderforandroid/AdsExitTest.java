/*
 * Robolectric tests of the reading screen's ad banner and its exit prompt, using the inherited
 * helpers startReader, idle, idleFor, tap, firstLine and renderer. The banner test moves the
 * emulated clock to just before and just after each expected switch. The exit test checks that
 * declining the prompt keeps the activity running. It also checks that accepting it finishes the
 * activity and kills the process, and that a new start returns to the same page.
 */
package com.draritix.dmmapreaderforandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import net.youmi.android.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class AdsExitTest extends ReaderTestBase {

	private static boolean bannerShown(MainActivity reader) {
		LinearLayout ads = reader.findViewById(R.id.adViewLayout);
		// Shown means the ad container holds exactly one child, and that child is an AdView.
		return ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView;
	}

	private static AlertDialog pressBack(MainActivity reader) {
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void idleUntil(long uptime) {
		// Turns an absolute uptime into a delay from now, so the targets must come in rising
		// order.
		idleFor(uptime - SystemClock.uptimeMillis());
	}

	@Test
	public void bannerLeavesAfterEightSecondsAndReturnsAfterThreeAndAHalfMinutes() {
		// the banner switches in while the reader opens, between these two clock readings
		long opening = SystemClock.uptimeMillis();
		MainActivity reader = startReader().get();
		long open = SystemClock.uptimeMillis();
		// The banner appears at some instant between opening and open. The 7999 check is therefore
		// made before it can have gone, and the open + 8000 check after it must have gone. The
		// same bracketing holds for the 210000 ms return.
		idleUntil(opening + 7999);
		assertTrue(bannerShown(reader));
		idleUntil(open + 8000);
		assertFalse(bannerShown(reader));
		idleUntil(opening + 8000 + 209999);
		assertFalse(bannerShown(reader));
		idleUntil(open + 8000 + 210000);
		assertTrue(bannerShown(reader));
	}

	@Test
	public void closeAdButtonRemovesBanner() {
		MainActivity reader = startReader().get();
		reader.findViewById(R.id.closeAd).performClick();
		assertFalse(bannerShown(reader));
	}

	@Test
	public void backAsksBeforeExitAndExitKeepsThePage() {
		MainActivity reader = startReader().get();
		// Two taps on the right of the page turn two pages, so the page saved on exit is 3.
		tap(MainActivity.getPageWidget(reader), 260, 300);
		tap(MainActivity.getPageWidget(reader), 260, 300);
		String line = firstLine(reader);
		AlertDialog dialog = pressBack(reader);
		assertTrue(dialog.isShowing());
		assertEquals("是否退出阅读器?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(reader.isFinishing());
		pressBack(reader).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(reader.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		MainActivity again = startReader().get();
		assertEquals(3, renderer(again).getCurrentPage());
		assertEquals(line, firstLine(again));
	}
}
