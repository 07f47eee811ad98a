/*
 * Replaces DbException of xUtils 2 (com.lidroid.xutils.exception), which no registry here serves:
 * the checked exception that DbUtils throws.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
