/*
 * Builds a full-width RecyclerView footer in code: a centered row holding a small spinner and a
 * label, which setState shows, hides or relabels for four states. The current state is kept in
 * mState, so paging code can read it back through getState. Each change to a state other than
 * NetWorkError removes the click listener, so a retry tap can only act while the error text is
 * shown.
 */
package com.org.equdao.view.Recyclerviewheadandfoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Footer of the paged RecyclerViews. Normal shows nothing, Loading a spinner with "加载中...",
 * TheEnd "没有更多了" and NetWorkError "网络不给力，点击重试"; only in that state does the
 * footer keep the click listener that RecyclerViewStateUtils gives it.
 */
public class LoadingFooter extends RelativeLayout {

	public enum State {
		Normal, TheEnd, Loading, NetWorkError
	}

	private State mState = State.Normal;
	private LinearLayout mContent;
	private ProgressBar mProgress;
	private TextView mText;

	public LoadingFooter(Context context) {
		super(context);
		// RecyclerView.LayoutParams let the footer fill the list's width when it is bound as an
		// item view.
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mContent = new LinearLayout(context);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(0, pad, 0, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mContent.addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(pad / 2, 0, 0, 0);
		mContent.addView(mText);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mContent, lp);
		// Starts in Normal, where the content is GONE, so the footer takes no visible height.
		setState(State.Normal);
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
		// NetWorkError keeps whatever listener was set before or after the switch. Every other
		// state drops it and makes the footer unclickable.
		if (state != State.NetWorkError) {
			setOnClickListener(null);
			setClickable(false);
		}
		switch (state) {
		case Normal:
			mContent.setVisibility(GONE);
			break;
		case Loading:
			mContent.setVisibility(VISIBLE);
			mProgress.setVisibility(VISIBLE);
			mText.setText("加载中...");
			break;
		case TheEnd:
			mContent.setVisibility(VISIBLE);
			mProgress.setVisibility(GONE);
			mText.setText("没有更多了");
			break;
		case NetWorkError:
			mContent.setVisibility(VISIBLE);
			mProgress.setVisibility(GONE);
			mText.setText("网络不给力，点击重试");
			break;
		}
	}
}
