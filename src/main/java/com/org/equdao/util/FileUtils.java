/*
 * Provides the file steps for picture uploads. generatePicName creates unique paths in the image
 * cache directory. compressPicture uses decodeScaled to downsample a picture and write it as JPEG.
 * copyFile and deleteFile move and remove files. decodeScaled is also used by PictureUtil with its
 * own size limit.
 */
package com.org.equdao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传图片用的文件操作
 */
public class FileUtils {

	/** 压缩后图片的最长边（像素） */
	private static final int MAX_SIDE = 1280;

	/**
	 * Shared by all callers and reset only when the process restarts; with the timestamp it keeps
	 * names apart within one millisecond.
	 */
	private static int counter = 0;

	/**
	 * 在图片缓存目录下生成一个新的图片文件名（绝对路径），目录不存在就创建
	 */
	public static synchronized String generatePicName() {
		File dir = new File(Constant.IMG_CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		counter++;
		// Produces names such as IMG_<millis>_3.jpg; nothing is created on disk except the
		// directory.
		return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + counter + ".jpg")
				.getAbsolutePath();
	}

	public static void copyFile(File src, File dst) throws IOException {
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// The nested try/finally blocks close both streams even when a read or write throws, and
		// the exception still reaches the caller.
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 把 srcPath 的图片缩小后以JPEG写到 dstPath。图片解不出来时 dstPath 保持原样
	 */
	public static void compressPicture(String srcPath, String dstPath) throws IOException {
		// Decoding happens before dstPath is opened, so a picture that cannot be decoded never
		// truncates an existing destination.
		Bitmap bitmap = decodeScaled(srcPath, MAX_SIDE);
		if (bitmap == null) {
			return;
		}
		OutputStream out = new FileOutputStream(dstPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 按2的倍数缩小解码，使最长边不超过 maxSide；解不出来时返回 null
	 */
	public static Bitmap decodeScaled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// For 4000×3000 and maxSide 1280: 4000/1 and 4000/2 are both above 1280, and 4000/4 = 1000
		// is not, so the sample size is 4 and the result is about 1000×750; when no size is known,
		// the loop does not run.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		// The result of delete is ignored; a missing file is simply skipped.
		if (file.exists()) {
			file.delete();
		}
	}
}
