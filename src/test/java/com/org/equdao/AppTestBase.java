package com.org.equdao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.org.equdao.server.StandInServer;
import com.org.equdao.util.MD5;
import com.org.equdao.util.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend's stand-in once on a free port and points the app's HTTP layer at it; the app's
 * screens then run as they would on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		if (server == null) {
			server = StandInServer.start(0);
		}
		System.setProperty("equdao.server", server.getUrl());
	}

	/**
	 * The emulated phone has its storage mounted, as phones do; requests go out one at a time, so
	 * that replies come back in the order the screens sent them.
	 */
	@Before
	public void setUpPhone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new HttpUtils().configRequestThreadPoolSize(1);
	}

	/** Runs the main looper until the condition holds: replies come back from the HTTP threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(10);
		}
	}

	/** Waits for the screen to start another activity and starts it, with the intent it was given. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		org.junit.Assert.assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Registers the user through the server's own endpoints when new (password "secret1") and saves
	 * the login as LoginActivity does; returns the user id.
	 */
	protected static String logIn(String mobile) throws Exception {
		if (server.findUser(mobile) == null) {
			post("/json/sendCode", "mobile", mobile, "validType", "1");
			post("/mobile/regist", "mobile", mobile, "password", MD5.encodeByMd5AndSalt("secret1"),
					"validCode", server.smsCode(mobile, "1"), "referee", "");
		}
		String userId = server.findUser(mobile).getString("userId");
		android.content.Context context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setParam(context, "islogin", true);
		SharedPreferencesUtils.setParam(context, "phonenum", mobile);
		SharedPreferencesUtils.setParam(context, "password", MD5.encodeByMd5AndSalt("secret1"));
		SharedPreferencesUtils.setParam(context, "userid", userId);
		return userId;
	}

	/** Posts a form to the server stand-in, as the app does; returns the reply. */
	protected static String post(String path, String... nameValues) throws IOException {
		StringBuilder body = new StringBuilder("originType=AND7S8A9Z");
		for (int i = 0; i < nameValues.length; i += 2) {
			body.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
