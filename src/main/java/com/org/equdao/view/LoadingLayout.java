/*
 * Switches one FrameLayout between its inflated content and three state views it builds itself,
 * with one of them visible at a time. onFinishInflate first records the XML children as content,
 * then adds the loading, empty and error views. Each public show method calls show, which sets the
 * visibility of every view in one pass.
 */
package com.org.equdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame around a screen's list that shows one of four states: the content (its XML children,
 * shown at first), loading, empty or error.
 */
public class LoadingLayout extends FrameLayout {

	private List<View> mContentViews = new ArrayList<View>();
	private View mLoadingView;
	private View mEmptyView;
	private View mErrorView;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This runs before the state views are added, so only the XML children are recorded. A
		// view added later by code is never switched by show.
		for (int i = 0; i < getChildCount(); i++) {
			mContentViews.add(getChildAt(i));
		}
		LinearLayout loading = new LinearLayout(getContext());
		loading.setOrientation(LinearLayout.VERTICAL);
		loading.setGravity(Gravity.CENTER_HORIZONTAL);
		loading.addView(new ProgressBar(getContext()));
		loading.addView(label("加载中..."));
		mLoadingView = addState(loading);
		mEmptyView = addState(label("暂无数据"));
		mErrorView = addState(label("加载失败，请检查网络"));
	}

	private TextView label(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * State views start hidden and centered at their own size, so the content stays visible until
	 * a show method is called.
	 */
	private View addState(View view) {
		view.setVisibility(GONE);
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return view;
	}

	/**
	 * Valid only after onFinishInflate. A layout built with new and never inflated keeps null
	 * state fields.
	 */
	public void showLoading() {
		show(mLoadingView);
	}

	public void showEmpty() {
		show(mEmptyView);
	}

	public void showError() {
		show(mErrorView);
	}

	public void showContent() {
		show(null);
	}

	/** Shows the given state view, or the content when it is null. */
	private void show(View state) {
		// Content is visible only for the null state. The state views are matched by identity, so
		// any other call leaves exactly one of the three visible.
		for (View v : mContentViews) {
			v.setVisibility(state == null ? VISIBLE : GONE);
		}
		mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
		mEmptyView.setVisibility(state == mEmptyView ? VISIBLE : GONE);
		mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
	}
}
