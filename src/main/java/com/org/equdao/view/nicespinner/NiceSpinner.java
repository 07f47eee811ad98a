package com.org.equdao.view.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser drawn as a TextView. After attachDataSource it shows the first entry; a tap
 * opens the list below it, and picking an entry shows it and reports its index in the attached
 * list to the OnItemSelectedListener. Attaching data or a listener reports nothing.
 */
public class NiceSpinner extends TextView {

	private List<String> mItems = new ArrayList<String>();
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	private ListPopupWindow mPopup;

	public NiceSpinner(Context context) {
		super(context);
		setClickable(true);
	}

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	public void attachDataSource(List<String> dataset) {
		mItems = dataset;
		setText(dataset.isEmpty() ? "" : dataset.get(0));
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		showDropDown();
		return handled;
	}

	private void showDropDown() {
		mPopup = new ListPopupWindow(getContext());
		mPopup.setAnchorView(this);
		mPopup.setModal(true);
		mPopup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mItems));
		mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setText(mItems.get(position));
				mPopup.dismiss();
				if (mOnItemSelectedListener != null) {
					mOnItemSelectedListener.onItemSelected(parent, view, position, id);
				}
			}
		});
		mPopup.show();
	}
}
