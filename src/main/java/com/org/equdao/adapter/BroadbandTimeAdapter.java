/*
 * Lists broadband contract lengths as buttons, turning the month counts 12 and 24 into 1年 and 2年
 * and highlighting the row at the selected index. changeBack sets that index and redraws. Before
 * any call the index is 0, so the first row starts highlighted.
 */
package com.org.equdao.adapter;

import android.annotation.SuppressLint;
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
 * 选择宽带时间
 */

public class BroadbandTimeAdapter extends BaseAdapter {

    public static final String TAG = "BroadbandTimeAdapter";
    private List<String> comboList;
    private Context mContext;
    private int tag; // 当前选中的位置

    public BroadbandTimeAdapter(Context context, List<String> comboList) {
        this.mContext = context;
        this.comboList = comboList;
    }

    /**
     * Stores the selected index; an index past the end leaves every row unhighlighted.
     */
    public void changeBack(int tag) {
        this.tag = tag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comboList.size();
    }

    @Override
    public Object getItem(int position) {
        return comboList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list, null);

            holder = new ViewHolder();
            holder.tv_item = (TextView) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Only the exact strings 12 and 24 are mapped; any other value leaves the text view's
        // current text as it is.
        if (comboList.get(position).equals("12")) {
            holder.tv_item.setText("1年");
        }
        if (comboList.get(position).equals("24")) {
            holder.tv_item.setText("2年");
        }

        // The selected row gets sbtn with white text, and the rest get nbtn with grey, so a reused
        // row never keeps another row's highlight. After changeBack(1) on ["12", "24"], 2年 is the
        // highlighted row.
        if (position == tag) {

            holder.tv_item.setBackgroundResource(R.drawable.sbtn);
            holder.tv_item.setTextColor(Color.parseColor("#ffffff"));
        }
        else {
            holder.tv_item.setBackgroundResource(R.drawable.nbtn);
            holder.tv_item.setTextColor(Color.parseColor("#565758"));
        }
        return convertView;
    }

    /**
     * Kept as the row's tag, so a reused row skips findViewById.
     */
    public static class ViewHolder {
        TextView tv_item;
    }
}
