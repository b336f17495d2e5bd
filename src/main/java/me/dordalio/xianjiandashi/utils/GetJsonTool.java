package me.dordalio.xianjiandashi.utils;

import com.google.gson.Gson;

import me.dordalio.xianjiandashi.bean.Main_Activity_listinfo_model;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;

/**
 * 数据工具类，用来连接gson  工具  实现Json数据解析
 */
public class GetJsonTool {

	/**
	 * Main_Activity_listinfo_model 发现主要数据list
	 * @param json
	 * @return Main_Activity_listinfo_model
	 */
	public static Main_Activity_listinfo_model getNoteList(String json){
		// Returns null for null input and throws JsonSyntaxException on malformed JSON.
		Gson gson =new Gson();
		Main_Activity_listinfo_model activity_listinfo =gson.fromJson(json, Main_Activity_listinfo_model.class);
		
		return activity_listinfo;
	}
	
	/**
	 * 主要导航数据解析 FromAnv：
	 * @param json
	 * @return FromAnv
	 */
	public static FromAnv getFromAnv(String json){
		Gson gson = new Gson();
		// Unknown keys are ignored; missing keys leave fields null.
		FromAnv anv =gson.fromJson(json, FromAnv.class);
		
		return anv;
	} 
}
