/*
 * Wraps a Baidu LocationClient whose option is set once at construction. Listeners, options and
 * start/stop all go through synchronized methods on this service. A null listener or option is
 * rejected with false, or ignored, and the client is not touched.
 */
package com.org.equdao.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 */
public class LocationService {

	private LocationClient client;
	/**
	 * Created lazily and then reused, so every call to getDefaultLocationClientOption returns this
	 * same object.
	 */
	private LocationClientOption mOption;

	public LocationService(Context locationContext) {
		client = new LocationClient(locationContext);
		// The client starts with the option object cached in mOption.
		client.setLocOption(getDefaultLocationClientOption());
	}

	public synchronized boolean registerListener(BDLocationListener listener) {
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public synchronized void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	public synchronized boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		client.setLocOption(option);
		return true;
	}

	public synchronized LocationClientOption getDefaultLocationClientOption() {
		// A new option has no settings changed by this code; callers must adjust it themselves.
		if (mOption == null) {
			mOption = new LocationClientOption();
		}
		return mOption;
	}

	public synchronized void start() {
		client.start();
	}

	public synchronized void stop() {
		client.stop();
	}
}
