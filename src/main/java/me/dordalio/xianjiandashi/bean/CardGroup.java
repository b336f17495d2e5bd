/*
 * A row of card_group, mapped to columns by xUtils annotations with id as the primary key.
 * meta_type and meta_value have getters only, so no code here sets them by hand. They carry the
 * values read from the table.
 */
package me.dordalio.xianjiandashi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 卡牌组合 (表 card_group)：item_id 为物品时是装备所属卡牌；为卡牌时是羁绊，
 * 同阵容时 card_id 得 meta_type(攻、防、灵、体、速) 加 meta_value%
 */
@Table(name = "card_group")
public class CardGroup {
	@Id(column = "id")
	private int id;
	@Column(column = "item_id")
	private int itemId;
	/**
	 * Read together with itemId as the class comment describes.
	 */
	@Column(column = "card_id")
	private int cardId;
	@Column(column = "name")
	private String name;
	@Column(column = "description")
	private String description;
	@Column(column = "meta_type")
	private String meta_type;
	/**
	 * A whole percentage, so 10 means +10% to the stat named by meta_type.
	 */
	@Column(column = "meta_value")
	private int meta_value;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getItemId() { return itemId; }
	public void setItemId(int itemId) { this.itemId = itemId; }
	public int getCardId() { return cardId; }
	public void setCardId(int cardId) { this.cardId = cardId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getMeta_type() { return meta_type; }
	public int getMeta_value() { return meta_value; }
}
