// Stand-in for xUtils 2's Selector (com.lidroid.xutils), which no registry serves: builds a SELECT on an
// entity's @Table, with each condition's value bound as a parameter ("in" takes an int array).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	public final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private String columns = "*";
	private int limit = -1;
	private int offset = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		return add(" WHERE ", column, op, value);
	}

	public Selector and(String column, String op, Object value) {
		return add(" AND ", column, op, value);
	}

	public Selector or(String column, String op, Object value) {
		return add(" OR ", column, op, value);
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Selector select(String... columns) {
		this.columns = String.join(",", columns);
		return this;
	}

	private Selector add(String joint, String column, String op, Object value) {
		where.append(joint).append(column.trim()).append(' ').append(op.trim()).append(' ');
		// Only an int[] is expanded into "(?,?,…)"; any other array or a List is bound whole as
		// one text parameter, while xUtils expands any array or Iterable for "in".
		if (value instanceof int[]) {
			int[] values = (int[]) value;
			where.append('(');
			for (int i = 0; i < values.length; i++) {
				where.append(i == 0 ? "?" : ",?");
				args.add(values[i]);
			}
			where.append(')');
		} else {
			where.append('?');
			args.add(value);
		}
		return this;
	}

	public SqlInfo toSqlInfo() {
		return new SqlInfo("SELECT " + columns + " FROM " + entityType.getAnnotation(Table.class).name() + where
				+ (limit >= 0 ? " LIMIT " + limit : "") + (offset >= 0 ? " OFFSET " + offset : ""), args.toArray());
	}
}
