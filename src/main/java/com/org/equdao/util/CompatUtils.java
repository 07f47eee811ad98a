/*
 * Reads the display width in pixels from the context's resources.
 */
package com.org.equdao.util;

import android.content.Context;

public class CompatUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
