/*
 * Lists plain strings as option buttons and highlights the one whose position equals tag, which
 * changeBack sets before triggering a redraw. getView recycles rows through a ViewHolder and
 * rebinds text, background and color on every call, so a recycled row never keeps a stale
 * highlight.
 */
package com.org.equdao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.equdao.equdao.R;

import java.util.List;

/**
 * @des 老用户优惠适配器
 */
public class OldUserFavorableAdapter extends BaseAdapter {

	public static final String TAG = "OldUserFavorableAdapter";
	private Context mContext;
	
	/**
	 * Starts at 0, so the first option is highlighted before any changeBack call.
	 */
	private int tag;
	
	private List<String> comboList;

	public OldUserFavorableAdapter(Context mContext, List<String> comboList) {
		this.mContext = mContext;
		this.comboList = comboList;
	}

	public void changeBack(int tag) {
		this.tag = tag;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return comboList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return comboList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The inflater is fetched only when a new row must be created.
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.item_olduserfavorable, null);
			holder = new ViewHolder();
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_describe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item.setText(comboList.get(position));
		
		// The selected option gets the sbtn background with white text; every other one gets nbtn
		// with grey text.
		if (position == tag) {
			holder.tv_item.setBackgroundResource(R.drawable.sbtn);
			holder.tv_item.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.tv_item.setBackgroundResource(R.drawable.nbtn);
			holder.tv_item.setTextColor(Color.parseColor("#565758"));
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_item;
	}

}
