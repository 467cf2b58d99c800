package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The book's chapters and the reader's bookmarks, in SQLite. The chapters come from the shipped
 * assets/chapters.txt: volume, chapter name and the chapter's first offset in the book, one
 * chapter a line. Chapter ids count from 0 in book order.
 */
public class BookRepository {
	private static final String CHAPTERS = "chapters.txt";
	/**
	 * One database for the process. init() must run before any query, or db is null.
	 */
	private static SQLiteDatabase db;

	private static class Helper extends SQLiteOpenHelper {
		private final Context context;

		Helper(Context context) {
			// Version 1 is used. Raising it calls onUpgrade, which leaves the old tables as they
			// are.
			super(context, "book.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is given on insert so that ids follow the line order from 0.
			db.execSQL("CREATE TABLE chapter (_id INTEGER PRIMARY KEY, volume TEXT, name TEXT, position INTEGER)");
			db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, chapter_name TEXT,"
					+ " snippet TEXT, chapter_id INTEGER, paragraph INTEGER, position INTEGER, time INTEGER)");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(CHAPTERS), "UTF-8"));
				int id = 0;
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] fields = line.split("\t");
					// Each line needs three tab-separated fields with a whole number last, e.g.
					// "V1\tC1\t0". Too few fields or a non-number throws, and neither is caught
					// here.
					db.execSQL("INSERT INTO chapter VALUES (?, ?, ?, ?)", new Object[] { id++, fields[0],
							fields[1], Integer.parseInt(fields[2]) });
				}
				reader.close();
			} catch (IOException e) {
				// onCreate does not run again for this file, so a missing asset leaves the chapter
				// table empty.
				Logger.getLogger("BookRepository").error(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static void init(Context context) {
		// The application context keeps the helper from holding an activity. The first call
		// creates the tables.
		db = new Helper(context.getApplicationContext()).getWritableDatabase();
	}

	/**
	 * The first value of the query's first row, or null when there is none.
	 */
	private static Integer queryInt(String sql, int arg) {
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(arg) });
		try {
			// MAX and MIN over no rows still return one row holding NULL, hence the isNull check.
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Each group's first item is the volume; the rest are its chapters.
	 */
	public static List<List<BookItem>> getBookGroups() {
		List<List<BookItem>> groups = new ArrayList<List<BookItem>>();
		Cursor cursor = db.rawQuery("SELECT volume, name, position FROM chapter ORDER BY _id", null);
		String volume = null;
		List<BookItem> group = null;
		while (cursor.moveToNext()) {
			// A new group starts whenever the volume changes from the previous row. A volume that
			// reappears after another becomes a second group.
			if (!cursor.getString(0).equals(volume)) {
				volume = cursor.getString(0);
				group = new ArrayList<BookItem>();
				group.add(new BookItem(volume, cursor.getInt(2)));
				groups.add(group);
			}
			group.add(new BookItem(cursor.getString(1), cursor.getInt(2)));
		}
		cursor.close();
		return groups;
	}

	public static String getChapterName(int id) {
		Cursor cursor = db.rawQuery("SELECT name FROM chapter WHERE _id = ?", new String[] { String.valueOf(id) });
		try {
			// An unknown id gives "".
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/**
	 * The chapter before id, or id itself at the first chapter.
	 */
	public static int getPreviousChapterId(int id) {
		Integer previous = queryInt("SELECT MAX(_id) FROM chapter WHERE _id < ?", id);
		return previous == null ? id : previous;
	}

	/**
	 * The chapter after id, or id itself at the last chapter.
	 */
	public static int getNextChapterId(int id) {
		Integer next = queryInt("SELECT MIN(_id) FROM chapter WHERE _id > ?", id);
		return next == null ? id : next;
	}

	public static int getChapterCount() {
		// Since onCreate numbers lines from 0, the ids run 0 to count - 1.
		return (int) DatabaseUtils.queryNumEntries(db, "chapter");
	}

	public static int getChapterPosition(int id) {
		Integer position = queryInt("SELECT position FROM chapter WHERE _id = ?", id);
		return position == null ? 0 : position;
	}

	/**
	 * The chapter that holds a book offset.
	 */
	public static int getChapterIdAt(int offset) {
		// The latest chapter that starts at or before offset. With positions 0, 1200 and 3400,
		// offset 2000 gives id 1; an offset before every chapter gives 0.
		Integer id = queryInt("SELECT _id FROM chapter WHERE position <= ? ORDER BY position DESC LIMIT 1", offset);
		return id == null ? 0 : id;
	}

	public static boolean isBookmarked(int chapterId) {
		// COUNT always yields one row, so the unboxing never meets null.
		return queryInt("SELECT COUNT(*) FROM bookmark WHERE chapter_id = ?", chapterId) > 0;
	}

	/**
	 * @param params chapter name, text snippet, chapter id, paragraph index, read position, time
	 */
	public static void addBookmark(Object[] params) {
		ContentValues values = new ContentValues();
		// Slot types must match these casts, or a ClassCastException is thrown. The time is stored
		// as epoch milliseconds.
		values.put("chapter_name", (String) params[0]);
		values.put("snippet", (String) params[1]);
		values.put("chapter_id", (Integer) params[2]);
		values.put("paragraph", (Integer) params[3]);
		values.put("position", (Integer) params[4]);
		values.put("time", ((Date) params[5]).getTime());
		db.insert("bookmark", null, values);
	}

	/**
	 * The bookmarks, oldest first, each in addBookmark's six slots.
	 */
	public static List<Object[]> getBookmarks() {
		List<Object[]> marks = new ArrayList<Object[]>();
		Cursor cursor = db.rawQuery("SELECT chapter_name, snippet, chapter_id, paragraph, position, time"
				+ " FROM bookmark ORDER BY _id", null);
		while (cursor.moveToNext()) {
			// Rows come back in addBookmark's slot order and types, with the time as a Date again.
			marks.add(new Object[] { cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getInt(4), new Date(cursor.getLong(5)) });
		}
		cursor.close();
		return marks;
	}
}
