/*
 * Replaces HeaderAndFooterRecyclerViewAdapter of the HeaderAndFooterRecyclerView library
 * (com.cundong.recyclerview), which no registry here serves. Real: it shows the header views, then
 * the inner adapter's rows (at position - header count), then the footer views, and forwards the
 * inner adapter's change notifications with the header offset.
 */
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** View types of the header views are TYPE_HEADER + index, of the footer views TYPE_FOOTER + index. */
	private static final int TYPE_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

	private final RecyclerView.Adapter innerAdapter;
	private final List<View> headerViews = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();

	private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			int headerCount = getHeaderViewsCount();
			for (int i = 0; i < itemCount; i++) {
				notifyItemMoved(fromPosition + headerCount + i, toPosition + headerCount + i);
			}
		}
	};

	public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
		this.innerAdapter = innerAdapter;
		innerAdapter.registerAdapterDataObserver(dataObserver);
	}

	public RecyclerView.Adapter getInnerAdapter() {
		return innerAdapter;
	}

	public void addHeaderView(View header) {
		headerViews.add(header);
		notifyDataSetChanged();
	}

	public void addFooterView(View footer) {
		footerViews.add(footer);
		notifyDataSetChanged();
	}

	/** The first footer view, or null. */
	public View getFooterView() {
		return footerViews.isEmpty() ? null : footerViews.get(0);
	}

	public int getHeaderViewsCount() {
		return headerViews.size();
	}

	public int getFooterViewsCount() {
		return footerViews.size();
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		int headerCount = headerViews.size();
		int innerCount = innerAdapter.getItemCount();
		if (position < headerCount) {
			return TYPE_HEADER + position;
		}
		if (position < headerCount + innerCount) {
			return innerAdapter.getItemViewType(position - headerCount);
		}
		return TYPE_FOOTER + position - headerCount - innerCount;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
			return new ViewHolder(headerViews.get(viewType - TYPE_HEADER));
		}
		if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
			return new ViewHolder(footerViews.get(viewType - TYPE_FOOTER));
		}
		return innerAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int headerCount = headerViews.size();
		if (position >= headerCount && position < headerCount + innerAdapter.getItemCount()) {
			innerAdapter.onBindViewHolder(holder, position - headerCount);
		}
	}

	private static class ViewHolder extends RecyclerView.ViewHolder {

		ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
