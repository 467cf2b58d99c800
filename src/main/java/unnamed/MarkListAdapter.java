/*
 * Backs the bookmark list screen. Each row shows a bookmark's chapter, text and time. A tap ends
 * the screen with result code 1 and an intent carrying isMark and the bookmark's offset as m_end.
 * The adapter keeps the list that BookRepository.getBookmarks() returned when it was made.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bookName.MarkListActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 书签列表的适配器: a row per bookmark; a tap returns to the reading screen at its page.
 */
public class MarkListAdapter extends BaseAdapter implements View.OnClickListener {
	final MarkListActivity activity;
	/**
	 * Each bookmark is an Object array: the chapter name at 0, the text at 1, the offset as an
	 * Integer at 4 and a date at 5.
	 */
	private final List<Object[]> marks = BookRepository.getBookmarks();

	public MarkListAdapter(MarkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return marks.size();
	}

	@Override
	public Object getItem(int position) {
		return marks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not used.
		View row = LayoutInflater.from(activity).inflate(R.layout.mark_item, parent, false);
		Object[] mark = marks.get(position);
		((TextView) row.findViewById(R.id.mark_chapter)).setText((String) mark[0]);
		((TextView) row.findViewById(R.id.mark_text)).setText((String) mark[1]);
		((TextView) row.findViewById(R.id.mark_time)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(mark[5]));
		// The tag carries the whole bookmark to onClick, so the click needs no position lookup.
		row.setTag(mark);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View v) {
		Object[] mark = (Object[]) v.getTag();
		Intent intent = new Intent();
		intent.putExtra("isMark", true);
		intent.putExtra("m_end", (Integer) mark[4]);
		// Result code 1 is the code the reading screen is handed back when a row is chosen.
		activity.setResult(1, intent);
		activity.finish();
	}
}
