/*
 * Moves a file into place and writes a string to a file as UTF-8.
 */
package me.dordalio.xianjiandashi.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 移动文件，目标文件存在时被替换
	 */
	public static void movefile(String from, String to) {
		File target = new File(to);
		if (target.exists()) {
			// Deleting first means an existing target is replaced; how renameTo treats an existing
			// destination depends on the platform.
			target.delete();
		}
		new File(from).renameTo(target);
	}

	/**
	 * 把内容写入文本文件（覆盖）
	 */
	public static void contentToTxt(String path, String content) {
		try {
			// Overwrites any existing file. The parent directory must already exist, and write
			// errors are only printed.
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(content.getBytes("utf-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
