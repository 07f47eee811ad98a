/*
 * Shows PhoneNumer entries as rows of number, eprice and phone fee, and marks one row as chosen.
 * Rows are recycled through the convertView and Holder pattern, so each call rebinds all three
 * texts and the marker image. The chosen row is the index held in currentID, which setCurrentID
 * changes without repainting anything.
 */
package com.org.equdao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.bean.PhoneNumer;
import com.org.equdao.equdao.R;

import java.util.ArrayList;
import java.util.List;

public class NewCardSelectAdapter extends BaseAdapter {

	public static final String TAG = "NewCardSelectAdapter";
	private LayoutInflater inflater;
	Context c;
	List<PhoneNumer> list;

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	};

	public NewCardSelectAdapter(Context context, List<PhoneNumer> list) {
		inflater = LayoutInflater.from(context);
		this.c = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list without notifying, so the view shows the new data only after
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<PhoneNumer> list) {
		this.list = list;
	}

	// 当前选中项的位置
	int currentID = 0;

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder myHolder;
		if (convertView == null) {
			myHolder = new Holder();
			// Views are looked up once per inflated row and kept in the Holder tag, so recycled
			// rows skip findViewById.
			convertView = inflater.inflate(R.layout.item_selectnumber, null);
			myHolder.iv = (ImageView) convertView
					.findViewById(R.id.iv_selectnumber_select);
			myHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_selectnumber_phonenumber);
			myHolder.tv_eprice = (TextView) convertView
					.findViewById(R.id.tv_selectnumber_eprice);
			myHolder.tv_phonefee = (TextView) convertView
					.findViewById(R.id.tv_selectnumber_phonefee);
			convertView.setTag(myHolder);
		} else {
			myHolder = (Holder) convertView.getTag();
		}
		// Both branches set the image because a recycled row may still show the other state.
		if (position == currentID) {
			myHolder.iv.setBackgroundDrawable(c.getResources().getDrawable(
					R.drawable.sure));
		} else {
			myHolder.iv.setBackgroundDrawable(c.getResources().getDrawable(
					R.drawable.unsure));
		}
		myHolder.tv_number.setText(list.get(position).getNumber());
		myHolder.tv_eprice.setText(list.get(position).getEprice());
		myHolder.tv_phonefee.setText(list.get(position).getPhonefee());
		return convertView;
	}

	/**
	 * Defaults to 0, so the first row starts marked; e.g. setCurrentID(2) followed by
	 * notifyDataSetChanged() moves the mark from row 0 to row 2.
	 */
	public void setCurrentID(int currentID) {
		this.currentID = currentID;
	}

	class Holder {

		ImageView iv;
		TextView tv_number;
		TextView tv_eprice;
		TextView tv_phonefee;

	}

}
