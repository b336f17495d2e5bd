/*
 * Loads the saved navigation file as UTF-8 text for the caller to parse.
 */
package me.dordalio.xianjiandashi.getJson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import me.dordalio.xianjiandashi.Const.ConstantValue;

/**
 * 读取本地导航文件 nav.json
 */
public class getNavJson {

	/**
	 * @param path 应用files目录（以/结尾）
	 * @return nav.json的文本，读取失败为null
	 */
	public static String show(String path) {
		try {
			// The file name is appended directly, so path must already end with a slash; a missing
			// file raises an IOException and the method then returns null.
			InputStream is = new FileInputStream(path + ConstantValue.NAV_SAVE_DIR);
			ByteArrayOutputStream bus = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) != -1) {
				bus.write(buf, 0, len);
			}
			is.close();
			return new String(bus.toByteArray(), "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
