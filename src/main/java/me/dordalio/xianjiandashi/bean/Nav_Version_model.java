/*
 * Carries the navigation version number and navigation file address that
 * NavEngine_Impl.getNav_Update parses with Gson from the server reply.
 */
package me.dordalio.xianjiandashi.bean;

/**
 * 导航更新信息（/api/navUpdate）
 */
public class Nav_Version_model {
	private int nav_version;// 服务器导航版本
	private String nav_jsonurl;// 导航文件地址

	public int getNav_version() {
		return nav_version;
	}

	public void setNav_version(int nav_version) {
		this.nav_version = nav_version;
	}

	public String getNav_jsonurl() {
		return nav_jsonurl;
	}

	public void setNav_jsonurl(String nav_jsonurl) {
		this.nav_jsonurl = nav_jsonurl;
	}
}
