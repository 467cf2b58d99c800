/*
 * Robolectric tests of chapter stepping, the chapter list, bookmarks and the bookshelf, run on a
 * test book of six chapters in two volumes. press() opens the menu if it is closed and clicks a
 * button. open() checks which screen the reader started for a result and builds that screen from
 * the same intent. back() hands the screen's result to the stopped reader and then resumes it. The
 * last three tests call BookRepository directly after init.
 */
package com.draritix.dmmapreaderforandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bookName.BookshelfActivity;
import com.draritix.dmmapreaderforandroid.bookName.ListActivity;
import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bookName.MarkListActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.BookItem;
import unnamed.BookRepository;

public class ChaptersTest extends ReaderTestBase {

	/** Opens the menu with a tap in the page's middle if it is closed, then clicks the button. */
	private static MainActivity press(MainActivity main, int id) {
		if (!MainActivity.isMenuVisible(main)) {
			// A tap in the middle toggles the menu, so tapping only when the menu is closed keeps
			// it from closing again.
			tap(MainActivity.getPageWidget(main), 160, 235);
		}
		main.findViewById(id).performClick();
		idle();
		return main;
	}

	private static void turn(MainActivity main) {
		tap(MainActivity.getPageWidget(main), 300, 100);
	}

	private static Activity open(MainActivity main, Class<? extends Activity> screen) {
		// Takes the latest activity started for a result and checks that it is the screen
		// expected.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	private static void back(ActivityController<MainActivity> reader, Activity screen) {
		assertEquals(1, shadowOf(screen).getResultCode());
		reader.pause().stop();
		// The reader is stopped before it receives the result and is restarted after, as on a real
		// return from another screen.
		shadowOf(reader.get()).receiveResult(screen.getIntent(), 1, shadowOf(screen).getResultIntent());
		reader.restart().resume();
		idle();
	}

