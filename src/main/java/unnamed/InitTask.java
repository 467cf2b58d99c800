package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.draritix.dmmapreaderforandroid.service.EbookService;

/**
 * Asks the update server in the background; when a newer version is published, starts
 * EbookService to offer the download.
 */
public class InitTask extends AsyncTask<String, String, String> {
	/**
	 * Held for its application context; doInBackground reads it on the worker thread and
	 * onPostExecute on the main thread.
	 */
	final Activity activity;

	/**
	 * Made while the activity is built, before it has a context.
	 */
	public InitTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return EbookService.isUpdateAvailable(activity.getApplicationContext()) ? "update" : null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Null means no newer version, and any non-null result starts the download.
		if (result != null) {
			Context context = activity.getApplicationContext();
			Intent intent = new Intent(context, EbookService.class);
			intent.putExtra("download", true);
			context.startService(intent);
		}
	}
}
