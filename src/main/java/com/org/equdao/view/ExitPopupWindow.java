/*
 * Inflates the logout bottom sheet and hands both of its buttons the caller's one listener. The
 * window spans the screen width, wraps its content in height, takes focus and can be closed by a
 * touch outside it.
 */
package com.org.equdao.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.org.equdao.equdao.R;

/**
 * Bottom sheet with "退出登录" (R.id.btn_two_code) and "取消". Both buttons go to the caller's
 * listener, which dismisses the window.
 */
public class ExitPopupWindow extends PopupWindow {

	public ExitPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.view_exitpopupwindow, null);
		// Both buttons get the same listener, so the caller tells them apart by view id.
		view.findViewById(R.id.btn_two_code).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.view_exit_cancel).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background must be set for an outside touch to dismiss the window; a fully transparent
		// color keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
