package com.draritix.dmmapreaderforandroid.customUi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页控件: shows the front bitmap; during a turn the page is folded along the line halfway
 * between the corner (cornerX, cornerY) and touchPoint, the back bitmap shows in the folded-away
 * part and the fold's flap lies over the front.
 */
public class PageWidget extends View implements ValueAnimator.AnimatorUpdateListener {
	public PointF touchPoint = new PointF(0.1f, 0.1f);
	public int cornerX = 0;
	public int cornerY = 0;
	public boolean isRightTopOrLeftBottom = false;
	/** A turn back ends with the front bitmap whole; a turn on ends with the back bitmap whole. */
	public boolean turningBack = false;

	private int width;
	private int height;
	private float maxLength;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private ValueAnimator animator;
	private float startX;
	private float startY;
	private float targetX;
	private float targetY;
	private final Path region = new Path();
	private final Path flap = new Path();
	private final Matrix mirror = new Matrix();
	private final Paint flapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		flapPaint.setColor(0xFFDDD5C0);
		edgePaint.setColor(0x66000000);
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setStrokeWidth(2);
	}

	public void setScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setMaxLength(float maxLength) {
		this.maxLength = maxLength;
	}

	public void setBitmaps(Bitmap front, Bitmap back) {
		frontBitmap = front;
		backBitmap = back;
		postInvalidate();
	}

	/**
	 * Shows the front page whole.
	 */
	public void refresh() {
		resetAnimation();
		// With the touch point on the corner the fold length is under 1, so onDraw draws only the
		// front.
		touchPoint.set(cornerX, cornerY);
		postInvalidate();
	}

	public void resetAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	/**
	 * Finishes the turn over the time given: a turn on folds the page away past the far edge, a
	 * turn back lays it down on its corner.
	 */
	public void startHorizontalAnimation(int duration) {
		finishTurn(cornerY, duration);
	}

	public void startVerticalAnimation(int duration) {
		finishTurn(0.1f, duration);
	}

	private void finishTurn(float forwardY, int duration) {
		// Cancels a running turn so that two animators never move touchPoint at once.
		resetAnimation();
		startX = touchPoint.x;
		startY = touchPoint.y;
		// A turn on aims 2 * maxLength from the corner, so the fold line's middle ends up
		// maxLength to the corner's left.
		targetX = turningBack ? cornerX : cornerX - 2 * maxLength;
		targetY = turningBack ? cornerY : forwardY;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		// The point moves on a straight line from start to target as the fraction runs from 0 to
		// 1.
		touchPoint.set(startX + (targetX - startX) * fraction, startY + (targetY - startY) * fraction);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frontBitmap == null) {
			return;
		}
		// The front is drawn whole first; the back and the flap are painted over it.
		canvas.drawBitmap(frontBitmap, 0, 0, null);
		float dx = cornerX - touchPoint.x;
		float dy = cornerY - touchPoint.y;
		float length = (float) Math.hypot(dx, dy);
		// Under one pixel there is no usable fold direction, since the division by length below
		// would blow up, so only the front shows.
		if (length < 1) {
			return;
		}
		// the fold line runs through the middle of corner and touch point, square to them
		float nx = dx / length;
		float ny = dy / length;
		float mx = (cornerX + touchPoint.x) / 2;
		float my = (cornerY + touchPoint.y) / 2;
		// n points from the touch point to the corner, so the corner's side of the fold is where
		// (p - m)·n >= 0.
		foldedRegion(mx, my, nx, ny);
		canvas.save();
		canvas.clipPath(region);
		canvas.drawBitmap(backBitmap, 0, 0, null);
		canvas.restore();
		// the flap is the folded-away part mirrored over the fold line
		float d = 2 * (mx * nx + my * ny);
		// Reflection over the line n·p = m·n: p' = p - 2(n·p - m·n)n. For example, with n = (1, 0)
		// and m = (50, y), x' = 100 - x, a mirror about x = 50.
		mirror.setValues(new float[] { 1 - 2 * nx * nx, -2 * nx * ny, d * nx, -2 * nx * ny, 1 - 2 * ny * ny,
				d * ny, 0, 0, 1 });
		// region stays in page coordinates for the next frame; the mirrored copy goes into flap.
		region.transform(mirror, flap);
		canvas.drawPath(flap, flapPaint);
		canvas.drawPath(flap, edgePaint);
	}

	/**
	 * The part of the page on the corner's side of the fold line.
	 */
	private void foldedRegion(float mx, float my, float nx, float ny) {
		float[] xs = { 0, width, width, 0 };
		float[] ys = { 0, 0, height, height };
		region.reset();
		// Clips the page rectangle to the corner's side, one edge at a time. If no corner of the
		// page lies on that side, the path stays empty.
		boolean empty = true;
		for (int i = 0; i < 4; i++) {
			int j = (i + 1) % 4;
			float si = (xs[i] - mx) * nx + (ys[i] - my) * ny;
			float sj = (xs[j] - mx) * nx + (ys[j] - my) * ny;
			if (si >= 0) {
				empty = lineTo(xs[i], ys[i], empty);
			}
			if ((si >= 0) != (sj >= 0)) {
				// s changes linearly along the edge, so it is zero at t = si / (si - sj). For
				// example, si = 3 and sj = -1 give t = 0.75.
				float t = si / (si - sj);
				empty = lineTo(xs[i] + (xs[j] - xs[i]) * t, ys[i] + (ys[j] - ys[i]) * t, empty);
			}
		}
		region.close();
	}

	private boolean lineTo(float x, float y, boolean first) {
		if (first) {
			region.moveTo(x, y);
		} else {
			region.lineTo(x, y);
		}
		// Returning false clears the caller's flag, so only the first point is a moveTo.
		return false;
	}
}
