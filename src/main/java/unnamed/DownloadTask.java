package unnamed;

import com.draritix.dmmapreaderforandroid.service.EbookService;

/**
 * Downloads the update and tells the service's handler how it went.
 */
public class DownloadTask implements Runnable {
	/** EbookService's DOWNLOAD_FAILED and DOWNLOAD_COMPLETE. */
	static final int DOWNLOAD_FAILED = 2;
	/**
	 * These values must stay equal to the service's own codes, or the handler will misread the
	 * outcome.
	 */
	static final int DOWNLOAD_COMPLETE = 3;
	final EbookService service;

	public DownloadTask(EbookService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Blocks until downloadApk returns. The outcome is posted to the service's handler, so the
		// service reacts on that handler's thread.
		boolean done = service.downloadApk();
		EbookService.getHandler(service).sendEmptyMessage(done ? DOWNLOAD_COMPLETE : DOWNLOAD_FAILED);
	}
}
