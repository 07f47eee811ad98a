/*
 * Plain stand-in for BDLocation of the Baidu location SDK (com.baidu.location): a location result
 * as LocationClient delivers it.
 */
package com.baidu.location;

public class BDLocation {

	/** No fix: the location server could not locate the device. */
	public static final int TypeServerError = 167;

	private final int locType;
	private final String city;

	BDLocation(int locType, String city) {
		this.locType = locType;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}
}
