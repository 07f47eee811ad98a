/*
 * Replaces HeaderSpanSizeLookup of the HeaderAndFooterRecyclerView library
 * (com.cundong.recyclerview), which no registry here serves: in a grid, header and footer rows take
 * the whole width, other rows one span.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final HeaderAndFooterRecyclerViewAdapter adapter;
	private final int spanSize;

	/** The adapter may be null while the RecyclerView has none; every row then takes one span. */
	public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
		this.adapter = adapter;
		this.spanSize = spanSize;
	}

	@Override
	public int getSpanSize(int position) {
		if (adapter == null) {
			return 1;
		}
		boolean header = position < adapter.getHeaderViewsCount();
		boolean footer = position >= adapter.getItemCount() - adapter.getFooterViewsCount();
		return header || footer ? spanSize : 1;
	}
}
