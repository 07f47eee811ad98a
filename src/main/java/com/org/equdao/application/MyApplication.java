/*
 * Runs at process start to set up the location service, map SDK, push service and Universal Image
 * Loader. It then exposes the loader and two display option sets through static fields. These
 * fields are filled only in onCreate via initImageLoader, so the static getters return null if
 * read before that. A static LruCache, reachable through getCache, is also shared across the app.
 */
package com.org.equdao.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.org.equdao.equdao.R;
import com.org.equdao.util.LocationService;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	/**
	 * The support LruCache counts entries by default, so this limit is 10,485,760 objects rather
	 * than 10 MiB unless sizeOf is overridden.
	 */
	public static LruCache<String, Object> cache = new LruCache<String, Object>(
			10 * 1024 * 1024);

	private MyApplication appContext;

	public static LocationService locationService;
	public static Map<String, Long> map;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		/***
		 * 初始化定位sdk
		 */
		locationService = new LocationService(getApplicationContext());
		/**
		 * 初始化地图SDK
		 */
		SDKInitializer.initialize(this);

		// Debug mode makes the push SDK log verbosely; init must follow so it registers with this
		// context.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		initImageLoader();
	}

	/**
	 * Walks the running app processes and returns the processName of the one whose pid equals pID,
	 * or null when none matches; an exception on one entry just skips it.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	/**
	 * Builds the global loader config with three worker threads, FIFO queueing and an LRU disk
	 * cache, then two option sets: small caches in memory and on disk, big only on disk to keep
	 * large bitmaps out of memory. Both decode RGB_565 with power-of-two subsampling. Their
	 * Handler binds to the calling thread, here the main thread from onCreate.
	 */
	public void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/EqudaoCache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				// 设置线程的优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024).memoryCacheSizePercentage(13) // 缓存用可用内存的1/8
				.diskCache(createDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(200)
				// 缓存的文件名
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs() // Remove for release app
				.build();
		// The loader must be initialised before any display call, or loading fails.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// 小图的读取配置
		MyApplication.smallOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				// 加载图片时的图片
				.showStubImage(R.drawable.loading)
				// 加载失败时的图片
				.showImageForEmptyUri(R.drawable.loadingfail)
				.showImageOnFail(R.drawable.loadingfail).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565) // 一个像素占2个字节
				.displayer(new SimpleBitmapDisplayer()) // 不带动画
				.handler(new Handler()).build();
		// 大图的读取配置
		MyApplication.bigOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				// 加载图片时的图片
				.showStubImage(R.drawable.loading)
				// 加载失败时的图片
				.showImageForEmptyUri(R.drawable.loadingfail)
				.showImageOnFail(R.drawable.loadingfail).cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565) // 一个像素占2个字节
				.displayer(new SimpleBitmapDisplayer()) // 不带动画
				.handler(new Handler()).build();

	}

	/**
	 * Tries an LRU disk cache capped at 50 * 1024 * 1024 = 52,428,800 bytes and 200 files; if it
	 * throws IOException, it falls back to an unbounded cache in the same directory.
	 */
	private DiskCache createDiskCache(File cacheDir) {
		try {
			return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(),
					50 * 1024 * 1024, 200);
		} catch (IOException e) {
			return new UnlimitedDiskCache(cacheDir);
		}
	}

	public static LruCache<String, Object> getCache() {
		return cache;
	}

	/**
	 * Set in initImageLoader and read through the static getters below.
	 */
	public static ImageLoader imageLoader;
	public static DisplayImageOptions smallOptions;
	public static DisplayImageOptions bigOptions;

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static DisplayImageOptions getSmallOptions() {
		return smallOptions;
	}

	public static DisplayImageOptions getBigOptions() {
		return bigOptions;
	}
}
