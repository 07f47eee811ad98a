/*
 * Replaces HttpRequest of xUtils 2 (com.lidroid.xutils.http.client), which no registry here serves:
 * only its nested enum of request methods is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
