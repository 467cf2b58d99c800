/*
 * Serves three cover images, one per page, whose order in the array sets the page order. Every
 * cover uses this adapter as its click listener, so a tap on any of them opens the reading screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

/**
 * 封面翻页的适配器: one cover image a page; a tap opens the reading screen.
 */
public class CoverPagerAdapter extends BaseAdapter implements View.OnClickListener {
	private static final int[] COVERS = { R.drawable.cover1, R.drawable.cover2, R.drawable.cover3 };
	final Activity activity;

	public CoverPagerAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return COVERS.length;
	}

	@Override
	public Object getItem(int position) {
		return COVERS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call and convertView is ignored. FIT_CENTER scales the
		// whole image into the view and keeps its aspect ratio.
		ImageView cover = new ImageView(activity);
		cover.setImageResource(COVERS[position]);
		cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
		cover.setOnClickListener(this);
		return cover;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(MainActivity.readingIntent(activity));
	}
}
