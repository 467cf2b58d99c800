/*
 * Tests the in-app update through a local UpdateServer over a temporary folder that holds a random
 * 200000-byte apk. Each test opens the launcher, waits for its background update check, and starts
 * EbookService with the intent that check asked for. The download and update dialogs and the
 * notification ticker then show what happened. Results that arrive from other threads are awaited
 * with waitFor, which keeps idling the main looper.
 */
package com.draritix.dmmapreaderforandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bookName.CoverAdvActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.service.EbookService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import unnamed.UpdateInfoParser;
import updateserver.UpdateServer;

public class UpdateTest extends ReaderTestBase {
	/**
	 * Base name plus the five-digit version 2, the layout the server's file matching needs.
	 */
	private static final String APK = "bsssmlcq00002.apk";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final byte[] apk = new byte[200000];
	/**
	 * Where the downloaded apk is expected to land, under the same name.
	 */
	private final File target = new File(Environment.getExternalStorageDirectory(), APK);
	private UpdateServer server;

	@Before
	public void serve() throws Exception {
		// A fixed seed gives the same bytes on each run.
		new Random(7).nextBytes(apk);
		Files.write(new File(folder.getRoot(), APK).toPath(), apk);
		// Port 0 lets the system pick a free port, which is then written into the service's update
		// address.
		server = new UpdateServer(folder.getRoot(), 0);
		ReflectionHelpers.setStaticField(EbookService.class, "updateUrl",
				"http://127.0.0.1:" + server.getPort() + "/latest.do");
		// Resetting the download count and deleting the target keep one test's download from
		// leaking into the next.
		EbookService.setDownloadedBytes(0);
		target.delete();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Application application() {
		return (Application) app();
	}

	/**
	 * Polls up to 250 times, about 5 s, running due main-looper work each round so results posted
	 * from background threads land, then asserts the condition.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the app, lets its update check finish, and gives the service start it asked for. */
	private static Intent openApp() throws Exception {
		CoverAdvActivity cover = Robolectric.buildActivity(CoverAdvActivity.class).setup().get();
		// The launcher's update check is read from its private initTask field. When there is no
		// update, assertNoUpdate expects the service intent returned here to be null.
		AsyncTask<?, ?, ?> check = ReflectionHelpers.getField(cover, "initTask");
		waitFor(() -> check.getStatus() == AsyncTask.Status.FINISHED);
		return shadowOf(application()).getNextStartedService();
	}

	private static EbookService startService() throws Exception {
		Intent intent = openApp();
		assertTrue(intent.getBooleanExtra("download", false));
		// Builds the service with the check's intent and delivers one start command.
		return Robolectric.buildService(EbookService.class, intent).create().startCommand(0, 0).get();
	}

	private static boolean shown(View dialog) {
		// A dialog that was never made is null and counts as not shown.
		return dialog != null && dialog.isAttachedToWindow();
	}

	private static String notice() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the ticker of notification id 1, which carries both the progress and the end
		// state.
		return shadowOf(manager).getNotification(1).tickerText.toString();
	}

	/** Clicks "download now" and waits until the download has ended. */
	private static String downloadNow(EbookService service) throws Exception {
		EbookService.getDownloadView(service).findViewById(R.id.downnow).performClick();
		String progress = notice();
		// The ticker read right after the click is the progress notice, so waiting for it to
		// change means waiting for the download to end; the progress text is returned for checks.
		waitFor(() -> !notice().equals(progress));
		return progress;
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		View dialog = EbookService.getDownloadView(startService());
		assertTrue(shown(dialog));
		// The dialog names the offered version with this label, built from the served file's name.
		assertEquals("bsssmlcqV00002", ((TextView) dialog.findViewById(R.id.downapk)).getText().toString());
	}

	@Test
	public void downloadNowFetchesTheWholeApkAndOffersTheUpdate() throws Exception {
		EbookService service = startService();
		assertTrue(downloadNow(service).startsWith("bsssmlcqV00002"));
		assertFalse(shown(EbookService.getDownloadView(service)));
		assertEquals("下载完成", notice());
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
		assertTrue(shown(EbookService.getUpdateView(service)));
	}

	@Test
	public void partDownloadIsResumed() throws Exception {
		// Only the first 70000 bytes are on disk before the download, yet the file must end up
		// whole, so the rest is fetched after them.
		Files.write(target.toPath(), Arrays.copyOf(apk, 70000));
		downloadNow(startService());
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void failedDownloadIsNotified() throws Exception {
		EbookService service = startService();
		// The apk is removed after the check has seen it, so fetching it gets a 404.
		new File(folder.getRoot(), APK).delete();
		downloadNow(service);
		assertEquals("下载失败", notice());
	}

	@Test
	public void wholeApkIsOfferedForInstallAtOnce() throws Exception {
		// With the whole apk already on disk, no download is offered, only the update dialog.
		// Earlier started activities are cleared so the next one read is the install intent.
		Files.write(target.toPath(), apk);
		EbookService service = startService();
		assertNull(EbookService.getDownloadView(service));
		shadowOf(application()).clearNextStartedActivities();
		EbookService.getUpdateView(service).findViewById(R.id.updatenow).performClick();
		Intent install = shadowOf(application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(target), install.getData());
	}

	private static void assertNoUpdate() throws Exception {
		// No update means the direct check says false and opening the app starts no service.
		assertFalse(EbookService.isUpdateAvailable(app()));
		assertNull(openApp());
	}

	@Test
	public void noUpdateForSameOlderOrUnpublishedVersionOrWithoutServer() throws Exception {
		File dir = folder.getRoot();
		// The .unpublished marker hides version 2. Then only version 1 remains, then only version
		// 0, and last no server answers at all.
		new File(dir, "bsssmlcq00001.apk").createNewFile();
		new File(dir, APK + ".unpublished").createNewFile();
		assertNoUpdate();
		new File(dir, APK).delete();
		assertNoUpdate();
		new File(dir, "bsssmlcq00001.apk").renameTo(new File(dir, "bsssmlcq00000.apk"));
		assertNoUpdate();
		server.stop();
		assertNoUpdate();
	}

	@Test
	public void parserNeedsEveryKeyAndWholeNumbers() {
		// Each failing case differs from the good one in one way: a body that is not key=value
		// lines, the path key renamed, an empty path, or a non-numeric version, isPublish or
		// byteLength.
		String good = "name=a.apk\nversion=2\nisPublish=1\nbyteLength=9\npath=http://h/a.apk\n";
		Map<String, String> info = UpdateInfoParser.parse(good);
		assertEquals("a.apk", info.get("name"));
		assertEquals("2", info.get("version"));
		assertEquals("http://h/a.apk", info.get("path"));
		for (String bad : new String[] { "<html>busy</html>", good.replace("path", "url"),
				good.replace("http://h/a.apk", ""), good.replace("=2", "=two"),
				good.replace("=1", "=yes"), good.replace("=9", "=9k") }) {
			assertNull(bad, UpdateInfoParser.parse(bad));
		}
	}
}
