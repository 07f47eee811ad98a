/*
 * Thin subclass that only forwards the wrapped adapter to HeaderAndFooterRecyclerViewAdapter and
 * adds no behaviour of its own.
 */
package com.org.equdao.adapter;

import android.support.v7.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * DM单详情、评论列表：可加头部和加载底部的包装适配器
 */
public class AddDmHeaderAndFooterRecyclerViewAdapter extends HeaderAndFooterRecyclerViewAdapter {

	public AddDmHeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
		super(innerAdapter);
	}
}
