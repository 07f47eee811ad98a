/*
 * Draws a Checkable circle from one boolean. A click goes through performClick, toggle and
 * setChecked, and only a real change triggers a redraw. It asks for 22dp square, and all drawing
 * scales from the smaller side, so the shape stays round in a non-square view.
 */
package com.org.equdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box: a grey ring when unchecked, a blue disc with a white tick when checked. A tap
 * toggles it.
 */
public class SmoothCheckBox extends View implements Checkable {

	private static final int BLUE = 0xFF1E88E5;
	private static final int GREY = 0xFFCCCCCC;

	private boolean mChecked;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mTick = new Path();

	public SmoothCheckBox(Context context) {
		super(context);
		setClickable(true);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		// The toggle comes before super.performClick, so a click listener already sees the new
		// checked value.
		toggle();
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value again does nothing and does not invalidate.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps 22dp unless an EXACTLY spec or a smaller AT_MOST limit sets the size;
		// at density 2 it asks for 44px.
		int size = (int) (22 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		// The stroke is an eighth of the radius but at least 1px: a 44px view has r 22 and a
		// stroke of 2.75.
		float stroke = Math.max(1f, r / 8);
		mPaint.setStrokeWidth(stroke);
		if (mChecked) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(BLUE);
			canvas.drawCircle(cx, cy, r, mPaint);
			mTick.reset();
			// The tick points are fractions of r, so the mark scales with the view. With r 22 it
			// starts 11px left of center, dips 8.8px below center, and ends 11px right of center
			// and 7.7px above it.
			mTick.moveTo(cx - r * 0.5f, cy);
			mTick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
			mTick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setColor(Color.WHITE);
			canvas.drawPath(mTick, mPaint);
		} else {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(GREY);
			// The ring's radius is pulled in by half the stroke, so the whole stroke stays inside
			// the view bounds.
			canvas.drawCircle(cx, cy, r - stroke / 2, mPaint);
		}
	}
}
