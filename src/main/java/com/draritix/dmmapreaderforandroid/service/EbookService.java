/*
 * Checks a server for a newer published build of this app, offers it through overlay windows,
 * downloads the APK to the external storage root with resume support, shows progress in a
 * notification, and opens the package installer. Version data lives in static fields:
 * isUpdateAvailable fills updateInfo, isDownloadComplete derives apkFile and downloadedBytes from
 * it, and downloadApk appends to that file from that offset. The public static methods that take
 * an EbookService give code outside the class access to its private fields and methods. The calls
 * need an order: isUpdateAvailable must run before anything reads updateInfo, and
 * setNotificationManager must run before any notification is posted.
 */
package com.draritix.dmmapreaderforandroid.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import unnamed.ApkNameReader;
import unnamed.ButtonClickListener;
import unnamed.DownloadTask;
import unnamed.HttpUtil;
import unnamed.Logger;
import unnamed.ServiceHandler;
import unnamed.UpdateInfoParser;

public class EbookService extends Service {

	/**
	 * Download target, set by isDownloadComplete or setApkFile; downloadApk opens it in append
	 * mode.
	 */
	private static File apkFile;// 下载文件
	private static Logger log = Logger.getLogger("EbookService");
	private WindowManager windowManager;
	private View updateView;
	private View downloadView;
	private NotificationManager notificationManager;
	private RemoteViews progressView;
	/**
	 * This single listener is attached to all four dialog buttons, two in each window.
	 */
	private ButtonClickListener buttonListener = new ButtonClickListener(this);
	/**
	 * The downloading state keeps reusing this object, while the complete and failed states
	 * replace it with a new one.
	 */
	private Notification notification = new Notification();
	/**
	 * The ebook.updateUrl system property overrides the default endpoint, and fetchUpdateInfo
	 * appends the name query parameter to it.
	 */
	private static String updateUrl = System.getProperty("ebook.updateUrl", "http://203.0.113.82:8090/frt/apk/latest.do");
	/**
	 * Display label built from the APK file name; it stays empty until a dialog is created, and
	 * createUpdateDialog reuses any non-empty value.
	 */
	private String versionLabel = "";

	private static final String TITLE = "-悦书阅读器最新版";
	/**
	 * Notification title, which createDownloadDialog prefixes with versionLabel.
	 */
	private String title = TITLE;
	private static int localVersionCode;
	private static String versionInfo = "";
	/**
	 * Parsed server reply with the keys name, byteLength, isPublish, version and path; it is null
	 * until isUpdateAvailable stores a result.
	 */
	private static Map updateInfo = null;
	/**
	 * Resume offset, meaning the bytes already on disk, counted before a download starts;
	 * downloadApk reads it but does not update it while writing.
	 */
	private static long downloadedBytes = 0;// 已经下载了(byte)
	private Handler handler = new ServiceHandler(this);// 消息处理
	private static final int NOTIFICATION_ID = 1;// 通知ID
	/**
	 * buildNotification switches on these three codes; any other value matches no case and simply
	 * re-posts the current notification.
	 */
	private static final int DOWNLOAD = 1;// 正在下载
	private static final int DOWNLOAD_FAILED = 2;// 下载失败
	private static final int DOWNLOAD_COMPLETE = 3;// 下载完成

	public static long setDownloadedBytes(long downloadedBytes) {
		EbookService.downloadedBytes = downloadedBytes;
		return downloadedBytes;
	}

	public static NotificationManager setNotificationManager(
			EbookService ebookService,
			NotificationManager notificationManager) {
		ebookService.notificationManager = notificationManager;
		return notificationManager;
	}

	public static View getDownloadView(EbookService ebookService) {
		return ebookService.downloadView;
	}

	public static File setApkFile(File apkFile) {
		EbookService.apkFile = apkFile;
		return apkFile;
	}

	public static void showNotification(EbookService ebookService, int state) {
		ebookService.buildNotification(state);
	}

	/**
	 * Points apkFile at updateInfo's name in the external storage root, takes its length as
	 * downloadedBytes and compares that with byteLength. A 2048-byte file against byteLength 2048
	 * returns true; a 1024-byte file returns false and leaves 1024 as the offset downloadApk
	 * resumes from. If the file does not exist, downloadedBytes keeps its previous value.
	 */
	public static boolean isDownloadComplete() {
		apkFile = new File(Environment.getExternalStorageDirectory(), String
				.valueOf(updateInfo.get("name")));
		if (apkFile.exists()) {
			downloadedBytes = apkFile.length();
		}
		if (downloadedBytes == Integer.parseInt(String.valueOf(updateInfo
				.get("byteLength")))) {
			return true;
		} else {
			return false;

		}

	}

