/*
 * Holds one row of filter options for the item table. Each Select pairs a shown label with a where
 * fragment, empty for the all option, that the caller adds to its query.
 */
package me.dordalio.xianjiandashi.nav.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 装备筛选行，条件作用于表 item
 */
public class ItemMenu implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Select> select;

	public List<Select> getSelect() {
		return select;
	}

	/**
	 * 选项：value 为显示的文字，where 为 SQL 条件 (不含 "where"，"全部" 为空)
	 */
	public static class Select implements Serializable {
		private static final long serialVersionUID = 1L;

		private String value;
		private String where;

		public String getValue() {
			return value;
		}

		public String getWhere() {
			return where;
		}
	}
}
