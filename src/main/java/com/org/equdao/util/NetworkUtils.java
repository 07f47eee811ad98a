/*
 * Reports whether the active network is connected. Both a null context and a missing
 * ConnectivityManager count as offline.
 */
package com.org.equdao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * 网络是否可用（WIFI或移动网络已连接）。也在子线程里调用，所以这里不碰界面
	 */
	public static boolean isNetAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and therefore false.
		return info != null && info.isConnected();
	}
}
