/*
 * Adds nothing to NewCardSelectAdapter; it only passes the context and phone-number list to the
 * parent constructor.
 */
package com.org.equdao.adapter;

import android.content.Context;

import com.org.equdao.bean.PhoneNumer;

import java.util.List;

/**
 * 新卡选号列表，同 NewCardSelectAdapter
 */
public class NewCardSelectNumberAdapter extends NewCardSelectAdapter {

	public NewCardSelectNumberAdapter(Context context, List<PhoneNumer> list) {
		super(context, list);
	}
}
