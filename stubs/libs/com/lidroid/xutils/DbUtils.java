/*
 * Replaces DbUtils of xUtils 2 (com.lidroid.xutils), which no registry here serves. Real work: rows
 * in SQLite (android.database.sqlite). A table is named after the bean class; its columns are the
 * bean's declared non-static fields (int/long as INTEGER, String as TEXT; an int or long field
 * named "id" is the auto-increment key, left out on save). Values are always bound as parameters.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps bean classes to SQLite tables by reflection, accepting only String, int and long fields
 * where xUtils 2 converts many more field types.
 */
public class DbUtils {

	/** One open database per name, as in xUtils 2. */
	private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(DaoConfig daoConfig) {
		DbUtils dao = daoMap.get(daoConfig.dbName);
		if (dao == null || !dao.database.isOpen()) {
			SQLiteDatabase db = daoConfig.context.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
			// Only records the new version: xUtils 2, on a version change of an existing database,
			// calls the configured upgrade listener or else drops every table.
			db.setVersion(daoConfig.dbVersion);
			dao = new DbUtils(db);
			daoMap.put(daoConfig.dbName, dao);
		}
		return dao;
	}

	public void dropTable(Class<?> entityType) throws DbException {
		exec("DROP TABLE IF EXISTS " + tableName(entityType), new Object[0]);
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityType)).append(" (");
		List<Field> fields = fields(entityType);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ");
			if (isId(f)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(isInteger(f.getType()) ? "INTEGER" : "TEXT");
			}
		}
		exec(sql.append(')').toString(), new Object[0]);
	}

	/**
	 * Unlike xUtils 2, whose save creates a missing table first, this insert needs
	 * createTableIfNotExist to have run.
	 */
	public void save(Object entity) throws DbException {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		try {
			for (Field f : fields(entity.getClass())) {
				if (isId(f)) {
					continue;
				}
				columns.append(values.isEmpty() ? "" : ", ").append('"').append(f.getName()).append('"');
				marks.append(values.isEmpty() ? "?" : ", ?");
				values.add(f.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		exec("INSERT INTO " + tableName(entity.getClass()) + " (" + columns + ") VALUES (" + marks + ")",
				values.toArray());
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> entityType = selector.getEntityType();
		List<Field> fields = fields(entityType);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// A missing table makes this query fail with a DbException, where xUtils 2 findAll
			// returns null.
			cursor = database.rawQuery("SELECT * FROM " + tableName(entityType) + selector.getWhere(),
					selector.getArgs());
			while (cursor.moveToNext()) {
				Object entity = entityType.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = f.getType();
					if (type == int.class || type == Integer.class) {
						f.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						f.set(entity, cursor.getLong(index));
					} else {
						f.set(entity, cursor.getString(index));
					}
				}
				result.add((T) entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (InstantiationException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void exec(String sql, Object[] args) throws DbException {
		try {
			database.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static String tableName(Class<?> entityType) {
		return '"' + entityType.getName().replace('.', '_') + '"';
	}

	/** The declared non-static, non-synthetic fields; each must be a String, int or long (boxed or not). */
	private static List<Field> fields(Class<?> entityType) throws DbException {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : entityType.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
				continue;
			}
			if (f.getType() != String.class && !isInteger(f.getType())) {
				throw new DbException("unsupported column type " + f.getType() + " of " + f.getName());
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") && isInteger(f.getType());
	}

	public static class DaoConfig {

		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
