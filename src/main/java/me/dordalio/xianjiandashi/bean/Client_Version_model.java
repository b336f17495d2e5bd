/*
 * Plain data holder for version-check results, with no table annotations, unlike the card and item
 * beans. It is only filled and read through its accessors.
 */
package me.dordalio.xianjiandashi.bean;

/**
 * 客户端版本信息（/api/version），也保存在 XianJian/client_json.txt
 */
public class Client_Version_model {
	/**
	 * Stored as int, not boolean, so callers compare against 1 to decide.
	 */
	private int needupdate;// 1 需要更新
	private int force;// 1 强制更新
	private String version;// 最新版本名
	private String changelog;// 更新说明
	private String value;// apk下载地址
	private String qq;// 玩家QQ群
	private String qqlink;// QQ群链接

	public int getNeedupdate() {
		return needupdate;
	}

	public void setNeedupdate(int needupdate) {
		this.needupdate = needupdate;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getQqlink() {
		return qqlink;
	}

	public void setQqlink(String qqlink) {
		this.qqlink = qqlink;
	}
}
