/*
 * Replaces the scroll listener of the HeaderAndFooterRecyclerView library
 * (com.cundong.recyclerview), which no registry here serves, in the form this app uses: onBottom()
 * runs when scrolling comes to rest with the last item visible.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// GridLayoutManager is a LinearLayoutManager too.
		if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof LinearLayoutManager)) {
			return;
		}
		int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1) {
			onBottom();
		}
	}

	public abstract void onBottom();
}
