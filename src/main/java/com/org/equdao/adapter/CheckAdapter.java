/*
 * Shows a list of strings, each with a checkbox, with the checked state held in isSelected and
 * keyed by position. The constructor marks every position unchecked, then checks the positions
 * listed in NewBroandActivity.listsave. getView copies that state into each checkbox and records
 * the checked positions in SharedPreferences.
 */
package com.org.equdao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.org.equdao.activity.NewBroandActivity;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckAdapter extends BaseAdapter {
    public static final String TAG = "CheckAdapter";

    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> hasMap = new HashMap<Integer, View>(10);
    @SuppressLint({ "UseSparseArrays" })
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private Context context = null;
    private List<String> list = null;

    @SuppressLint("UseSparseArrays")
    public CheckAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

        isSelected.clear();
        hasMap.clear();

        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
        
        // listsave entries are taken as positions; an entry beyond the list adds a key that no row
        // reads.
        for (int h = 0; h < NewBroandActivity.listsave.size(); h++) {
            isSelected.put(NewBroandActivity.listsave.get(h), true);      
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        final MyViewHoler holder;
        if (hasMap.get(position) == null) {
            // 创建View
            holder = new MyViewHoler();
            view = LayoutInflater.from(context).inflate(R.layout.check_item, null);
            holder.tv = (TextView) view.findViewById(R.id.item_tv);
            holder.cb = (CheckBox) view.findViewById(R.id.item_cb);
            view.setTag(holder);
        } else {
            holder = (MyViewHoler) view.getTag();
            view = hasMap.get(position);
        }
        holder.tv.setText(list.get(position));
        // A missing key for this position would throw on unboxing; the constructor's fill prevents
        // that for the list it was given.
        holder.cb.setChecked(isSelected.get(position));
        // Checked rows write the key checkPos plus the position, with the position as value, for
        // example checkPos3 = 3. This method removes nothing when a row is unchecked.
        if (isSelected.get(position)) {
            SharedPreferencesUtils.setParam(context, "checkPos" + position, position);
        }
        return view;
    }

}
