package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The text engine: lays the book out into lines that fit the width at the font size, and pages of
 * lines that fit the height, and draws the current page with its page number, clock and battery.
 * The current page runs from bufferBegin up to bufferEnd, offsets into the book's text.
 */
public class PageRenderer {
	/** Room left and right of the text, above it, and below it for the status line. */
	private static final int MARGIN = 16;
	private static final int TOP = 40;
	private static final int BOTTOM = 36;
	private static final int STATUS_SIZE = 14;

	private int width;
	private int height;
	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int fontSize = FontColorDialog.FONT_SIZES[1];
	private int typefaceIndex = 1;

	/** Line i holds the text from lineStarts[i] up to lineEnds[i]. */
	private int[] lineStarts = new int[0];
	private int[] lineEnds = new int[0];
	private int lineCount = 0;
	private int linesPerPage = 1;
	private int pageCount = 1;
	private int currentPage = 1;
	private int bufferBegin = 0;
	private int bufferEnd = 0;
	private Vector<String> lines = new Vector<String>();
	private boolean firstPage = false;
	private boolean lastPage = false;
	private boolean layoutChanged = false;
	private int chapterId = 0;

	private int backgroundColor;
	private int textColor;
	private Bitmap backgroundBitmap;
	private Bitmap barBitmap;
	private Bitmap chargeBitmap;
	private Bitmap batteryBitmap;
	private int batteryLevel = 100;
	private boolean charging = false;

	public PageRenderer(int width, int height) {
		this.width = width;
		this.height = height;
		statusPaint.setTextSize(STATUS_SIZE);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void openBook(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			Reader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder builder = new StringBuilder();
			char[] buffer = new char[8192];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
			text = builder.toString();
		} finally {
			in.close();
		}
	}

	String getText() {
		return text;
	}

	/**
	 * Lays the whole book out at the current size and font size.
	 */
	public void initPages() {
		paint.setTextSize(fontSize);
		// At least one line a page, even when the view is shorter than TOP plus BOTTOM plus one
		// line.
		linesPerPage = Math.max(1, (height - TOP - BOTTOM) / lineHeight());
		float textWidth = width - 2 * MARGIN;
		lineCount = 0;
		int length = text.length();
		int pos = 0;
		while (pos < length) {
			int paragraphEnd = text.indexOf('\n', pos);
			if (paragraphEnd < 0) {
				paragraphEnd = length;
			}
			// An empty paragraph, from two newlines in a row, still gets an empty line, so blank
			// lines keep their height.
			if (pos == paragraphEnd) {
				addLine(pos, pos);
			}
			while (pos < paragraphEnd) {
				// At least one char a line, so a glyph wider than the text width cannot stall the
				// loop.
				int count = Math.max(1, paint.breakText(text, pos, paragraphEnd, true, textWidth, null));
				addLine(pos, pos + count);
				pos += count;
			}
			// Skips the newline itself, which belongs to no line; a closing newline adds no
			// trailing line.
			pos = paragraphEnd + 1;
		}
		// Rounds up, so 95 lines at 20 a page give 5 pages; empty text still counts as 1 page.
		pageCount = Math.max(1, (lineCount + linesPerPage - 1) / linesPerPage);
		layoutChanged = false;
	}

	private void addLine(int start, int end) {
		if (lineCount == lineStarts.length) {
			// Grows to 64, then 192, then 448 and so on; lineEnds follows so both arrays keep one
			// length.
			lineStarts = Arrays.copyOf(lineStarts, lineCount * 2 + 64);
			lineEnds = Arrays.copyOf(lineEnds, lineStarts.length);
		}
		lineStarts[lineCount] = start;
		lineEnds[lineCount] = end;
		lineCount++;
	}

	private int lineHeight() {
		return fontSize * 3 / 2;
	}

	/**
	 * The line that holds offset: the last one that begins at or before it.
	 */
	private int lineAt(int offset) {
		int low = 0;
		int high = lineCount - 1;
		while (low < high) {
			// Rounding the midpoint up keeps low = middle from looping forever. With no lines this
			// returns 0, so callers check lineCount first.
			int middle = (low + high + 1) / 2;
			if (lineStarts[middle] <= offset) {
				low = middle;
			} else {
				high = middle - 1;
			}
		}
		return low;
	}

	/**
	 * The page, counted from 1, that holds offset.
	 */
	int pageOf(int offset) {
		return lineAt(offset) / linesPerPage + 1;
	}

	/**
	 * The offset where a page, counted from 1, begins.
	 */
	int pageBegin(int page) {
		// The page is clamped into 1..pageCount; the method returns 0 when there are no lines.
		int line = (Math.max(1, Math.min(page, pageCount)) - 1) * linesPerPage;
		return line < lineCount ? lineStarts[line] : 0;
	}

	/**
	 * Fills the current page with the lines that follow bufferBegin.
	 */
	public void preparePage() {
		lines.clear();
		if (lineCount == 0) {
			bufferBegin = 0;
			bufferEnd = 0;
			return;
		}
		int first = lineAt(bufferBegin);
		int last = Math.min(first + linesPerPage, lineCount);
		// Snaps the start back to its line's start, so an offset in the middle of a line shows
		// that whole line.
		bufferBegin = lineStarts[first];
		for (int i = first; i < last; i++) {
			lines.add(text.substring(lineStarts[i], lineEnds[i]));
		}
		// The next page begins at the following line; past the last line it begins at the text's
		// end.
		bufferEnd = last < lineCount ? lineStarts[last] : text.length();
		chapterId = BookRepository.getChapterIdAt(bufferBegin);
	}

