package com.org.equdao.view.Recyclerviewheadandfoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Plain full-width header that the client and hot-sale lists put above their rows. It has no
 * content of its own.
 */
public class SampleHeader extends RelativeLayout {

	public SampleHeader(Context context) {
		super(context);
		setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
