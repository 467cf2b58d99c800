/*
 * Stand-in for the outside ad SDK's banner view: it fetches no ads. It draws a plain placeholder
 * banner, and once it is shown it tells its listener that an ad was switched in.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View implements Runnable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdViewListener(AdViewListener listener) {
		this.listener = listener;
	}

	public int getAdHeight() {
		return (int) (32 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getAdHeight());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(this);
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onAdViewSwitchedAd(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF3A6EA5);
		paint.setColor(0xFFFFFFFF);
		canvas.drawText("AD", getWidth() / 2f - paint.measureText("AD") / 2, getHeight() / 2f + paint.getTextSize() / 3,
				paint);
	}
}
