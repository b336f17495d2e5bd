// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry serves: reads one SQLite file
// through Android's SQLiteDatabase, as raw cursors or as entities mapped by their @Id / @Column names.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DbUtils {
	private final File file;
	private SQLiteDatabase database;
	private boolean debug;

	private DbUtils(File file) {
		this.file = file;
	}

	/** The file is opened (and created with its folder if missing) at the first query. */
	public static DbUtils create(Context context, String dir, String name) {
		return new DbUtils(new File(dir, name));
	}

	/** Nothing here writes, so there is no transaction to allow. */
	public void configAllowTransaction(boolean allowTransaction) {
	}

	/** Logs each SQL text that is run. */
	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Map<String, Field> fields = new TreeMap<String, Field>(String.CASE_INSENSITIVE_ORDER);
		for (Class<?> c = selector.entityType; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				Id id = f.getAnnotation(Id.class);
				// Only @Id and @Column fields are filled in this stub; xUtils also maps
				// unannotated fields by their own names unless they are marked @Transient.
				if (column != null || id != null) {
					f.setAccessible(true);
					fields.put(column != null ? column.column() : id.column(), f);
				}
			}
		}
		// A missing table makes the query fail with a DbException here, whereas xUtils' findAll
		// first checks that the table exists and returns null if it does not.
		Cursor cursor = execQuery(selector.toSqlInfo());
		List<T> list = new ArrayList<T>();
		try {
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				T entity = (T) selector.entityType.getDeclaredConstructor().newInstance();
				for (int i = 0; i < names.length; i++) {
					Field f = fields.get(names[i]);
					if (f != null && !cursor.isNull(i)) {
						f.set(entity, value(cursor, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException | SQLException e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Only the five primitive types are converted here; any other field type gets the column as a
	 * String, so a boxed Integer, a Date or a byte[] field makes f.set throw an
	 * IllegalArgumentException that findAll does not wrap, while xUtils converts such types
	 * through its column converters.
	 */
	private static Object value(Cursor cursor, int i, Class<?> type) {
		if (type == int.class) return cursor.getInt(i);
		if (type == long.class) return cursor.getLong(i);
		if (type == float.class) return cursor.getFloat(i);
		if (type == double.class) return cursor.getDouble(i);
		if (type == boolean.class) return cursor.getInt(i) != 0;
		return cursor.getString(i);
	}

	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		Cursor cursor = execQuery(selector.toSqlInfo());
		List<DbModel> list = new ArrayList<DbModel>();
		try {
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public Cursor execQuery(String sql) throws DbException {
		return execQuery(new SqlInfo(sql));
	}

	/** Integers are bound as numbers, everything else as text. */
	public Cursor execQuery(final SqlInfo info) throws DbException {
		if (debug) Log.d("DbUtils", info.sql);
		try {
			if (database == null) {
				file.getParentFile().mkdirs();
				database = SQLiteDatabase.openOrCreateDatabase(file, null);
			}
			return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
					for (int i = 0; i < info.bindArgs.length; i++) {
						Object arg = info.bindArgs[i];
						if (arg instanceof Integer) query.bindLong(i + 1, (Integer) arg);
						else query.bindString(i + 1, String.valueOf(arg));
					}
					return new SQLiteCursor(driver, table, query);
				}
			}, info.sql, null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}
