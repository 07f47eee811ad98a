/*
 * Sets a vertical linear layout on a RecyclerView and attaches a scroll listener.
 */
package com.org.equdao.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class setLayoutManagerUtil {

	/**
	 * 纵向列表，并挂上加载更多的滚动监听（重复调用时监听只挂一次）
	 */
	public static void setLayoutManager(Context context, RecyclerView recyclerView,
			RecyclerView.OnScrollListener onScrollListener) {
		// A new layout manager is created on every call.
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Removing first means a repeated call never attaches the same listener twice; removing a
		// listener that was never added does nothing.
		recyclerView.removeOnScrollListener(onScrollListener);
		recyclerView.addOnScrollListener(onScrollListener);
	}
}
