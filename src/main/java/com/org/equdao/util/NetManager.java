/*
 * Answers whether any network, or Wi‑Fi in particular, is connected. It asks ConnectivityManager
 * on every call through a stored application context.
 */
package com.org.equdao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {

	private Context context;

	public NetManager(Context context) {
		// Storing the application context means a passed Activity is not kept alive by this
		// object.
		this.context = context == null ? null : context.getApplicationContext();
	}

	/**
	 * 是否有已连接的网络
	 */
	public boolean isOpenNetwork() {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only for a network that is connected, not one that is merely available or still
		// connecting.
		return info != null && info.isConnected();
	}

	/**
	 * WIFI是否已连接
	 */
	public boolean isOpenWifi() {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks specifically for the Wi‑Fi network, so a connected mobile network still returns
		// false here.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
