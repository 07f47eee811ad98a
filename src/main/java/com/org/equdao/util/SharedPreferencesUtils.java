/*
 * Stores and reads user values in the private "share_data" file. setParam picks the editor method
 * by the value's runtime type. getParam picks the getter by the default's type, and falls back to
 * the default on any mismatch. So a stored value only comes back when it is read with a default of
 * the same type.
 */
package com.org.equdao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据：按默认值/保存值的类型存取
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "share_data";

	/**
	 * 保存数据：String、Integer、Boolean、Float、Long 原样保存，其他类型保存 String.valueOf(value)
	 */
	public static void setParam(Context context, String key, Object value) {
		if (context == null) {
			return;
		}
		// Does nothing for a null context.
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type is stored as text: a Double 1.5 becomes "1.5", and a null value
			// becomes "null".
			editor.putString(key, String.valueOf(value));
		}
		// apply updates the in-memory values at once and writes to disk in the background.
		editor.apply();
	}

	/**
	 * 读取数据：按默认值的类型读取，没有这个键（或类型不符）时返回默认值本身
	 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		if (context == null) {
			return defaultObject;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key returns the default without touching the typed getters.
		if (!sp.contains(key)) {
			return defaultObject;
		}
		try {
			if (defaultObject instanceof String) {
				return sp.getString(key, (String) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return sp.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Float) {
				return sp.getFloat(key, (Float) defaultObject);
			} else if (defaultObject instanceof Long) {
				return sp.getLong(key, (Long) defaultObject);
			}
		} catch (ClassCastException e) {
			return defaultObject;
		}
		// Defaults of any other type, such as Double, always come back unchanged, which lets
		// callers cast the result to the default's type.
		return defaultObject;
	}

	/**
	 * 清除所有数据
	 */
	public static void clearData(Context context) {
		if (context == null) {
			return;
		}
		// Removes every key in share_data, login flags included; the config file is untouched.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
	}
}
