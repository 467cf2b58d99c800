/*
 * Keeps the page counter in step with the seek bar while dragging, and jumps the reader to the
 * chosen page when the bar is released.
 */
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
		// Seek positions are zero-based and pages one-based, so position 0 with 120 pages shows
		// 1/120.
		MainActivity.getProgressText(activity).setText(
				(progress + 1) + "/"
						+ MainActivity.getPageRenderer(activity).getPageCount());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Looks up the chosen page's offset within the current chapter and collapses the buffer to
		// start and end there. preparePage then builds from that point before the front canvas is
		// redrawn.
		int progress = MainActivity.getBookLoader(activity).getPageOffset(
				MainActivity.getPageRenderer(activity).getChapterId(),
				seekBar.getProgress() + 1);
		MainActivity.getPageRenderer(activity).setBufferBegin(progress);
		MainActivity.getPageRenderer(activity).setBufferEnd(progress);
		MainActivity.getPageRenderer(activity).setCurrentPage(seekBar.getProgress() + 1);
		MainActivity.getPageRenderer(activity).preparePage();
		MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
				activity.backBitmap);
		MainActivity.getPageRenderer(activity).draw(activity.frontCanvas);
		MainActivity.getPageWidget(activity).postInvalidate();

	}
}
