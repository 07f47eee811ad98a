/*
 * Adds a header and a footer built in code to a ListView and drives both from onTouchEvent. The
 * header's height is the pull distance. On release it either snaps to mHeaderHeight and starts a
 * refresh, or collapses to zero. The footer stretches through its bottom padding during an upward
 * drag at the list's end; a release past mFooterPullDelta, or a tap, starts a load.
 * mPullRefreshing and mPullLoading block a second refresh or load until stopRefresh or
 * stopLoadMore clears them.
 */
package com.org.equdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling the header down past its height and
 * letting go calls IXListViewListener.onRefresh(); when pull-load is enabled, pulling up at the
 * end or tapping the footer calls onLoadMore(). stopRefresh() and stopLoadMore() put the header
 * and footer back. The header is row 0, so the adapter's rows start at position 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is divided by this, so a 90px drag moves the header or footer by 50px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no gesture is in progress. A MOVE that arrives without a DOWN first takes its own
	 * position as the baseline, which gives a zero delta.
	 */
	private float mLastY = -1;
	/**
	 * Set once a move has gone to the header or footer, so the UP that ends the gesture is turned
	 * into a cancel.
	 */
	private boolean mTouchTaken;

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mPullRefreshing;

	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private int mFooterPullDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// The header must pass this height to refresh, and it stays at this height while
		// refreshing; 60dp is 120px at density 2.
		mHeaderHeight = (int) (60 * density);
		mFooterPullDelta = (int) (50 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(GONE);
		mHeaderContent.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (8 * density), 0, 0, 0);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		texts.addView(mHeaderHint);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(texts);
		// The content starts 0 high, so the header row takes no room until it is pulled.
		// getHeaderHeight and setHeaderHeight read and write these LayoutParams.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so it never reaches item clicks.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		mFooterContent.setPadding(0, pad, 0, pad);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(GONE);
		mFooterContent.addView(mFooterProgress);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterContent.addView(mFooterHint);
		// Hidden until setPullLoadEnable(true); the outer footer row stays in the list either way.
		mFooterContent.setVisibility(GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		// Resets only the spinner and text. mPullLoading is left as it is, so a load in progress
		// still needs stopLoadMore.
		setFooterState(false);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(GONE);
			mHeaderHint.setText("下拉刷新");
			// mPullRefreshing is cleared first, so this call sets the hint by the normal pull
			// rule.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		if (!mPullRefreshing) {
			mHeaderHint.setText(lp.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private int getFooterPull() {
		// The pull is the bottom padding beyond the top padding; init makes the two equal, so the
		// resting pull is 0.
		return mFooterContent.getPaddingBottom() - mFooterContent.getPaddingTop();
	}

	private void setFooterPull(int pull) {
		int pad = mFooterContent.getPaddingTop();
		// A negative pull is clamped to zero, so the footer never shrinks below its resting
		// padding.
		mFooterContent.setPadding(0, pad, 0, pad + Math.max(0, pull));
		if (!mPullLoading) {
			// The hint compares the unclamped pull; past 50dp, which is 100px at density 2, it
			// invites a release.
			mFooterHint.setText(pull > mFooterPullDelta ? "松开载入更多" : "查看更多");
		}
	}

	private void setFooterState(boolean loading) {
		mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
		mFooterHint.setText(loading ? "正在加载…" : "查看更多");
	}

	private void startLoadMore() {
		// Both the tap and the release path come through here, so only one load runs at a time,
		// and none while disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mTouchTaken = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move while it is already open, or when the finger moves down
			// with row 0 visible. An upward drag shrinks it, clamped at zero. At density 2, a
			// 270px downward drag adds 150px, which passes the 120px threshold.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				// Pins the list to the top so the pull moves the header instead of scrolling.
				// Returning early keeps ListView from scrolling on this move.
				setSelection(0);
				mTouchTaken = true;
				return true;
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				// An upward move has a negative deltaY, so subtracting it increases the pull.
				setFooterPull(getFooterPull() - (int) (deltaY / PULL_RATIO));
				mTouchTaken = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// While a refresh is running, a release leaves the header at mHeaderHeight.
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderProgress.setVisibility(VISIBLE);
					mHeaderHint.setText("正在刷新…");
					// mPullRefreshing is set before this call, so setHeaderHeight keeps the
					// refreshing hint.
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (getFooterPull() > 0) {
				// The decision is taken before setFooterPull(0) resets the padding, which would
				// otherwise make the check always false.
				boolean load = getFooterPull() > mFooterPullDelta;
				setFooterPull(0);
				if (load) {
					startLoadMore();
				}
			}
			if (mTouchTaken && ev.getAction() == MotionEvent.ACTION_UP) {
				// The list saw only part of this gesture: end it without a row click.
				mTouchTaken = false;
				// A copy is sent so the caller's event keeps its action, and the copy is recycled
				// once ListView has handled it.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
