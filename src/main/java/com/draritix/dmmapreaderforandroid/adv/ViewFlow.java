package com.draritix.dmmapreaderforandroid.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time; a horizontal swipe moves to the next or the previous
 * page, and a tap goes to the page itself.
 */
public class ViewFlow extends FrameLayout {
	private CircleFlowIndicator indicator;
	private int current = 0;
	private float downX;
	private final int touchSlop;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		// Every page is built and added at once. Only the visible one is laid out, because the
		// rest are GONE.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		// A new adapter always starts at its first page.
		showPage(0);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		// Shows the current page again so the new indicator gets the current page and the page
		// count.
		showPage(current);
	}

	private void showPage(int page) {
		current = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
		}
		if (indicator != null) {
			indicator.setPage(page, getChildCount());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A down that a page takes never reaches onTouchEvent, so the swipe start is recorded here
		// as well.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		// a move past the touch slop is a swipe, which this view takes from the page
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float distance = event.getX() - downX;
			// A leftward swipe (negative distance) moves on and a rightward one moves back.
			// Neither goes past the first or the last page.
			if (distance < -touchSlop && current < getChildCount() - 1) {
				showPage(current + 1);
			} else if (distance > touchSlop && current > 0) {
				showPage(current - 1);
			}
		}
		// Claiming every event keeps the rest of the gesture, through the up, coming to this view.
		return true;
	}
}
