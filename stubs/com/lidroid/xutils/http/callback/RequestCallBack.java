// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils), which no registry serves: what HttpUtils
// calls on the main thread while and after a request runs.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks xUtils' onStart, onCancelled and rate setting.
 */
public abstract class RequestCallBack<T> {

	/** total is -1 when the server sends no length. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
