/*
 * onMeasure turns each adapter entry into a context StaticLayout and a time StaticLayout, wrapped
 * to the width left after the dot column and one gap, and sums their heights. onDraw only walks
 * those cached layouts. A node takes one gap, its context, a third of a gap, its time and another
 * gap, followed by a divider. The vertical line and the dots are drawn after all the text.
 */
package com.org.equdao.view.nodeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.org.equdao.equdao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical express timeline: one node per LogisticsData, in the adapter's order. Each node is a
 * dot on a line at the left, its context text and, below it, its time. The first (latest) node
 * is drawn in R.color.nodeTextColor. The view is as tall as all its nodes.
 */
public class NodeProgressView extends View {

	private static final int GREY = 0xFF999999;
	private static final int LINE = 0xFFDDDDDD;

	private NodeProgressAdapter mAdapter;
	private List<StaticLayout> mContextLayouts = new ArrayList<StaticLayout>();
	private List<StaticLayout> mTimeLayouts = new ArrayList<StaticLayout>();
	/**
	 * A shared template whose colour is changed per node; each context layout gets its own copy.
	 */
	private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;
	private int mHighlight;

	public NodeProgressView(Context context) {
		super(context);
		init();
	}

	public NodeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NodeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mDensity = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		mTextPaint.setTextSize(14 * scaled);
		mTimePaint.setTextSize(12 * scaled);
		mTimePaint.setColor(GREY);
		mHighlight = getResources().getColor(R.color.nodeTextColor);
	}

	public void setNodeProgressAdapter(NodeProgressAdapter adapter) {
		mAdapter = adapter;
		// Layouts are rebuilt only in onMeasure, so a new adapter needs a layout pass before it
		// shows.
		requestLayout();
		invalidate();
	}

	private float left() {
		return 40 * mDensity;
	}

	private float gap() {
		return 12 * mDensity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mContextLayouts.clear();
		mTimeLayouts.clear();
		int height = 0;
		// The width is at least 1 px so a StaticLayout never gets a zero or negative width. At
		// density 2 and a width of 400 px it is 400 - 80 - 24 = 296.
		int textWidth = Math.max(1, (int) (width - left() - gap()));
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// getData() must hold at least getCount() entries.
			LogisticsData data = mAdapter.getData().get(i);
			mTextPaint.setColor(i == 0 ? mHighlight : 0xFF333333);
			// The copy keeps this node's colour. StaticLayout draws with the paint it was given,
			// so sharing mTextPaint would draw every node in the colour set last.
			StaticLayout context = new StaticLayout(text(data.getContext()), new TextPaint(mTextPaint), textWidth,
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
			StaticLayout time = new StaticLayout(text(data.getTime()), mTimePaint, textWidth,
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
			mContextLayouts.add(context);
			mTimeLayouts.add(time);
			// At density 2 the gap is 24 px, so a context 40 px high and a time 30 px high add 24
			// + 40 + 8 + 30 + 24 = 126.
			height += gap() + context.getHeight() + gap() / 3 + time.getHeight() + gap();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mContextLayouts.size();
		if (count == 0) {
			return;
		}
		float lineX = left() / 2;
		float radius = 5 * mDensity;
		float[] dots = new float[count];
		float top = 0;
		mPaint.setStrokeWidth(Math.max(1, mDensity));
		for (int i = 0; i < count; i++) {
			StaticLayout context = mContextLayouts.get(i);
			StaticLayout time = mTimeLayouts.get(i);
			float textTop = top + gap();
			// The dot sits at the middle of the context's first line.
			dots[i] = textTop + context.getLineBottom(0) / 2f;
			canvas.save();
			canvas.translate(left(), textTop);
			context.draw(canvas);
			canvas.translate(0, context.getHeight() + gap() / 3);
			time.draw(canvas);
			canvas.restore();
			// This is the same sum as in onMeasure, so drawing ends at the measured height.
			top = textTop + context.getHeight() + gap() / 3 + time.getHeight() + gap();
			mPaint.setColor(LINE);
			canvas.drawLine(left(), top, getWidth() - gap(), top, mPaint);
		}
		// The paint still has the LINE colour from the loop, and a single node gives a zero-length
		// line. The line is drawn before the dots so that they cover its ends.
		canvas.drawLine(lineX, dots[0], lineX, dots[count - 1], mPaint);
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == 0 ? mHighlight : LINE);
			// The first dot has a radius of 7 dp, against 5 dp for the rest.
			canvas.drawCircle(lineX, dots[i], i == 0 ? radius * 1.4f : radius, mPaint);
		}
	}
}