	/**
	 * Moves one page on; at the last page it stays, and isLastPage() says so.
	 */
	public void nextPage() {
		if (bufferEnd >= text.length()) {
			lastPage = true;
			return;
		}
		lastPage = false;
		bufferBegin = bufferEnd;
		preparePage();
		currentPage = pageOf(bufferBegin);
	}

	/**
	 * Moves one page back; at the first page it stays, and isFirstPage() says so.
	 */
	public void prevPage() {
		if (bufferBegin <= 0) {
			firstPage = true;
			return;
		}
		firstPage = false;
		bufferBegin = lineStarts[Math.max(0, lineAt(bufferBegin) - linesPerPage)];
		preparePage();
		currentPage = pageOf(bufferBegin);
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	/**
	 * Lays the book out again at the current font size and size, keeping the place in the book.
	 */
	public void relayout() {
		// The line tables must be rebuilt first. bufferBegin survives as an offset, so the page
		// starts at the line that now holds it.
		initPages();
		preparePage();
		currentPage = pageOf(bufferBegin);
	}

	/**
	 * Puts the place at the chapter's start with an empty page, so that nextPage() shows the
	 * chapter's first page.
	 */
	public void loadChapter(int id) {
		chapterId = id;
		bufferBegin = BookRepository.getChapterPosition(id);
		// nextPage takes bufferBegin from bufferEnd, so both must sit at the chapter start.
		bufferEnd = bufferBegin;
		lines.clear();
	}

	public void draw(Canvas canvas) {
		// setFontSize and setSize only store values; the new layout happens here once the flag is
		// set.
		if (layoutChanged) {
			relayout();
		}
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		} else {
			canvas.drawColor(backgroundColor);
		}
		paint.setColor(textColor);
		int y = TOP;
		for (String line : lines) {
			y += lineHeight();
			// The baseline sits a third of the font size above the slot's bottom: a 36 px slot for
			// a 24 px font leaves 8 px.
			canvas.drawText(line, MARGIN, y - fontSize / 3, paint);
		}
		statusPaint.setColor(textColor);
		float base = height - BOTTOM / 2 + STATUS_SIZE / 3;
		String pageText = currentPage + "/" + pageCount;
		canvas.drawText(pageText, width - MARGIN - statusPaint.measureText(pageText), base, statusPaint);
		float x = MARGIN;
		if (batteryBitmap != null) {
			int top = height - BOTTOM / 2 - batteryBitmap.getHeight() / 2;
			canvas.drawBitmap(batteryBitmap, x, top, null);
			if (barBitmap != null) {
				// the bar fills the battery's inside, as far as the level goes
				int inner = batteryBitmap.getWidth() - 6;
				// Starts 2 px inside the battery, since x is still MARGIN here. A 26 px battery at
				// level 50 gives a 10 px bar.
				Rect bar = new Rect(MARGIN + 2, top + 2, MARGIN + 2 + inner * batteryLevel / 100,
						top + batteryBitmap.getHeight() - 2);
				canvas.drawBitmap(barBitmap, null, bar, null);
			}
			x += batteryBitmap.getWidth() + 4;
		}
		if (charging && chargeBitmap != null) {
			canvas.drawBitmap(chargeBitmap, x, height - BOTTOM / 2 - chargeBitmap.getHeight() / 2, null);
			x += chargeBitmap.getWidth() + 4;
		}
		canvas.drawText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()), x, base, statusPaint);
	}

	public void setBattery(int level, boolean charging) {
		this.batteryLevel = level;
		this.charging = charging;
	}

	public void setLayoutChanged(boolean layoutChanged) {
		this.layoutChanged = layoutChanged;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Remembers which of the dialog's size options is in force.
	 */
	public void setTypeface(int typefaceIndex) {
		this.typefaceIndex = typefaceIndex;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	public void setBarBitmap(Bitmap barBitmap) {
		this.barBitmap = barBitmap;
	}

	public void setChargeBitmap(Bitmap chargeBitmap) {
		this.chargeBitmap = chargeBitmap;
	}

	public void setBatteryBitmap(Bitmap batteryBitmap) {
		this.batteryBitmap = batteryBitmap;
	}

	public int getBufferBegin() {
		return bufferBegin;
	}

	public void setBufferBegin(int bufferBegin) {
		this.bufferBegin = bufferBegin;
	}

	public void setBufferEnd(int bufferEnd) {
		this.bufferEnd = bufferEnd;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * The chapter that holds the page on screen.
	 */
	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getChapterCount() {
		return BookRepository.getChapterCount();
	}

	/**
	 * The paragraph, counted from 0, where the page begins.
	 */
	public int getParagraphIndex() {
		int paragraph = 0;
		// Counts the newlines before bufferBegin; a page that starts right after a newline is in
		// the next paragraph.
		for (int i = text.indexOf('\n'); i >= 0 && i < bufferBegin; i = text.indexOf('\n', i + 1)) {
			paragraph++;
		}
		return paragraph;
	}

	/**
	 * The offset where the page begins, which is where a bookmark returns to.
	 */
	public int getReadPosition() {
		return bufferBegin;
	}

	/**
	 * The lines of the page on screen.
	 */
	public Vector<String> getLines() {
		return lines;
	}
}
