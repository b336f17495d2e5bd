/*
 * Carries the database-update reply that NavEngine_Impl.getNeed_Update parses with Gson.
 */
package me.dordalio.xianjiandashi.bean;

/**
 * 数据库更新信息（/api/update）
 */
public class Sql_NeedUpdate_model {
	private int needupdate;// 1 需要更新
	private float version;// 服务器数据库版本
	/**
	 * Kept as a String, so the codes 1 and 2 must be compared as the strings "1" and "2", not as
	 * numbers.
	 */
	private String type;// 1.增量 sql 2.全量 sqlite
	private String file;// 更新文件地址

	public int getNeedupdate() {
		return needupdate;
	}

	public void setNeedupdate(int needupdate) {
		this.needupdate = needupdate;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
