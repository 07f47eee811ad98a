/*
 * Replaces HttpUtils of xUtils 2 (com.lidroid.xutils), which no registry here serves. Real work:
 * send() runs the request on a background thread (see HttpHandler) and calls back on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	/** One pool for the whole process, 3 threads as in xUtils 2. */
	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "xUtils-http");
					thread.setDaemon(true);
					return thread;
				}
			});

	/** xUtils 2 caches only GET replies; every request here is a POST, so nothing is cached. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** As configCurrentHttpCacheExpiry: no GET reply is ever cached. */
	public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
		return this;
	}

	/** Resizes the shared pool. */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		synchronized (EXECUTOR) {
			if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
				EXECUTOR.setCorePoolSize(threadPoolSize);
			} else {
				EXECUTOR.setCorePoolSize(threadPoolSize);
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
			}
		}
		return this;
	}

	/**
	 * Returns at once. On the main thread the callback then gets onStart and, unless the handler
	 * was cancelled, exactly one of onSuccess or onFailure.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack);
		handler.start(EXECUTOR);
		return handler;
	}
}
