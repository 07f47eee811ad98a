/*
 * Replaces ResponseInfo of xUtils 2 (com.lidroid.xutils.http), which no registry here serves: it
 * carries the reply body, decoded as UTF-8, in the field result.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
