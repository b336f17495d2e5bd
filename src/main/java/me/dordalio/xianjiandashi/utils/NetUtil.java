/*
 * Checks for an active connection, stores strings in the private config preferences file, and
 * reports the SDK level as text.
 */
package me.dordalio.xianjiandashi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络检查和配置保存工具
 */
public class NetUtil {
	private static final String CONFIG = "config";

	/**
	 * 检查网络是否可用
	 * 
	 * @return true是有网络
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 读取保存的字符串
	 */
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/**
	 * 保存字符串
	 */
	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk when the method returns.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 系统SDK版本号
	 */
	public static String getSDK() {
		// For example, a device on API 19 returns "19".
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
