/*
 * Describes one row of the home list: the category number from 1 to 4, together with the fields of
 * one notice of that category. The public slideView field keeps the SlideView that currently shows
 * the row. Code holding only the model can reach that view through it, for example to shrink it.
 */
package me.dordalio.xianjiandashi.bean;

import me.dordalio.xianjiandashi.mian_listview.ui.SlideView;

/**
 * 首页列表的一行：某类公告的第一条
 */
public class Mian_Activity_list_model {

	/** 类别：1 公告，2 活动，3 系统通知，4 礼包 */
	private int num;
	private String id;
	private String title;
	private String content;
	private String msg;
	private String s_time;
	private String e_time;
	private String url;
	/** 当前显示这一行的滑动视图 */
	public SlideView slideView;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getE_time() {
		return e_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
