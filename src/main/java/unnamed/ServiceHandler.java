package unnamed;

import android.os.Handler;
import android.os.Message;

import com.draritix.dmmapreaderforandroid.service.EbookService;

/**
 * Shows the outcome of a download: the finished notification and the update dialog, or the
 * failed notification.
 */
public class ServiceHandler extends Handler {
	final EbookService service;

	public ServiceHandler(EbookService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Completion shows the notification and then the update dialog, and failure shows only the
		// notification; other codes are ignored.
		if (msg.what == DownloadTask.DOWNLOAD_COMPLETE) {
			EbookService.showNotification(service, msg.what);
			EbookService.showUpdateDialog(service);
		} else if (msg.what == DownloadTask.DOWNLOAD_FAILED) {
			EbookService.showNotification(service, msg.what);
		}
	}
}
