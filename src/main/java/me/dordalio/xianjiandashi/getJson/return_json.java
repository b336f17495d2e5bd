/*
 * Fetches a URL and reads the whole body. getCode opens the connection, and readString drains and
 * closes the stream, so readString works only once per instance.
 */
package me.dordalio.xianjiandashi.getJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络获取Json文本
 */
public class return_json {
	private InputStream in;

	private return_json(InputStream in) {
		this.in = in;
	}

	/**
	 * 打开地址（GET）
	 */
	public static return_json getCode(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		// getInputStream sends the request and throws IOException on connection failure, on a
		// timeout after 5 seconds, or on an HTTP error status.
		return new return_json(conn.getInputStream());
	}

	/**
	 * 读出全部内容
	 */
	public String readString() throws IOException {
		ByteArrayOutputStream bus = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			bus.write(buf, 0, len);
		}
		in.close();
		return new String(bus.toByteArray(), "utf-8");
	}
}
