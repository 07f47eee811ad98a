/*
 * Replaces RecyclerViewUtils of the HeaderAndFooterRecyclerView library (com.cundong.recyclerview),
 * which no registry here serves.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

	/**
	 * Adds the header when the RecyclerView's adapter is a HeaderAndFooterRecyclerViewAdapter that
	 * has no header yet; otherwise does nothing.
	 */
	public static void setHeaderView(RecyclerView recyclerView, View view) {
		RecyclerView.Adapter<?> outerAdapter = recyclerView.getAdapter();
		if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
			return;
		}
		HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
		if (adapter.getHeaderViewsCount() == 0) {
			adapter.addHeaderView(view);
		}
	}
}
