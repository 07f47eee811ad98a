/*
 * Plain stand-in for ShareSDK (cn.sharesdk.framework), whose share services cannot be used here:
 * it hands out Platform stand-ins by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context, String appKey) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	/** No sign-in page is ever shown here, so there are no cookies to keep or remove. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
