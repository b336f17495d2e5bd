/*
 * Holds the notice-list response that Gson fills by matching JSON keys to field names: four lists
 * of Note items, one per category, and the Imgs entries for the top banner. A key missing from the
 * response leaves its list null, so readers must check for null before iterating.
 */
package me.dordalio.xianjiandashi.bean;

import java.util.List;

/**
 * 首页公告列表数据（/api/notelist），由 Gson 按字段名填充
 */
public class Main_Activity_listinfo_model {

	/** 公告 */
	public List<Note> ggnotes;
	/** 活动 */
	public List<Note> notes;
	/** 系统通知 */
	public List<Note> sysnotes;
	/** 礼包 */
	public List<Note> lbnotes;
	/** 顶部大图 */
	public List<Imgs> imgs;

	/**
	 * 一条公告
	 */
	public static class Note {
		/**
		 * These fields have no setters; Gson writes them directly, so renaming one breaks the
		 * match with the response key.
		 */
		private String id;
		private String title;
		private String content;
		private String msg;
		private String s_time;
		private String e_time;
		private String url;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getMsg() {
			return msg;
		}

		public String getS_time() {
			return s_time;
		}

		public String getE_time() {
			return e_time;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * 顶部大图
	 */
	public static class Imgs {
		private String imgurl;
		private String title;
		private String url;

		public String getImgurl() {
			return imgurl;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
