/*
 * Chooses an action by the clicked view's id and reaches the service's state through
 * EbookService's static accessors. Each button first removes its own overlay from the window
 * manager. A click on any other id does nothing.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.service.EbookService;

/**
 * The buttons of the service's download and update dialogs; each closes its own dialog first.
 */
public class ButtonClickListener implements View.OnClickListener {
	/** EbookService's DOWNLOAD state: the progress notification. */
	private static final int DOWNLOAD = 1;
	final EbookService service;

	public ButtonClickListener(EbookService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downnow:
			// Download now: the notification manager is stored in the service before the progress
			// notification is shown, and the download starts last.
			EbookService.getWindowManager(service).removeView(EbookService.getDownloadView(service));
			EbookService.setNotificationManager(service,
					(NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
			EbookService.showNotification(service, DOWNLOAD);
			EbookService.startDownload(service);
			break;
		case R.id.downleft:
			// Later only removes the download overlay.
			EbookService.getWindowManager(service).removeView(EbookService.getDownloadView(service));
			break;
		case R.id.updatenow:
			EbookService.getWindowManager(service).removeView(EbookService.getUpdateView(service));
			// Update now removes the update overlay, then calls installApk.
			EbookService.installApk(service);
			break;
		case R.id.updateleft:
			EbookService.getWindowManager(service).removeView(EbookService.getUpdateView(service));
			break;
		}
	}
}
