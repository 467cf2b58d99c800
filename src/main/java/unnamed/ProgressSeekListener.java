package unnamed;

import android.widget.SeekBar;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final MainActivity activity;

	public ProgressSeekListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		MainActivity.getProgressText(activity).setText(
				(progress + 1) + "/"
						+ MainActivity.getRenderer(activity).getPageCount());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int progress = MainActivity.getBookLoader(activity).getPageOffset(
				MainActivity.getRenderer(activity).getCurrentChapter(),
				seekBar.getProgress() + 1);
		MainActivity.getRenderer(activity).setPageBegin(progress);
		MainActivity.getRenderer(activity).setPageEnd(progress);
		MainActivity.getRenderer(activity).setCurrentPage(seekBar.getProgress() + 1);
		MainActivity.getRenderer(activity).loadPage();
		MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
				activity.backBitmap);
		MainActivity.getRenderer(activity).draw(activity.frontCanvas);
		MainActivity.getPageWidget(activity).postInvalidate();

	}
}
