/*
 * Base for the app's Robolectric tests. Native graphics mode lets tests read drawn pixels, the
 * main looper is run by hand through idle and idleFor, and touches are sent as window-level motion
 * events so they reach views as a finger's would.
 */
package com.draritix.dmmapreaderforandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.PageRenderer;

/**
 * What the tests share: the app under Robolectric with real text measuring, and the gestures and
 * looks of a user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ReaderTestBase {

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs every task already due on the main looper without moving the clock; idleFor also moves
	 * the clock forward so delayed work falls due.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The reading screen as the intro's start button opens it, shown and idle. */
	protected static ActivityController<MainActivity> startReader() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				MainActivity.readingIntent(app())).setup();
		idle();
		return controller;
	}

	protected static PageRenderer renderer(MainActivity activity) {
		return MainActivity.getPageRenderer(activity);
	}

	protected static String firstLine(MainActivity activity) {
		return renderer(activity).getLines().get(0);
	}

	/** A touch on the window that shows the view, at the view's place on the screen. */
	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		int[] place = new int[2];
		view.getLocationInWindow(place);
		// The view-relative point is shifted by the view's place in the window and sent to the
		// root view, so the hierarchy routes it as it would a real touch; recycling hands the
		// event back to the pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x + place[0], y + place[1], 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	protected static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/**
	 * A drag is a down, a move to the midpoint, a move to the end and an up: 250 to 50 sends moves
	 * at 150 and then 50.
	 */
	protected static void drag(View view, float fromX, float toX, float y) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		touch(view, MotionEvent.ACTION_MOVE, toX, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
		idle();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shipped book's text. */
	protected static String book() throws Exception {
		InputStream in = app().getAssets().open("book.txt");
		// The \A delimiter makes the whole stream one token, read as UTF-8; an empty file makes
		// next() throw NoSuchElementException.
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return text;
	}
}
