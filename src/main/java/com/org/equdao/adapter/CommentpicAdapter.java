/*
 * List adapter that shows one image per URL string in the given list, loading each one through the
 * app-wide imageLoader with smallOptions. Rows are inflated once and reused through a Holder
 * stored as the view tag, so recycled views only have their image rebound.
 */
package com.org.equdao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.org.equdao.application.MyApplication;
import com.org.equdao.equdao.R;

import java.util.List;

/**
 * 评论图片
 */
public class CommentpicAdapter extends BaseAdapter {

	public static final String TAG = "CommentpicAdapter";
	private LayoutInflater inflater;
	List<String> list;

	public CommentpicAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, with no copy. Later changes to it appear after
		// notifyDataSetChanged is called on this adapter.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder myHolder;
		if (convertView == null) {
			myHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_commentpic, parent, false);
			myHolder.iv = (ImageView) convertView.findViewById(R.id.iv_commentpic);
			convertView.setTag(myHolder);
		} else {
			myHolder = (Holder) convertView.getTag();
		}
		MyApplication.imageLoader.displayImage(list.get(position), myHolder.iv, MyApplication.smallOptions);
		return convertView;
	}

	class Holder {
		ImageView iv;
	}
}
