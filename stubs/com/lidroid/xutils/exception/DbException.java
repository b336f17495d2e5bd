// Stand-in for xUtils 2's DbException (com.lidroid.xutils), which no registry serves: a failed
// database open, query or row mapping in DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
