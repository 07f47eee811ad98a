/*
 * Lists strings as buttons, showing each one as is and highlighting the row at the selected index.
 * changeBack records that index and redraws. The index starts at 0, so the first row is
 * highlighted until changeBack is called.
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

public class ComboAdapter extends BaseAdapter {

    public static final String TAG = "ComboAdapter";
    private List<String> comboList;
    private Context mContext;
    /**
     * Compared against position in getView with no bounds check, so an index past the end
     * highlights nothing.
     */
    private int tag; // 当前选中的位置

    public ComboAdapter(Context context, List<String> comboList) {
        this.mContext = context;
        this.comboList = comboList;
    }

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
        // The text is the list entry unchanged, with no mapping as in the other option adapters.
        holder.tv_item.setText(comboList.get(position));

        // Both branches set the background and the text color, so a reused row never keeps another
        // row's highlight. After changeBack(2), only the third row gets sbtn with white text.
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
