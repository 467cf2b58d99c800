package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static Logger log = Logger.getLogger("HttpUtil");

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one still connecting, gives false.
		return info != null && info.isConnected();
	}

	/**
	 * The response to a GET of url, or null when the server cannot be reached.
	 */
	@SuppressWarnings("deprecation")
	public static HttpResponse getResponse(String url) {
		// A new client each call. Any exception, including a malformed url, is logged and gives
		// null.
		try {
			return new DefaultHttpClient().execute(new HttpGet(url));
		} catch (Exception e) {
			log.error(e);
			return null;
		}
	}

	/**
	 * The body of a GET of url, or "" on any failure.
	 */
	public static String getString(String url) {
		HttpResponse response = getResponse(url);
		try {
			// Only status 200 counts. Any other status gives "", the same as a failure, so an
			// empty body looks like one too.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// UTF-8 applies only when the response names no charset.
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			log.error(e);
		}
		return "";
	}
}
