/*
 * Asks the server for navigation, database and client updates. Each public method builds a query
 * URL and passes it to get, which fetches the reply with return_json and parses it with Gson into
 * the requested bean.
 */
package me.dordalio.xianjiandashi.impl;

import android.content.Context;

import com.google.gson.Gson;

import java.net.URLEncoder;

import me.dordalio.xianjiandashi.Const.ConstantValue;
import me.dordalio.xianjiandashi.bean.Client_Version_model;
import me.dordalio.xianjiandashi.bean.Nav_Version_model;
import me.dordalio.xianjiandashi.bean.Sql_NeedUpdate_model;
import me.dordalio.xianjiandashi.getJson.return_json;

/**
 * 向服务器查询更新（导航、数据库、客户端），失败返回null
 */
public class NavEngine_Impl {
	private Context context;

	public NavEngine_Impl(Context context) {
		this.context = context;
	}

	/**
	 * 导航更新
	 * 
	 * @param nav_version 本地导航版本
	 */
	public Nav_Version_model getNav_Update(int nav_version) {
		return get(ConstantValue.NAVUPDATE + "?nav_version=" + nav_version, Nav_Version_model.class);
	}

	/**
	 * 数据库更新
	 * 
	 * @param version 本地数据库版本
	 */
	public Sql_NeedUpdate_model getNeed_Update(float version) {
		return get(ConstantValue.UPDATE + "?version=" + version, Sql_NeedUpdate_model.class);
	}

	/**
	 * 客户端更新
	 * 
	 * @param version 当前客户端版本名
	 */
	public Client_Version_model getClient_Version(String version) {
		try {
			// The version name is URL-encoded, so for example "1.0 beta" is sent as "1.0+beta".
			return get(ConstantValue.VERSION + "?version=" + URLEncoder.encode(version, "utf-8"), Client_Version_model.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Any failure, such as no network, a timeout or JSON that does not fit the type, is printed
	 * and turned into null.
	 */
	private <T> T get(String url, Class<T> type) {
		try {
			String json = return_json.getCode(url).readString();
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
