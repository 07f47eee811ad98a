/*
 * Manages the LoadingFooter shown at the end of a list wrapped in a
 * HeaderAndFooterRecyclerViewAdapter. The five-argument setter may add the footer and scroll to
 * it. The two-argument setter only changes an existing footer. getFooterViewState reads the state
 * back. All three find the footer through getFooter and do nothing for other adapter types.
 */
package com.org.equdao.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.org.equdao.view.Recyclerviewheadandfoot.LoadingFooter;

/**
 * 列表底部加载状态（LoadingFooter）
 */
public class RecyclerViewStateUtils {

	/**
	 * 设置底部状态；列表不满一页时不加底部。NetWorkError 时点击底部执行 errorListener
	 */
	public static void setFooterViewState(Activity instance, RecyclerView recyclerView,
			int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
		// A missing or finishing activity means the footer is not created or changed.
		if (instance == null || instance.isFinishing()) {
			return;
		}
		RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
		if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
			return;
		}
		HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
		// only one page: no footer
		if (adapter.getInnerAdapter().getItemCount() < pageSize) {
			// With pageSize 10 and 7 items, no footer is added.
			return;
		}
		LoadingFooter footerView = getFooter(adapter);
		if (footerView == null) {
			footerView = new LoadingFooter(instance);
			// The state is set before the footer is attached, so it first appears already in that
			// state.
			footerView.setState(state);
			adapter.addFooterView(footerView);
		} else {
			footerView.setState(state);
		}
		if (state == LoadingFooter.State.NetWorkError) {
			// Only the error state sets the click listener; other states leave whatever listener
			// the footer already has.
			footerView.setOnClickListener(errorListener);
		}
		// Scrolls to the last position of the outer adapter so the end of the list and its footer
		// come into view.
		recyclerView.scrollToPosition(adapter.getItemCount() - 1);
	}

	/**
	 * 只改已有底部的状态
	 */
	public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
		RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
		if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
			return;
		}
		LoadingFooter footerView = getFooter((HeaderAndFooterRecyclerViewAdapter) outerAdapter);
		// Never adds a footer; with none present, the call does nothing.
		if (footerView != null) {
			footerView.setState(state);
		}
	}

	/**
	 * 底部的状态，没有底部时为 Normal
	 */
	public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
		RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
		if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
			LoadingFooter footerView = getFooter((HeaderAndFooterRecyclerViewAdapter) outerAdapter);
			if (footerView != null) {
				return footerView.getState();
			}
		}
		return LoadingFooter.State.Normal;
	}

	private static LoadingFooter getFooter(HeaderAndFooterRecyclerViewAdapter adapter) {
		// Only a footer that is a LoadingFooter counts; any other footer view is treated as none.
		if (adapter.getFooterViewsCount() > 0) {
			View footer = adapter.getFooterView();
			if (footer instanceof LoadingFooter) {
				return (LoadingFooter) footer;
			}
		}
		return null;
	}
}
