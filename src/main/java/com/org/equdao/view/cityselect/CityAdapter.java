/*
 * Rows are sorted once in the constructor and drawn by getView, which adds a section header
 * whenever a row's index differs from the row above. getSections, getSectionForPosition and
 * getPositionForSection let the list's fast scroller map between SECTIONS entries and rows.
 */
package com.org.equdao.view.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.org.equdao.equdao.R;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the city list. The given list is sorted in place by pinyin, so the hot cities ("#")
 * come first and positions in the caller's list stay those of the rows. Outside search mode a
 * section title ("热门城市", "A".."Z") starts each group. Names missing from the list set with
 * setAllCityList are greyed.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

	private static final String[] SECTIONS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private int mResource;
	private boolean mInSearchMode;
	private List<String> mAllCityList;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		mResource = resource;
		// Headers and section jumps both assume that rows of one index sit together, and this sort
		// puts them together.
		Collections.sort(items, CityData.BY_PINYIN);
	}

	public void setAllCityList(List<String> allCityList) {
		mAllCityList = allCityList;
	}

	public void setInSearchMode(boolean inSearchMode) {
		mInSearchMode = inSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		// The stripped name is both the one shown and the one looked up in mAllCityList.
		String name = item.getDisplayInfo().replace("#", "");
		TextView cityName = (TextView) row.findViewById(R.id.cityName);
		cityName.setText(name);
		// Until setAllCityList is called, every name counts as covered.
		boolean covered = mAllCityList == null || mAllCityList.contains(name);
		cityName.setTextColor(getContext().getResources().getColor(covered ? R.color.view_text_dark : R.color.view_text_grey));
		TextView section = (TextView) row.findViewById(R.id.citySection);
		String index = item.getItemForIndex();
		// For indexes "B", "B", "C" at rows 0 to 2, headers show on rows 0 and 2. The else branch
		// is needed because a recycled row may still show an old header.
		if (!mInSearchMode && (position == 0 || !index.equals(getItem(position - 1).getItemForIndex()))) {
			section.setText(index.equals("#") ? "热门城市" : index);
			section.setVisibility(View.VISIBLE);
		} else {
			section.setVisibility(View.GONE);
		}
		return row;
	}

	@Override
	public Object[] getSections() {
		return SECTIONS;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			// A letter with no rows jumps to the first row of the next letter that has some.
			if (getSectionForPosition(i) >= sectionIndex) {
				return i;
			}
		}
		// A section past the last row gives the last row, and an empty list gives 0.
		return Math.max(0, getCount() - 1);
	}

	@Override
	public int getSectionForPosition(int position) {
		String index = getItem(position).getItemForIndex();
		for (int i = 0; i < SECTIONS.length; i++) {
			if (SECTIONS[i].equals(index)) {
				return i;
			}
		}
		// Any index not in SECTIONS falls into section 0, together with "#".
		return 0;
	}
}
