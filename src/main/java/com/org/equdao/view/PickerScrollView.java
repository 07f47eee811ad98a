package com.org.equdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.org.equdao.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of Pickers. The item in the middle is drawn large and dark, the ones above and
 * below smaller and fainter. Dragging moves the wheel; on release it settles on an item and
 * reports it to the onSelectListener. setSelected(int) moves it without reporting.
 */
public class PickerScrollView extends View {

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	private List<Pickers> mDataList = new ArrayList<Pickers>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize;
	private float mMinTextSize;
	private float mItemHeight;
	private float mMoveLen;
	private float mLastDownY;

	public PickerScrollView(Context context) {
		super(context);
		init();
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 20 * scaled;
		mMinTextSize = 14 * scaled;
		mItemHeight = 40 * getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<Pickers> datas) {
		mDataList = datas == null ? new ArrayList<Pickers>() : datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	/** Moves the wheel to the given item; the listener is not told. */
	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mItemHeight * 5);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = getHeight() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			float y = half + (i - mCurrentSelected) * mItemHeight + mMoveLen;
			float distance = Math.abs(y - half);
			if (distance > half + mItemHeight) {
				continue;
			}
			float scale = Math.max(0f, 1f - distance / (half + mItemHeight));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale * scale);
			mPaint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float baseline = y - (fm.bottom + fm.top) / 2;
			String text = mDataList.get(i).getShowConetnt();
			canvas.drawText(text == null ? "" : text, getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// The wheel may sit in a ScrollView, which must not take the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			// At either end the wheel stops half an item past the last entry.
			mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		default:
			break;
		}
		return true;
	}
}
