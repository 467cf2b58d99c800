/*
 * Checks the reading screen end to end with the 47-page shipped book at the default screen size.
 * It covers opening, turning pages by taps and drags with the fold drawn mid-drag, the last page,
 * the menu bars, the progress bar, saving the place, the battery bar and rotation. The last two
 * tests build a PageRenderer directly over small texts to pin down line breaking and page filling
 * at known pixel sizes.
 */
package com.draritix.dmmapreaderforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.customUi.PageWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BookRepository;
import unnamed.PageRenderer;

public class ReadingScreenTest extends ReaderTestBase {

	/**
	 * ARGB colour the tests expect on row 452 of the page bitmap, where the battery level is
	 * drawn.
	 */
	private static final int GREEN_BAR = 0xFF2EA04F;

	@Test
	public void opensOnTheFirstPageWithIndicatorAndBattery() throws Exception {
		// The copy of the book in the files folder appears only once the reader starts.
		assertFalse(new File(app().getFilesDir(), "book.txt").exists());
		MainActivity reader = startReader().get();
		assertTrue(new File(app().getFilesDir(), "book.txt").exists());
		assertEquals("第一章 雨夜来客", firstLine(reader));
		assertEquals(1, renderer(reader).getCurrentPage());
		assertEquals(47, renderer(reader).getPageCount());
		assertEquals(GREEN_BAR, reader.frontBitmap.getPixel(20, 452));
	}

