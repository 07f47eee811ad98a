/*
 * Replaces RequestParams of xUtils 2 (com.lidroid.xutils.http), which no registry here serves. The
 * body is x-www-form-urlencoded in UTF-8, or multipart/form-data when a File was added.
 */
package com.lidroid.xutils.http;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects form fields and files and writes them as a request body; unlike xUtils 2, whose
 * RequestParams hands an Apache HttpClient entity to the request, this stub writes the body itself
 * onto an HttpURLConnection through writeTo.
 */
public class RequestParams {

	private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	/** Sets the content type and writes the body. A null value is sent as its bare name. */
	void writeTo(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		if (fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getKey(), "UTF-8"));
				if (p.getValue() != null) {
					sb.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(sb.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return;
		}
		String boundary = "----xUtilsFormBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = new BufferedOutputStream(conn.getOutputStream());
		try {
			for (Map.Entry<String, String> p : bodyParams) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
				write(out, p.getValue() == null ? "" : p.getValue());
				write(out, "\r\n");
			}
			for (Map.Entry<String, File> f : fileParams.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
						+ "\"; filename=\"" + f.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(f.getValue());
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
		} finally {
			out.close();
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}
}
