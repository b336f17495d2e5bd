/*
 * Holds shared string constants: file paths relative to an app folder, preference keys for stored
 * version values, and endpoint URLs for note lists, version checks, app updates and navigation
 * updates.
 */
package me.dordalio.xianjiandashi.Const;

public class ConstantValue {
	/**
	 * These first three fields are not final, so any code can reassign them at runtime.
	 */
	public static String APP_SAVE_DIR = "xianjian.apk";
	public static String DATABASE_VERSION = "database_Version";
	public static String NOTELIST = "http://api.portal.example/api/notelist";
	public static final String VERSION = "http://api.portal.example/api/version";
	public static final String UPDATE = "http://api.portal.example/api/update";
	public static final String CARDS_DB_SAVE_DIR = "XianJian/cards.db";
	public static final String NAV_SAVE_DIR = "XianJian/nav.json";
	public static final String CLIENT_SAVE_DIR = "XianJian/client_json.txt";
	public static final String CARDS_SQL_SAVE_DIR ="XianJian/cards.sqlite";
	public static final String NAVUPDATE = "http://api.portal.example/api/navUpdate";
	public static final String NAV_VERSION = "nav_Version";
}
