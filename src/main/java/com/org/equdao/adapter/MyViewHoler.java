/*
 * Groups public references to one row's text view, layout and check box.
 */
package com.org.equdao.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyViewHoler {
	public TextView tv;
	public LinearLayout layout;
	public CheckBox cb;
}