	/**
	 * Returns true only when the reply is non-empty, parses to a map, has a non-zero isPublish and
	 * has a version above the installed versionCode, for example server 12 against local 11.
	 * updateInfo is stored even when the result is false.
	 */
	public static boolean isUpdateAvailable(Context context) {
		boolean flag = false;
		versionInfo = fetchUpdateInfo(context);
		if (!versionInfo.equals("")) {
			updateInfo = UpdateInfoParser.parse(versionInfo);
			if (updateInfo != null) {
				localVersionCode = getVersionCode(context);
				log.d("***************" + localVersionCode);
				if (Integer.parseInt(String.valueOf(updateInfo
						.get("isPublish"))) != 0) {
					if (Integer.parseInt(String.valueOf(updateInfo
							.get("version"))) > localVersionCode) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	// 获取当前应用的版本号
	public static int getVersionCode(Context context) {
		// Falls back to 0 when the package lookup fails, so any published server version above 0
		// then counts as newer.
		int localVersionCode = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			localVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersionCode;
	}

	public static WindowManager getWindowManager(EbookService ebookService) {
		return ebookService.windowManager;
	}

	// 显示下载通知
	private void buildNotification(int state) {
		// Every state posts under the same NOTIFICATION_ID, so each call replaces the notification
		// shown before it.
		CharSequence contentText = null;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				null, 0);
		switch (state) {
		case DOWNLOAD:
			long length = Integer.parseInt(String.valueOf(updateInfo
					.get("byteLength")));
			// The percentage is computed in long arithmetic, so 512 of 2048 bytes gives 51200 /
			// 2048 = 25.
			int progress = (int) (downloadedBytes * 100 / length);

			notification.icon = R.drawable.logo;
			notification.tickerText = title;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// progressView is only created here, and updateProgress redraws this same view, so the
			// downloading state must be shown before updateProgress is called.
			progressView = new RemoteViews(getPackageName(),
					R.layout.custom_notification_layout);

			progressView.setImageViewResource(R.id.image, R.drawable.logo);
			progressView.setTextViewText(R.id.feed, title);
			progressView.setTextViewText(R.id.downprocent, progress + "%");
			progressView.setProgressBar(R.id.noticeBar, 100, progress, false);
			notification.contentView = progressView;

			break;
		case DOWNLOAD_COMPLETE:
			contentText = getResources().getText(R.string.downfinish);
			// Swaps the progress notification for a plain text one with the finished message.
			notification = new Notification(R.drawable.logo, contentText,
					System.currentTimeMillis());
			notification.setLatestEventInfo(this, getResources().getText(
					R.string.down), contentText, contentIntent);
			break;

		case DOWNLOAD_FAILED:

			contentText = getResources().getText(R.string.downfail);
			notification = new Notification(R.drawable.logo, contentText,
					System.currentTimeMillis());
			notification.setLatestEventInfo(this, getResources().getText(
					R.string.down), contentText, contentIntent);
			break;
		}
		notification.contentIntent = contentIntent;
		// notificationManager is only assigned through setNotificationManager, which must have run
		// before this call.
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	// 获取服务器上apk更新信息
	private static String fetchUpdateInfo(Context context) {
		// Sends the name from ApkNameReader minus its trailing .apk, so Reader10203.apk is queried
		// as name=Reader10203. The raw reply string is returned for UpdateInfoParser.
		ApkNameReader reader = new ApkNameReader(context);
		String apkFullName = reader.getApkName();
		String apkName = apkFullName
				.substring(0, apkFullName.length() - ".apk".length());
		String url = updateUrl + "?name=" + apkName;
		return HttpUtil.getString(url);
	}

	public static Map getUpdateInfo() {
		return updateInfo;
	}

	public static void startDownload(EbookService ebookService) {
		ebookService.startDownloadThread();
	}

	public static View getUpdateView(EbookService ebookService) {
		return ebookService.updateView;
	}

	public static File getApkFile() {
		return apkFile;
	}

	// 创建下载对话框
	private void createDownloadDialog() {
		// The flags and type set below replace the constructor's values, so the overlay ends up as
		// TYPE_PHONE without FLAG_NOT_FOCUSABLE.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				// wrap_content
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		params.type = WindowManager.LayoutParams.TYPE_PHONE;

		downloadView = LayoutInflater.from(this)
				.inflate(R.layout.downapk, null);

		TextView textView = (TextView) downloadView.findViewById(R.id.downapk);
		String fullName = String.valueOf(updateInfo.get("name"));
		// The last nine characters are taken as a five-character version plus .apk, so
		// Reader10203.apk splits into Reader and 10203, giving ReaderV10203. A name shorter than
		// nine characters throws StringIndexOutOfBoundsException.
		String apkName = fullName.substring(0, fullName.length() - 9);
		String version = fullName.substring(
				fullName.length() - 9,
				fullName.length() - ".apk".length());

		versionLabel = apkName + "V" + version;
		textView.setText(versionLabel);
		// Download notifications created after this point show the version label in their title.
		title = versionLabel + TITLE;
		Button downloadNow = (Button) downloadView
				.findViewById(R.id.downnow);
		Button downleft = (Button) downloadView.findViewById(R.id.downleft);
		downloadNow.setOnClickListener(buttonListener);
		downleft.setOnClickListener(buttonListener);

		// getWindowManager exposes this manager, which holds the added view.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(downloadView, params);
	}

	public static void installApk(EbookService ebookService) {
		ebookService.launchInstaller();
	}

	public static Handler getHandler(EbookService ebookService) {
		return ebookService.handler;
	}

	// 创建提示更新的对话框
	private void createUpdateDialog() {

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;

		updateView = LayoutInflater.from(this).inflate(R.layout.updateapk,
				null);

		TextView textView = (TextView) updateView.findViewById(R.id.upapk);
		String fullName = String.valueOf(updateInfo.get("name"));
		// Reuses the label if createDownloadDialog already built it, and unlike that method it
		// leaves title unchanged.
		if (versionLabel.equals("")) {
			String apkName = fullName.substring(0, fullName.length() - 9);
			String version = fullName.substring(
					fullName.length() - 9,
					fullName.length() - ".apk".length());

			versionLabel = apkName + "V" + version;
		}
		textView.setText(versionLabel);

		Button upNow = (Button) updateView.findViewById(R.id.updatenow);
		Button updateLeft = (Button) updateView.findViewById(R.id.updateleft);
		upNow.setOnClickListener(buttonListener);
		updateLeft.setOnClickListener(buttonListener);

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(updateView, params);
	}

	// 在新线程中下载更新包
	private void startDownloadThread() {
		// The download runs off the main thread, and DownloadTask receives this service to reach
		// its state.
		Thread downLoadThread = new Thread(new DownloadTask(this));
		downLoadThread.start();
	}

	public static void showUpdateDialog(EbookService ebookService) {
		ebookService.createUpdateDialog();
	}

	private void launchInstaller() {
		// Opens, as an APK, the same external-storage file that isDownloadComplete checks.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory(),
				String.valueOf(updateInfo.get("name")));

		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed because a Service context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 以新的intent启动安装程序
		startActivity(intent);
	}

	/**
	 * Redraws the existing progressView with the given percentage and re-posts it under the same
	 * ID, so progressView must already exist.
	 */
	public void updateProgress(int progress) {

		progressView.setImageViewResource(R.id.image, R.drawable.logo);
		progressView.setTextViewText(R.id.feed, title);
		progressView.setProgressBar(R.id.noticeBar, 100, progress, false);
		progressView.setTextViewText(R.id.downprocent, progress + "%");
		notification.contentView = progressView;
		// 发出通知
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	// download the apk, appending to the partly downloaded file
	public boolean downloadApk() {
		// The path entry of updateInfo holds the download URL.
		String url = String.valueOf(updateInfo.get("path"));
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpResponse response = HttpUtil.getResponse(url);
			// A null response is treated like a server error, so only a 200 reply goes on to read
			// the body.
			int statusCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			if (response != null)
				statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return false;
			}
			is = response.getEntity().getContent();
			if (is == null) {
				return false;
			}
			long length = Integer.parseInt(String.valueOf(updateInfo
					.get("byteLength")));
			// Counting starts at the resume offset, so the percentages cover the whole file and
			// not only this session.
			long writeSum = downloadedBytes;

			try {
				// Append mode keeps the bytes already on disk.
				fos = new FileOutputStream(apkFile, true);

				byte[] tmp = new byte[1024];
				int count = 0;
				int progress = 0;
				int lastProgress = 0;

				// skip the bytes already downloaded
				long skipCount = writeSum;
				// The bytes already on disk are discarded from the stream, and since skip may
				// consume fewer bytes than asked, it repeats until none remain.
				while (skipCount > 0) {
					long temp = is.skip(skipCount);
					skipCount -= temp;
				}
				while ((count = is.read(tmp)) != -1) {

					writeSum += count;
					// For example, writeSum 1536 of 2048 gives 75. With lastProgress at 20, a
					// progress of 24 is skipped and 25 updates the notification.
					progress = (int) (writeSum * 100 / length);
					// refresh the notification in steps of at least 5%
					if (progress - 5 >= lastProgress) {
						updateProgress(progress);
						lastProgress = progress;
					}
					fos.write(tmp, 0, count);
				}
			} catch (FileNotFoundException e) {
				log.error(e);
				return false;
			} catch (IOException e) {
				log.error(e);
				return false;
			} finally {
				// is cannot be null here because it was checked above; fos is null when opening
				// the file failed.
				is.close();
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			}
			// Returns true once the stream reaches its end without an I/O error.
			return true;
		} catch (IllegalStateException e2) {
			log.error(e2);
			return false;
		} catch (IOException e3) {
			log.error(e3);
			return false;
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 根据Intent对象中的内容控制相应的行为
		if (intent != null && intent.getBooleanExtra("download", false)) {
			// Only an intent with download=true has any effect. A complete file gets the updateapk
			// window; otherwise the downapk window is shown. updateInfo must already be set.
			if (isDownloadComplete()) {
				createUpdateDialog();
			} else {
				createDownloadDialog();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
