/*
 * Supplies a list of City records to a list view, one row per record, each showing a contract
 * description and a price. getView first looks for a row stored under its position in a static map
 * shared by every instance. When nothing is stored there, it inflates and fills a fresh row. The
 * price comes from the FlowProduct given to the three-argument constructor, or from the first City
 * when none was given.
 */
package com.org.equdao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.equdao.bean.City;
import com.org.equdao.bean.FlowProduct;
import com.org.equdao.equdao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCardAdapter extends BaseAdapter {

	public static final String TAG = "NewCardAdapter";
	public LayoutInflater layoutInflater;
	/**
	 * Static, so rows keyed by position are shared by all adapter instances; the capacity 12 is
	 * only an initial sizing hint.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, View> hasMap = new HashMap<Integer, View>(12);

	private List<City> list;
	private Context mContext;
	private int tag;
	FlowProduct fp;
	public NewCardAdapter(Context mContext, List<City> list) {
		this.mContext = mContext;
		this.list = list;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public NewCardAdapter(Context mContext, List<City> list, FlowProduct fp) {
		this.mContext = mContext;
		this.list = list;
		this.fp = fp;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void changeBack(int tag) {
		this.tag = tag;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {

		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView;
		if (hasMap.get(position) == null) {
			contentView = layoutInflater.inflate(R.layout.item_newcards, null);
			ViewHolder holder = new ViewHolder();
			holder.rl_item = (RelativeLayout) contentView
					.findViewById(R.id.rl_item);
			holder.tv_detail = (TextView) contentView
					.findViewById(R.id.tv_item_newcar_detail);
			// Contract id "0" appends a note that the last four digits contain no 4, and id "1" a
			// note that they do; any other id leaves the detail text as inflated.
			if (list.get(position).getContractId().equals("0")) {
				holder.tv_detail
						.setText(list.get(position).getContract() + "(后四位不带4)");
			}
			if (list.get(position).getContractId().equals("1")) {
				holder.tv_detail
						.setText(list.get(position).getContract() + "(后四位带4)");
			}
			holder.tv_price = (TextView) contentView
					.findViewById(R.id.tv_item_newcard_price);
			// Without a FlowProduct every row shows the first City's recharge sale price rather
			// than its own, e.g. prices 30 and 50 both display ￥30.
			if (fp == null) {
				holder.tv_price.setText("￥"
						+ list.get(0).getRechargeSalePrice());
			} else {
				holder.tv_price.setText("￥"
						+ fp.getBagSalePrice());
			}
			contentView.setTag(holder);
			
		} else {
			// A stored row is returned as it is; none of its texts are rebound here.
			contentView = hasMap.get(position);
			ViewHolder vholder = (ViewHolder) contentView.getTag();
			
		}
		return contentView;
	}

	static class ViewHolder {
		TextView tv_price;
		TextView tv_detail;
		RelativeLayout rl_item;
		ImageView iv_picture;
	}

}
