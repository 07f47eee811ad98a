/*
 * Tracks the order-flow activities by weak reference so they can all be finished together after
 * payment. Activities join with addActivity. finishAll closes the live ones, and removeAllActivity
 * then empties the list.
 */
package com.org.equdao.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单流程的Activity堆栈：支付完成后一起关闭
 */
public class ActivityCollectorUtils {

	/**
	 * Weak references keep the list from holding finished activities in memory; cleared entries
	 * stay in the list until removeAllActivity.
	 */
	private static List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	/**
	 * 添加Activity到堆栈
	 */
	public static void addActivity(Activity activity) {
		for (WeakReference<Activity> ref : activities) {
			// Identity check, so adding the same activity twice keeps a single entry.
			if (ref.get() == activity) {
				return;
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 退出所有Activity
	 */
	public static void finishAll() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// Skips entries whose activity has been collected or is already finishing; entries are
			// not removed here.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 清空Activity堆栈
	 */
	public static void removeAllActivity() {
		activities.clear();
	}
}
