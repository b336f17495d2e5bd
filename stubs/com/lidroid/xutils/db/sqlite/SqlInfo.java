// Stand-in for xUtils 2's SqlInfo (com.lidroid.xutils), which no registry serves: an SQL text with the
// values bound to its '?' parameters.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	public final String sql;
	public final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}
}
