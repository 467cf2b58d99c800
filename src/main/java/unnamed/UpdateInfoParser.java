package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the update server's answer: one key=value a line, with the keys name, version,
 * isPublish, byteLength and path; version, isPublish and byteLength are whole numbers.
 */
public class UpdateInfoParser {
	private static final String[] KEYS = { "name", "version", "isPublish", "byteLength", "path" };
	private static final String[] NUMBERS = { "version", "isPublish", "byteLength" };

	/**
	 * @return the keys and values, or null when the text is not update info
	 */
	public static Map<String, String> parse(String text) {
		Map<String, String> info = new HashMap<String, String>();
		for (String line : text.split("\n")) {
			int equals = line.indexOf('=');
			// Lines with no '=' or a leading '=' are skipped, a value may itself hold '=', and a
			// repeated key keeps its last value.
			if (equals > 0) {
				// trim also drops the "\r" from lines that end in "\r\n".
				info.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
			}
		}
		for (String key : KEYS) {
			if (!info.containsKey(key) || info.get(key).length() == 0) {
				return null;
			}
		}
		try {
			for (String key : NUMBERS) {
				Integer.parseInt(info.get(key));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return info;
	}
}
