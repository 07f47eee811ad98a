/*
 * Starts the given activity class from an activity with a plain Intent that carries no extras.
 */
package com.org.equdao.util;

import android.app.Activity;
import android.content.Intent;

public class IntentUtil {

	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
