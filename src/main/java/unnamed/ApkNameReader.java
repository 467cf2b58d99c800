package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Knows the shipped book and the installed apk, and answers page questions for a screen size by
 * laying the book out with PageRenderer's own rule.
 */
public class ApkNameReader {
	private final Context context;
	private final int width;
	private final int height;

	public ApkNameReader(Context context) {
		// Uses the whole display size in pixels.
		this(context, context.getResources().getDisplayMetrics());
	}

	private ApkNameReader(Context context, DisplayMetrics metrics) {
		this(context, metrics.widthPixels, metrics.heightPixels);
	}

	public ApkNameReader(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	private File getBookFile() {
		return new File(context.getFilesDir(), ThemeSaver.getBookFileName(context));
	}

	/**
	 * 把随包发布的书从assets复制到getFilesDir()
	 */
	public void copyBookToFiles() {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(ThemeSaver.getBookFileName(context));
			// The copy uses the same file name as the asset, so it lands where getBookFile()
			// looks.
			out = new FileOutputStream(getBookFile());
			byte[] buffer = new byte[8192];
			int count;
			// read may fill less than the buffer, so only count bytes are written.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			// Failures are logged and not thrown, so the caller cannot tell whether the copy
			// happened.
			Logger.getLogger("ApkNameReader").error(e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				Logger.getLogger("ApkNameReader").error(e);
			}
		}
	}

	/**
	 * The book's text from internal storage, or "" while it has not been copied there.
	 */
	String readBook() {
		return open().getText();
	}

	private PageRenderer open() {
		// Each call lays the book out again from scratch on a new renderer.
		PageRenderer renderer = new PageRenderer(width, height);
		try {
			// If the book is missing, the renderer is left with no book open, as the comment below
			// says.
			renderer.openBook(getBookFile());
		} catch (IOException e) {
			// not copied yet: an empty book of one page
		}
		return renderer;
	}

	private PageRenderer layout(int fontSize) {
		PageRenderer renderer = open();
		renderer.setFontSize(fontSize);
		renderer.initPages();
		return renderer;
	}

	/**
	 * @return {page count, page that holds offset} at that font size
	 */
	public int[] computePageInfo(int fontSize, int offset) {
		PageRenderer renderer = layout(fontSize);
		return new int[] { renderer.getPageCount(), renderer.pageOf(offset) };
	}

	/**
	 * The offset where a page begins at the saved font size. Pages are counted from the start of
	 * the book, so the chapter does not change the answer.
	 */
	public int getPageOffset(int chapterId, int page) {
		return layout(ThemeSaver.getFontSize(context)).pageBegin(page);
	}

	/**
	 * @return {font size of that size option, page where the chapter begins at that size}
	 */
	public int[] computeFontValues(int typefaceIndex, int chapterId) {
		// typefaceIndex must be 0 to 3. The -1 that FontColorDialog gives when nothing is checked
		// throws ArrayIndexOutOfBoundsException.
		int fontSize = FontColorDialog.FONT_SIZES[typefaceIndex];
		return new int[] { fontSize,
				layout(fontSize).pageOf(BookRepository.getChapterPosition(chapterId)) };
	}

	/**
	 * The apk's file name: the last part of the package name, then ".apk".
	 */
	public String getApkName() {
		String packageName = context.getPackageName();
		// For example, "x.y.reader" gives "reader.apk". A name with no dot is used whole, because
		// -1 + 1 is 0.
		return packageName.substring(packageName.lastIndexOf('.') + 1) + ".apk";
	}
}
