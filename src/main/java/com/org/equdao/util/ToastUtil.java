package com.org.equdao.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 服务器返回的提示
	 */
	public static void showToast(Context context, String msg) {
		show(context, msg);
	}

	/**
	 * 本地提示
	 */
	public static void showLocalToast(Context context, String msg) {
		show(context, msg);
	}

	private static void show(Context context, String msg) {
		// a fragment's getActivity() is null once it is detached
		if (context == null) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
