/*
 * Plain stand-in for SDKInitializer of the Baidu map SDK (com.baidu.mapapi): there is no map
 * renderer to start here, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
