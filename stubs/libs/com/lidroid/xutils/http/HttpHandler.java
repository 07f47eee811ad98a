/*
 * Replaces HttpHandler of xUtils 2 (com.lidroid.xutils.http), which no registry here serves. Real
 * work: one request with HttpURLConnection on a pool thread, callbacks posted to the main looper.
 * When the system property "equdao.server" is set (e.g. "http://127.0.0.1:8089"), the request goes
 * to that scheme, host and port, keeping the URL's path and query; unset, to the URL as given.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;

public class HttpHandler<T> {

	private static final int TIMEOUT = 15 * 1000;

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	/** Posts onStart to the main thread and runs the request on the executor. */
	public void start(Executor executor) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callBack.onStart();
				}
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					request();
				}
			}
		});
	}

	/** After this no callback runs. */
	public void cancel() {
		cancelled = true;
	}

	@SuppressWarnings("unchecked")
	private void request() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) target(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (params != null) {
				params.writeTo(conn);
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				String reason = conn.getResponseMessage();
				deliver(null, new HttpException(code, reason), reason);
				return;
			}
			deliver(new ResponseInfo<T>((T) readAll(conn.getInputStream())), null, null);
		} catch (IOException e) {
			deliver(null, new HttpException(e), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void deliver(final ResponseInfo<T> info, final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				if (error == null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, msg);
				}
			}
		});
	}

	private static URL target(String url) throws MalformedURLException {
		URL given = new URL(url);
		String server = System.getProperty("equdao.server");
		if (server == null || server.length() == 0) {
			return given;
		}
		URL to = new URL(server);
		return new URL(to.getProtocol(), to.getHost(), to.getPort(), given.getFile());
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
