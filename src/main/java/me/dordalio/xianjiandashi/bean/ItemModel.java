/*
 * An item or equipment row mapped by xUtils annotations to the item table. It is Serializable so
 * it can be passed in intent extras. EquipmentAdapter shows its icon and name.
 */
package me.dordalio.xianjiandashi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 物品/装备 (表 item)
 */
@Table(name = "item")
public class ItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id(column = "id")
	private int id;
	@Column(column = "name")
	private String name;
	@Column(column = "icon")
	private String icon;
	@Column(column = "description")
	private String description;
	/**
	 * For example, "a、b、c" split on "、" gives three parts, read in order as grade, base and
	 * growth.
	 */
	@Column(column = "effect")
	private String effect;// 品阶、基础、成长，以"、"分隔
	@Column(column = "source")
	private String source;// 掉落来源，以"、"分隔
	@Column(column = "type")
	private int type;
	@Column(column = "color")
	private int color;
	@Column(column = "rank")
	private int rank;

	/**
	 * The accessors map one-to-one onto the fields, with no conversion.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getEffect() { return effect; }
	public void setEffect(String effect) { this.effect = effect; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
}
