package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * What the reader keeps between runs, in SharedPreferences: first start, reading position, font
 * size and text colour.
 */
public class ThemeSaver {
	private static final String PREFS = "theme";
	private static final String BOOK_FILE = "book.txt";
	private static final int BACKGROUND_COLOR = 0xFFF3EAD3;
	private static final int TEXT_COLOR = 0xFF2B2B2B;

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * True only the first time it is asked on this install.
	 */
	public static boolean isFirstStart(Context ctx) {
		boolean first = prefs(ctx).getBoolean("firstStart", true);
		if (first) {
			// Written with commit before returning, so the next call, even an immediate one, sees
			// false.
			prefs(ctx).edit().putBoolean("firstStart", false).commit();
		}
		return first;
	}

	/**
	 * The book's file name, in the assets and in getFilesDir().
	 */
	public static String getBookFileName(Context ctx) {
		return BOOK_FILE;
	}

	/**
	 * {background colour, text colour, book length, page count, current page, buffer offset}; the
	 * length and page count are those of the book at the saved font size.
	 */
	public static int[] loadSettings(Context ctx) {
		SharedPreferences p = prefs(ctx);
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		ApkNameReader reader = new ApkNameReader(ctx, metrics.widthPixels, metrics.heightPixels);
		int[] pageInfo = reader.computePageInfo(getFontSize(ctx), 0);
		// The background colour is fixed, not saved, and the book length is 0 until the book file
		// exists in getFilesDir().
		return new int[] { BACKGROUND_COLOR, p.getInt("textColor", TEXT_COLOR),
				new File(ctx.getFilesDir(), BOOK_FILE).exists() ? reader.readBook().length() : 0,
				pageInfo[0], p.getInt("page", 1), p.getInt("offset", 0) };
	}

	public static void saveProgress(int page, int offset, Context ctx) {
		// Page and offset go in one commit, so they are never saved apart.
		prefs(ctx).edit().putInt("page", page).putInt("offset", offset).commit();
	}

	/**
	 * Keeps the font size; the size option it came from is not needed to restore it.
	 */
	public static void saveFont(int typefaceIndex, int fontSize, Context ctx) {
		prefs(ctx).edit().putInt("fontSize", fontSize).commit();
	}

	public static int getFontSize(Context ctx) {
		// The default matches PageRenderer's starting font size.
		return prefs(ctx).getInt("fontSize", FontColorDialog.FONT_SIZES[1]);
	}

	public static void saveColor(int color, Context ctx) {
		prefs(ctx).edit().putInt("textColor", color).commit();
	}
}
