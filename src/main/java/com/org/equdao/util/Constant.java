/*
 * Computes the image cache path once, from the external storage root, when the class first loads.
 */
package com.org.equdao.util;

import android.os.Environment;

public class Constant {

	/** 图片缓存目录（拍照和上传前压缩的图片） */
	public static final String IMG_CACHE_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/equdao/imgcache";
}
