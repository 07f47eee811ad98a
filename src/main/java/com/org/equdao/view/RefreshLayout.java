package com.org.equdao.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SwipeRefreshLayout around a ListView that also loads more: when the list is at its end and
 * the user pulls up, it shows a "加载中…" footer and calls OnLoadListener.onLoad(). The caller
 * hides the footer again with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout {

	public interface OnLoadListener {
		void onLoad();
	}

	private int mTouchSlop;
	private ListView mListView;
	private View mFooterContent;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading;
	private float mYDown;
	private float mLastY;

	public RefreshLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				mListView = (ListView) getChildAt(i);
				break;
			}
		}
		if (mListView == null) {
			return;
		}
		// The footer is added now, before the caller sets the adapter; only its content is
		// shown and hidden. It is not selectable, so it never reaches onItemClick.
		LinearLayout footer = new LinearLayout(getContext());
		LinearLayout content = new LinearLayout(getContext());
		content.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		content.setPadding(0, pad, 0, pad);
		content.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(getContext());
		text.setText("加载中…");
		text.setPadding(pad, 0, 0, 0);
		content.addView(text);
		content.setVisibility(GONE);
		footer.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterContent = content;
		mListView.addFooterView(footer, null, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = event.getRawY();
			mLastY = mYDown;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (canLoad()) {
				setLoading(true);
				mOnLoadListener.onLoad();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean canLoad() {
		return mOnLoadListener != null && mListView != null && mListView.getAdapter() != null
				&& !isLoading && !isRefreshing() && mYDown - mLastY >= mTouchSlop
				&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
		if (mFooterContent != null) {
			mFooterContent.setVisibility(loading ? VISIBLE : GONE);
		}
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}
}
