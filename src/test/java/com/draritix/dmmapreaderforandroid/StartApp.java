/*
 * Boots the app as the launcher would, under Robolectric, and captures what it shows; main wraps
 * the single test so it can run as a program.
 */
package com.draritix.dmmapreaderforandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: launches the manifest's MAIN/LAUNCHER activity in Robolectric as
 * Android would, prints which activity shows and writes target/screen.png of its screen.
 * Run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// Running through JUnitCore lets the RunWith runner build the Android environment.
		// Failures print their stack traces, and the exit code is 1 if anything failed, else 0.
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest; with no launcher activity it is null and the
		// next line throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Idling runs the work posted during setup, so any screen the first activity starts is
		// recorded; peek then reads it without consuming it.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Showing: " + activity.getClass().getName());
		Intent next = shadowOf(activity).peekNextStartedActivity();
		if (next != null) {
			System.out.println("It opened: " + next.getComponent().getClassName());
		}
		View screen = activity.getWindow().getDecorView();
		// The decor view is laid out by setup, so its width and height size the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG ignores the quality argument; the write fails if the target folder does not exist.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
