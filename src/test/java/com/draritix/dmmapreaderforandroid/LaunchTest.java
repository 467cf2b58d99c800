package com.draritix.dmmapreaderforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.adv.ViewFlow;
import com.draritix.dmmapreaderforandroid.bookName.BookIntroActivity;
import com.draritix.dmmapreaderforandroid.bookName.CopyrightActivity;
import com.draritix.dmmapreaderforandroid.bookName.CoverAdvActivity;
import com.draritix.dmmapreaderforandroid.bookName.CoverPlayActivity;
import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.ThemeSaver;

public class LaunchTest extends ReaderTestBase {

	/**
	 * Consumes the latest started intent, checks that it targets the expected class, and builds
	 * that activity with the same intent; if nothing was started the intent is null and the call
	 * throws. The idle lets work the new screen posts during setup run before the test looks at
	 * it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Counts only the leading visible images: with s1 and s2 visible and s3 hidden it returns 2,
	 * whatever s4 to s6 show.
	 */
	private static int visibleImages(Activity cover) {
		int[] ids = { R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6 };
		int count = 0;
		while (count < ids.length && cover.findViewById(ids[count]).getVisibility() == View.VISIBLE) {
			count++;
		}
		return count;
	}

	@Test
	public void firstStartPlaysCoverThenCopyrightIntroAndFirstPage() {
		// unpaused, Robolectric plays every frame of the fades at once while the activity shows
		ShadowChoreographer.setPaused(true);
		Activity launcher = Robolectric.buildActivity(CoverAdvActivity.class).setup().get();
		CoverPlayActivity cover = next(launcher, CoverPlayActivity.class);
		assertTrue(launcher.isFinishing());
		assertEquals(0, visibleImages(cover));
		int shown = 0;
		// Steps the clock 10 ms at a time for at most 9 s and stops once the cover finishes; each
		// step may add at most one visible image, so the fades must run in order.
		for (int ms = 0; ms < 9000 && !cover.isFinishing(); ms += 10) {
			idleFor(10);
			int now = visibleImages(cover);
			assertTrue("one image at a time", now == shown || now == shown + 1);
			shown = now;
		}
		assertEquals(6, shown);
		assertTrue(cover.isFinishing());
		Activity copyright = next(cover, CopyrightActivity.class);
		copyright.findViewById(R.id.goBookInfo).performClick();
		Activity intro = next(copyright, BookIntroActivity.class);
		assertEquals("青石巷", ((TextView) intro.findViewById(R.id.intro_bookName)).getText().toString());
		intro.findViewById(R.id.intro_button_begin).performClick();
		MainActivity main = next(intro, MainActivity.class);
		assertEquals("第一章 雨夜来客", firstLine(main));
		assertEquals(1, renderer(main).getCurrentPage());
	}

	/**
	 * Draws the indicator into a bitmap and samples three pixels on its middle row, 16 dp apart
	 * around the centre. It returns the index whose colour differs while the other two match:
	 * colours A, B, B give 0 and B, A, B give 1; all equal or all different give -1.
	 */
	private static int markedDot(View dots) {
		Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
		dots.draw(new Canvas(bitmap));
		float step = 16 * dots.getResources().getDisplayMetrics().density;
		int[] c = new int[3];
		for (int i = 0; i < 3; i++) {
			c[i] = bitmap.getPixel((int) (dots.getWidth() / 2 + (i - 1) * step), dots.getHeight() / 2);
		}
		for (int i = 0; i < 3; i++) {
			if (c[i] != c[(i + 1) % 3] && c[(i + 1) % 3] == c[(i + 2) % 3]) {
				return i;
			}
		}
		return -1;
	}

	private static int shownPage(ViewFlow flow) {
		for (int i = 0; i < flow.getChildCount(); i++) {
			if (flow.getChildAt(i).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void laterStartShowsCoverPagerThatSwipesAndOpensBook() {
		// The test relies on this call having used up the first start, so the launcher below keeps
		// its pager and starts no other screen.
		ThemeSaver.isFirstStart(app());
		Activity launcher = Robolectric.buildActivity(CoverAdvActivity.class).setup().get();
		idle();
		assertFalse(launcher.isFinishing());
		assertNull(shadowOf(launcher).peekNextStartedActivity());
		ViewFlow flow = launcher.findViewById(R.id.viewflow);
		View dots = launcher.findViewById(R.id.viewflowindic);
		assertEquals(0, shownPage(flow));
		assertEquals(0, markedDot(dots));
		// A right-to-left drag from x 250 to 50 moves to the second page and its dot; the reverse
		// drag returns to the first.
		drag(flow, 250, 50, 200);
		assertEquals(1, shownPage(flow));
		assertEquals(1, markedDot(dots));
		drag(flow, 50, 250, 200);
		assertEquals(0, shownPage(flow));
		assertEquals(0, markedDot(dots));
		tap(flow, 160, 200);
		assertEquals(MainActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
