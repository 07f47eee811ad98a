/*
 * Shows installation-area prices as rows of one text view each, labelling positions 0, 1 and 2 as
 * 城区, 近郊 and 远郊, followed by the list value and 元/月. changeBack stores an index and redraws, while
 * getView picks each label from the position alone.
 */
package com.org.equdao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.equdao.equdao.R;

import java.util.List;

/**
 * 选择装机地点并弹出价格
 */

public class BroadPriceAdapter extends BaseAdapter {

    public static final String TAG = "BroadPriceAdapter";
    private List<String> comboList;
    private Context mContext;
    private int tag; // 当前选中的位置

    public BroadPriceAdapter(Context context, List<String> comboList) {
        this.mContext = context;
        this.comboList = comboList;
    }

    /**
     * Stores the index and redraws every visible row.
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
        // Only positions 0 to 2 get text here. For comboList ["80", "100"], row 1 reads 近郊100元/月,
        // and getCount keeps a third row from being asked for.
        if (position == 0) {
            holder.tv_item.setText("城区" + comboList.get(position) + "元/月");

            // Color value 0 is fully transparent, clearing any background a reused row had.
            holder.tv_item.setBackgroundColor(0);
        }
        if (position == 1) {
            holder.tv_item.setText("近郊" + comboList.get(position) + "元/月");

            holder.tv_item.setBackgroundColor(0);
        }
        if (position == 2) {
            holder.tv_item.setText("远郊" + comboList.get(position) + "元/月");

            holder.tv_item.setBackgroundColor(0);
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
