/*
 * Wraps android.util.Log so that every message goes out under the tag fixed when the logger was
 * made.
 */
package unnamed;

import android.util.Log;

/**
 * Small tagged logger over android.util.Log.
 */
public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void error(Throwable throwable) {
		// String.valueOf gives Log.e a non-null message even when the throwable has none.
		Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
	}
}