	private static View row(Activity screen, int id, int i) {
		return ((ListView) screen.findViewById(id)).getChildAt(i);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void chapterListFoldsVolumesAndOpensTheChosenChapter() {
		ActivityController<MainActivity> reader = startReader();
		Activity list = open(press(reader.get(), R.id.addBookShelf), ListActivity.class);
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// There is one row per volume, and only the first volume starts unfolded.
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0);
		ViewGroup second = (ViewGroup) rows.getChildAt(1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.bid).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.bid).getVisibility());
		// Each click toggles a volume: the first folds and the second opens. The third child of
		// the second volume is then chapter five.
		first.findViewById(R.id.but_of_list).performClick();
		second.findViewById(R.id.but_of_list).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.bid).getVisibility());
		View fifth = second.getChildAt(2).findViewById(R.id.bid);
		assertEquals(View.VISIBLE, fifth.getVisibility());
		assertEquals("第五章 灯下读书", text(fifth));
		fifth.performClick();
		back(reader, list);
		assertEquals("第五章 灯下读书", firstLine(reader.get()));
	}

	@Test
	public void chapterButtonsStepChaptersAndStopAtBothEnds() {
		MainActivity main = startReader().get();
		// At chapter 0 the previous button stays put and toasts.
		press(main, R.id.radio_button1);
		assertEquals("已经是第一章了", lastToast());
		press(main, R.id.radio_button2);
		assertEquals("第二章 半山书屋", firstLine(main));
		// Going forward and then back lands on the same chapter's first line.
		press(main, R.id.radio_button2);
		press(main, R.id.radio_button1);
		assertEquals("第二章 半山书屋", firstLine(main));
		// From chapter 1, four steps reach chapter 5, the last, and one more step only toasts.
		for (int i = 0; i < 4; i++) {
			press(main, R.id.radio_button2);
		}
		assertEquals("第六章 霜降以后", firstLine(main));
		press(main, R.id.radio_button2);
		assertEquals("已经是最后一章了", lastToast());
	}

	@Test
	public void bookmarkNamesTheChapterOnScreenOnce() {
		MainActivity main = startReader().get();
		// Turns pages until the page on screen lies in chapter 1, so the bookmark names the second
		// chapter.
		while (renderer(main).getChapterId() < 1) {
			turn(main);
		}
		press(main, R.id.bookmark);
		assertEquals("添加书签成功", lastToast());
		assertEquals("第二章 半山书屋", BookRepository.getBookmarks().get(0)[0]);
		// A second bookmark in the same chapter is refused, and the count stays at 1.
		press(main, R.id.bookmark);
		assertEquals("亲,已经添加过了!", lastToast());
		assertEquals(1, BookRepository.getBookmarks().size());
	}

	@Test
	public void bookmarkListReturnsToTheBookmarkedPage() {
		ActivityController<MainActivity> reader = startReader();
		MainActivity main = reader.get();
		turn(main);
		turn(main);
		String line = firstLine(main);
		int position = renderer(main).getReadPosition();
		press(main, R.id.bookmark);
		turn(main);
		Activity marks = open(press(main, R.id.radio_button3), MarkListActivity.class);
		View mark = row(marks, android.R.id.list, 0);
		assertEquals("第一章 雨夜来客", text(mark.findViewById(R.id.mark_chapter)));
		// The bookmark text is the first ten characters of the page's first line with whitespace
		// removed. The time must match the yyyy-MM-dd HH:mm form the adapter writes.
		assertEquals(line.replaceAll("\\s", "").substring(0, 10), text(mark.findViewById(R.id.mark_text)));
		assertTrue(text(mark.findViewById(R.id.mark_time)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		mark.performClick();
		back(reader, marks);
		assertEquals(line, firstLine(main));
		// Returning restores the exact offset, not just the same first line.
		assertEquals(position, renderer(main).getReadPosition());
		turn(main);
		position = renderer(main).getReadPosition();
		// A stop and restart keeps the place reached after the jump.
		reader.pause().stop().restart().resume();
		assertEquals(position, renderer(main).getReadPosition());
	}

	@Test
	public void bookshelfListsTheBookAndGoesBack() {
		MainActivity main = press(startReader().get(), R.id.radio_button5);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity shelf = Robolectric.buildActivity(BookshelfActivity.class, intent).setup().get();
		idle();
		assertEquals("青石巷", text(row(shelf, R.id.book_list, 0)));
		shelf.findViewById(R.id.shelf_back).performClick();
		assertTrue(shelf.isFinishing());
	}

	@Test
	public void chapterIdsRunFromZeroToFiveAndStopAtTheEnds() {
		BookRepository.init(app());
		assertEquals(6, BookRepository.getChapterCount());
		// Previous of 0 and next of 5 return the same id, so stepping stops at both ends.
		assertEquals(0, BookRepository.getPreviousChapterId(0));
		assertEquals(5, BookRepository.getNextChapterId(5));
		for (int i = 0; i < 5; i++) {
			assertEquals(i + 1, BookRepository.getNextChapterId(i));
			assertEquals(i, BookRepository.getPreviousChapterId(i + 1));
		}
	}

	@Test
	public void bookmarkCountsOnlyForItsOwnChapter() {
		BookRepository.init(app());
		// Of the chapters checked, only id 2 reports a bookmark after this one is added.
		BookRepository.addBookmark(new Object[] { "第三章 清明时节", "x", 2, 0, 2135, new Date() });
		assertTrue(BookRepository.isBookmarked(2));
		assertFalse(BookRepository.isBookmarked(1));
		assertFalse(BookRepository.isBookmarked(3));
	}

	@Test
	public void chaptersAgreeWithTheBook() throws Exception {
		BookRepository.init(app());
		String book = book();
		for (int i = 0; i < 6; i++) {
			// Each chapter's name starts in the book text at exactly the position the repository
			// gives for it.
			assertTrue(book.startsWith(BookRepository.getChapterName(i), BookRepository.getChapterPosition(i)));
		}
		List<List<BookItem>> groups = BookRepository.getBookGroups();
		// There are two groups of four items. With six chapters, this count works out if each
		// group's first item is its volume heading: 2 + 6 = 8.
		assertEquals(2, groups.size());
		assertEquals("第一卷 春雨", groups.get(0).get(0).getName());
		for (List<BookItem> group : groups) {
			assertEquals(4, group.size());
		}
	}
}
