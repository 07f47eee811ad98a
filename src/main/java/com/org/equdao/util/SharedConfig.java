/*
 * Opens the private "config" preferences file, which is separate from the "share_data" file used
 * by SharedPreferencesUtils.
 */
package com.org.equdao.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedConfig {

	private Context context;

	public SharedConfig(Context context) {
		this.context = context;
	}

	public SharedPreferences GetConfig() {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
