// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: downloads a URL to a
// file on a background thread through HttpURLConnection (so the JVM's proxy settings apply) and reports
// to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final int timeout;

	/** timeout, in milliseconds, for connecting and for each read. */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	/** autoResume is ignored: the file is always written anew. */
	public void download(final String url, final String target, boolean autoResume,
			final RequestCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (conn.getResponseCode() >= 300) {
						throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
					}
					final long total = conn.getContentLengthLong();
					file.getParentFile().mkdirs();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						long current = 0;
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							final long done = current += n;
							// Progress is posted after every read of up to 8192 bytes, whereas
							// xUtils throttles onLoading to the callback's rate.
							main.post(() -> callBack.onLoading(total, done, false));
						}
					}
					main.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
				} catch (final IOException e) {
					main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
				}
			}
		}.start();
	}
}
