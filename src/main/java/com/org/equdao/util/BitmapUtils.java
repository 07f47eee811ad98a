/*
 * Converts between a Bitmap and Base64 JPEG text. Before encoding, the image is shrunk so its
 * longer side is at most 200 px.
 */
package com.org.equdao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 头像：Bitmap 与 Base64 字符串互转（保存在本地数据里）
 */
public class BitmapUtils {

	/** 保存的头像最长边（像素） */
	private static final int MAX_SIDE = 200;

	public static String convertBitmapToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w > MAX_SIDE || h > MAX_SIDE) {
			// A 400×300 image gives scale 200/400 = 0.5 and becomes 200×150; max(1, …) keeps a
			// very thin side from rounding to zero.
			float scale = (float) MAX_SIDE / Math.max(w, h);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static Bitmap convertStringToBitmap(String string) {
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
