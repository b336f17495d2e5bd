/*
 * Splits text at commas; String.split drops trailing empty parts.
 */
package me.dordalio.xianjiandashi.utils;

/**
 * 解析并获取颜色数据  
 */
public class SetColor {
	public static String[] set(String string) {
		
		String[] stringArray =	string.split(",");
		return	stringArray;
	}
}
