/*
 * Draws one dot for each page, with a radius taken from the screen density. ViewFlow passes the
 * page and the page count to setPage, which stores them and redraws. onDraw then spaces the dots
 * evenly about the view's horizontal centre.
 */
package com.draritix.dmmapreaderforandroid.adv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewFlow, centred; the current page's dot is filled in another colour.
 */
public class CircleFlowIndicator extends View {
	private static final int CURRENT_COLOR = 0xFF1F5FA8;
	private static final int OTHER_COLOR = 0xFFBBBBBB;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int current;
	private int count;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 density-independent pixels, so a density of 2 gives 8 px.
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	void setPage(int current, int count) {
		this.current = current;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float spacing = radius * 4;
		// Centres sit one spacing apart, so the row spans spacing*(count-1); half the leftover
		// width gives the first centre. For example, width 200, radius 4 (spacing 16) and 3 pages
		// give x = (200-32)/2 = 84, then 100 and 116. A count of 0 draws nothing.
		float x = (getWidth() - spacing * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? CURRENT_COLOR : OTHER_COLOR);
			canvas.drawCircle(x + i * spacing, getHeight() / 2f, radius, paint);
		}
	}
}
