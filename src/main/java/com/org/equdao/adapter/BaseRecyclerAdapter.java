/*
 * Keeps a list of items plus an optional header view at position 0, and leaves it to subclasses to
 * create and bind the normal rows. When a header is set, every adapter position shifts by one:
 * getItemCount adds one, getItemViewType reports TYPE_HEADER at 0, and onBindViewHolder subtracts
 * one before reading mDatas. As a result, onBind and item clicks receive the data index, not the
 * adapter position. With a GridLayoutManager the header spans the full row.
 */
package com.org.equdao.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用适配器：可加一个头部，子类实现 onCreate/onBind
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	private ArrayList<T> mDatas = new ArrayList<T>();
	private View mHeaderView;
	private OnItemClickListener<T> mListener;

	public void setOnItemClickListener(OnItemClickListener<T> li) {
		mListener = li;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		notifyItemInserted(0);
	}

	/**
	 * Appends after the existing items. A null list throws from addAll.
	 */
	public void addDatas(List<T> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * 替换全部数据
	 */
	public void setDatas(List<T> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView != null && position == 0) {
			return TYPE_HEADER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each header holder wraps the same view instance, so only one header row can be shown.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			return new Holder(mHeaderView);
		}
		return onCreate(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == TYPE_HEADER) {
			return;
		}
		// Example: with a header, adapter position 3 reads mDatas.get(2); without one, it reads
		// mDatas.get(3).
		final int pos = mHeaderView == null ? position : position - 1;
		final T data = mDatas.get(pos);
		onBind(viewHolder, pos, data);
		if (mListener != null) {
			// A new listener is attached on each bind so that it captures this row's pos and data.
			// Rows bound while mListener is null get no listener.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onItemClick(pos, data);
				}
			});
		}
	}

	/**
	 * 网格布局时头部占满一行
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Example: with a span count of 3, the header returns 3 and fills the row,
					// while each normal item returns 1.
					return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
	}

	public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

	/**
	 * RealPosition is the index into the data list, already corrected for the header.
	 */
	public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

	public static class Holder extends RecyclerView.ViewHolder {
		public Holder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener<T> {
		void onItemClick(int position, T data);
	}
}
