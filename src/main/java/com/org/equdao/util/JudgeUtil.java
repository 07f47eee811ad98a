/*
 * Each check returns true when it passes; otherwise it shows a toast and returns false, so callers
 * can write if (!check) return.
 */
package com.org.equdao.util;

import android.content.Context;

/**
 * 请求前的检查：网络、登录、用户ID。不通过时提示用户，调用处直接返回
 */
public class JudgeUtil {

	public static boolean isNet(Context context) {
		if (NetworkUtils.isNetAvailable(context)) {
			return true;
		}
		ToastUtil.showLocalToast(context, "网络不可用");
		return false;
	}

	public static boolean isLogin(Context context) {
		// A missing key or a non-boolean value falls back to the false default through getParam.
		if ((Boolean) SharedPreferencesUtils.getParam(context, "islogin", false)) {
			return true;
		}
		ToastUtil.showLocalToast(context, "请先登录");
		return false;
	}

	public static boolean isUserId(Context context) {
		String userId = (String) SharedPreferencesUtils.getParam(context, "userid", "");
		// Both an empty string and "0" count as having no user.
		if (!userId.equals("") && !userId.equals("0")) {
			return true;
		}
		ToastUtil.showLocalToast(context, "请先登录");
		return false;
	}
}