	@Test
	public void tapsAndDragsTurnPagesWithTheFold() throws Exception {
		MainActivity reader = startReader().get();
		PageWidget page = MainActivity.getPageWidget(reader);
		// On the first page, a tap at x 60 turns nothing and shows the first-page toast; a
		// left-to-right drag there also stays on page 1.
		tap(page, 60, 300);
		assertEquals(getString(R.string.firstPaged), lastToast());
		drag(page, 200, 280, 100);
		assertEquals(1, renderer(reader).getCurrentPage());
		// Line count of page 1, compared after a later drag back to show the page is laid out the
		// same way.
		int end = renderer(reader).getLines().size();
		tap(page, 260, 300);
		assertEquals(2, renderer(reader).getCurrentPage());
		// The new first line must sit in the book text at the read position, so getReadPosition is
		// the offset where page 2 begins.
		assertTrue(book().startsWith(firstLine(reader), renderer(reader).getReadPosition()));
		tap(page, 60, 300);
		assertEquals("第一章 雨夜来客", firstLine(reader));
		// Holding the finger down mid-turn keeps the fold on screen: touchPoint follows the finger
		// to x 150, and the pixel drawn near it must have the expected fold colour.
		touch(page, MotionEvent.ACTION_DOWN, 250, 100);
		touch(page, MotionEvent.ACTION_MOVE, 150, 120);
		assertEquals(150, page.touchPoint.x, 0);
		Bitmap shown = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(shown));
		assertEquals(0xFFDDD5C0, shown.getPixel(155, 118));
		touch(page, MotionEvent.ACTION_UP, 150, 120);
		// After release, 1100 ms of clock lets the turn finish; touchPoint x drops below zero and
		// the turn to page 2 holds.
		idleFor(1100);
		assertTrue(page.touchPoint.x < 0);
		assertEquals(2, renderer(reader).getCurrentPage());
		drag(page, 60, 150, 100);
		assertEquals(1, renderer(reader).getCurrentPage());
		assertEquals(end, renderer(reader).getLines().size());
		tap(page, 260, 300);
		tap(page, 260, 300);
		drag(page, 100, 260, 100);
		assertEquals(2, renderer(reader).getCurrentPage());
		// With verticalMode forced on by reflection, a right-to-left drag still turns from page 2
		// to 3.
		ReflectionHelpers.setField(reader, "verticalMode", true);
		drag(page, 250, 50, 100);
		assertEquals(3, renderer(reader).getCurrentPage());
	}

	@Test
	public void theLastPageStaysAndSaysSo() throws Exception {
		MainActivity reader = startReader().get();
		SeekBar bar = (SeekBar) reader.findViewById(R.id.rateBar);
		// The first menu key press shows the bars that hold the seek bar, and the second hides
		// them again. Progress 46 is the last of 47 pages because progress counts from 0.
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		bar.setProgress(46);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		// A copy, so the equality check after the tap compares with the lines as they were before
		// it.
		Vector<String> lines = new Vector<String>(renderer(reader).getLines());
		tap(MainActivity.getPageWidget(reader), 260, 300);
		assertEquals(getString(R.string.lastPaged), lastToast());
		assertEquals(lines, renderer(reader).getLines());
		// The last line shown must be the end of the book text, trailing whitespace aside.
		assertTrue(book().trim().endsWith(lines.lastElement()));
	}

	@Test
	public void menuKeyAndMiddleTapShowAndHideTheBars() {
		MainActivity reader = startReader().get();
		View top = reader.findViewById(R.id.top_bar_rel);
		View bottom = reader.findViewById(R.id.bottom_bar_rel);
		assertEquals(View.GONE, top.getVisibility());
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals("1/47", ((TextView) reader.findViewById(R.id.rateView)).getText().toString());
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertEquals(View.GONE, bottom.getVisibility());
		// A tap at the page centre toggles the bars and, as the final check shows, turns no page.
		tap(MainActivity.getPageWidget(reader), 160, 235);
		assertEquals(View.VISIBLE, top.getVisibility());
		tap(MainActivity.getPageWidget(reader), 160, 235);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(1, renderer(reader).getCurrentPage());
	}

	@Test
	public void progressBarShowsAndOpensAPage() throws Exception {
		MainActivity reader = startReader().get();
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		SeekBar bar = (SeekBar) reader.findViewById(R.id.rateBar);
		// Setting progress 9 shows 10/47 at once, while the page itself opens only when tracking
		// stops.
		bar.setProgress(9);
		assertEquals("10/47", ((TextView) reader.findViewById(R.id.rateView)).getText().toString());
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(10, renderer(reader).getCurrentPage());
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		tap(MainActivity.getPageWidget(reader), 60, 300);
		assertEquals(9, renderer(reader).getCurrentPage());
		assertTrue(book().startsWith(firstLine(reader), renderer(reader).getReadPosition()));
	}

	@Test
	public void leavingSavesThePlaceForTheNextStart() {
		// From page 1, three forward taps reach page 4; pause, stop and destroy must save it, so a
		// fresh reader reopens there with the same first line.
		ActivityController<MainActivity> controller = startReader();
		for (int i = 0; i < 3; i++) {
			tap(MainActivity.getPageWidget(controller.get()), 260, 300);
		}
		String line = firstLine(controller.get());
		controller.pause().stop().destroy();
		MainActivity again = startReader().get();
		assertEquals(4, renderer(again).getCurrentPage());
		assertEquals(47, renderer(again).getPageCount());
		assertEquals(line, firstLine(again));
	}

	@Test
	public void batteryBroadcastShowsOnTheNextRefresh() {
		MainActivity reader = startReader().get();
		// A battery level of 10 out of 100.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
				.putExtra(BatteryManager.EXTRA_SCALE, 100);
		app().sendBroadcast(battery);
		// Right after the broadcast, the bar still reaches x 30. Thirty seconds of clock bring a
		// refresh that shortens it, so it ends between x 18 and x 30.
		idle();
		assertEquals(GREEN_BAR, reader.frontBitmap.getPixel(30, 452));
		idleFor(30000);
		assertNotEquals(GREEN_BAR, reader.frontBitmap.getPixel(30, 452));
		assertEquals(GREEN_BAR, reader.frontBitmap.getPixel(18, 452));
	}

	@Test
	public void rotationRedrawsTheSamePlaceAtTheNewSize() {
		ActivityController<MainActivity> controller = startReader();
		tap(MainActivity.getPageWidget(controller.get()), 260, 300);
		int place = renderer(controller.get()).getReadPosition();
		// Landscape qualifiers plus a configuration change rebuild the page at the new size; the
		// widget must draw the very bitmap the activity holds.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(app().getResources().getConfiguration()));
		MainActivity reader = controller.get();
		assertEquals(470, reader.frontBitmap.getWidth());
		assertSame(reader.frontBitmap, ReflectionHelpers.getField(MainActivity.getPageWidget(reader), "frontBitmap"));
		int begin = renderer(reader).getReadPosition();
		// The new first page must begin at or before the old read position and hold it within its
		// first line, and the page count must change with the size.
		assertTrue(begin <= place && place < begin + firstLine(reader).length());
		assertTrue(renderer(reader).getPageCount() != 47);
	}

	private static String getString(int id) {
		return app().getString(id);
	}

	/**
	 * Writes the text as UTF-8 to a temporary file and lays it out on a page of the given pixel
	 * size with a 20 px font, leaving the renderer on its first page.
	 */
	private static PageRenderer layOut(String text, int width, int height) throws Exception {
		File file = File.createTempFile("book", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		PageRenderer renderer = new PageRenderer(width, height);
		renderer.openBook(file);
		renderer.setFontSize(20);
		renderer.initPages();
		renderer.preparePage();
		return renderer;
	}

	@Test
	public void linesBreakAtTheWidthAndKeepEmptyParagraphs() throws Exception {
		// BookRepository.init runs before any layOut here, as it does in the next test.
		BookRepository.init(app());
		// 32 px of margins and five 20 px characters fill the width exactly
		assertEquals("[一二三四五, 六, , 七]", layOut("一二三四五\n六\n\n七", 132, 256).getLines().toString());
		assertEquals("[一二三四五, 六七]", layOut("一二三四五六七", 132, 256).getLines().toString());
		// At 131 px only 99 px remain for text, room for four 20 px characters, so the fifth
		// wraps.
		assertEquals("[一二三四, 五]", layOut("一二三四五", 131, 256).getLines().toString());
	}

	@Test
	public void pagesHoldWhatFitsAndTheLastPageIsShort() throws Exception {
		BookRepository.init(app());
		// 136 px high: 60 px of margins leave two lines of 30 px
		PageRenderer renderer = layOut("甲\n乙\n丙\n丁\n戊", 132, 136);
		// Five one-character lines at two per page give pages of 2, 2 and 1 lines.
		assertEquals(3, renderer.getPageCount());
		renderer.nextPage();
		renderer.nextPage();
		assertEquals("[戊]", renderer.getLines().toString());
		assertEquals(3, renderer.getCurrentPage());
		// nextPage on the last page stays there, so isLastPage still holds.
		renderer.nextPage();
		assertTrue(renderer.isLastPage());
		renderer.prevPage();
		assertEquals("[丙, 丁]", renderer.getLines().toString());
		// prevPage from page 1 likewise stays on it.
		renderer.prevPage();
		renderer.prevPage();
		assertTrue(renderer.isFirstPage());
		assertEquals("[甲, 乙]", renderer.getLines().toString());
	}
}
