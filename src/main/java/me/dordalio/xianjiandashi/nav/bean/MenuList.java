/*
 * Describes one home menu entry. type decides between opening a local module by key and opening
 * url, and drawable chooses between a local icon and the network icon.
 */
package me.dordalio.xianjiandashi.nav.bean;

import java.io.Serializable;

/**
 * 首页菜单项：type 为 "module" 时按 key 打开本地模块，否则打开 url
 */
public class MenuList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String key;
	private String url;
	private String icon;// 网络图标
	private String desc;
	private int drawable;// 本地图标资源，0 表示用 icon

	/**
	 * Fields are set only here and have no setters, so an entry cannot be changed after
	 * construction.
	 */
	public MenuList(String type, String name, String key, String url,
			String icon, String desc, int drawable) {
		this.type = type;
		this.name = name;
		this.key = key;
		this.url = url;
		this.icon = icon;
		this.desc = desc;
		this.drawable = drawable;
	}

	public String getType() { return type; }
	public String getName() { return name; }
	public String getKey() { return key; }
	public String getUrl() { return url; }
	public String getIcon() { return icon; }
	public String getDesc() { return desc; }
	public int getDrawable() { return drawable; }
}
