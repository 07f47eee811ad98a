/*
 * Replaces Selector of xUtils 2 (com.lidroid.xutils.db.sqlite), which no registry here serves. It
 * builds a query whose values stay parameters ("?"); DbUtils.findAll runs it.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE " : " AND ");
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		args.add(value == null ? null : String.valueOf(value));
		return this;
	}

	/** The entity class; for DbUtils. */
	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause with "?" for each value, or ""; for DbUtils. */
	public String getWhere() {
		return where.toString();
	}

	/** The values for the "?" in getWhere(), in order; for DbUtils. */
	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
