/*
 * A card row mapped by xUtils annotations to the cards table. It is Serializable so it can travel
 * in intent extras, as DordalioGuessDetailsActivity reads it under "item". Besides the stored
 * columns, @Transient fields hold values computed for a screen. The ORM skips those, so they start
 * at 0 on every loaded card. The accessors are plain, and only a few field names differ from their
 * columns.
 */
package me.dordalio.xianjiandashi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 卡牌 (表 cards)
 */
@Table(name = "cards")
public class CardsModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as fields change
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	@Id(column = "id")
	private int id;
	/**
	 * Column "Class" maps to the field type and is exposed as getType and setType.
	 */
	@Column(column = "Class")
	private int type;// 职业
	@Column(column = "Class2")
	private int Class2;// 阵营
	@Column(column = "Color")
	private int Color;// 品质颜色
	@Column(column = "Title")
	private String Title;
	@Column(column = "keywords")
	private String keywords;
	@Column(column = "Description")
	private String Description;
	@Column(column = "pinyin")
	private String pinyin;
	/**
	 * Icon is the small image used by the grid adapters, and Cover is the large image on the
	 * details screen.
	 */
	@Column(column = "Icon")
	private String Icon;
	@Column(column = "Cover")
	private String Cover;
	@Column(column = "Shadow")
	private String Shadow;
	/**
	 * The five stats are shown on the details screen in this order: maxHealth, AtnValue, MagValue,
	 * AcValue, DexValue.
	 */
	@Column(column = "DexValue")
	private int DexValue;
	@Column(column = "maxHealth")
	private int maxHealth;
	@Column(column = "AtnValue")
	private int AtnValue;
	@Column(column = "MagValue")
	private int MagValue;
	@Column(column = "AcValue")
	private int AcValue;
	@Column(column = "Source")
	private String Source;// 掉落来源，以"、"分隔
	@Column(column = "SourceUrl")
	private String SourceUrl;
	@Column(column = "InitiativeSkill")
	private int InitiativeSkill;
	@Column(column = "PassiveSkill")
	private int PassiveSkill;
	@Column(column = "love")
	private int love;// 1 为情缘卡

	// 仙缘阵容的羁绊加成(%)，不是表中的列
	@Transient
	private int isAtnValue;
	@Transient
	private int isAcValue;
	@Transient
	private int isMagValue;
	@Transient
	private int ismaxHealth;
	@Transient
	private int isDexValue;
	@Transient
	private int drawable;// 本地图片资源，0 表示用 Icon

	/**
	 * Property names follow the fields, not the columns, so getType reads the "Class" column.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getClass2() { return Class2; }
	public void setClass2(int class2) { Class2 = class2; }
	public int getColor() { return Color; }
	public void setColor(int color) { Color = color; }
	public String getTitle() { return Title; }
	public void setTitle(String title) { Title = title; }
	public String getKeywords() { return keywords; }
	public void setKeywords(String keywords) { this.keywords = keywords; }
	public String getDescription() { return Description; }
	public void setDescription(String description) { Description = description; }
	public String getPinyin() { return pinyin; }
	public void setPinyin(String pinyin) { this.pinyin = pinyin; }
	public String getIcon() { return Icon; }
	public void setIcon(String icon) { Icon = icon; }
	public String getCover() { return Cover; }
	public void setCover(String cover) { Cover = cover; }
	public String getShadow() { return Shadow; }
	public void setShadow(String shadow) { Shadow = shadow; }
	public int getDexValue() { return DexValue; }
	public void setDexValue(int dexValue) { DexValue = dexValue; }
	public int getMaxHealth() { return maxHealth; }
	public void setMaxHealth(int maxHealth) { this.maxHealth = maxHealth; }
	public int getAtnValue() { return AtnValue; }
	public void setAtnValue(int atnValue) { AtnValue = atnValue; }
	public int getMagValue() { return MagValue; }
	public void setMagValue(int magValue) { MagValue = magValue; }
	public int getAcValue() { return AcValue; }
	public void setAcValue(int acValue) { AcValue = acValue; }
	public String getSource() { return Source; }
	public void setSource(String source) { Source = source; }
	public String getSourceUrl() { return SourceUrl; }
	public void setSourceUrl(String sourceUrl) { SourceUrl = sourceUrl; }
	public int getInitiativeSkill() { return InitiativeSkill; }
	public void setInitiativeSkill(int initiativeSkill) { InitiativeSkill = initiativeSkill; }
	public int getPassiveSkill() { return PassiveSkill; }
	public void setPassiveSkill(int passiveSkill) { PassiveSkill = passiveSkill; }
	public int getLove() { return love; }
	public void setLove(int love) { this.love = love; }

	/**
	 * Accessors for the transient bonus values. They return 0 until a screen sets them.
	 */
	public int getIsAtnValue() { return isAtnValue; }
	public void setIsAtnValue(int isAtnValue) { this.isAtnValue = isAtnValue; }
	public int getIsAcValue() { return isAcValue; }
	public void setIsAcValue(int isAcValue) { this.isAcValue = isAcValue; }
	public int getIsMagValue() { return isMagValue; }
	public void setIsMagValue(int isMagValue) { this.isMagValue = isMagValue; }
	public int getIsmaxHealth() { return ismaxHealth; }
	public void setIsmaxHealth(int ismaxHealth) { this.ismaxHealth = ismaxHealth; }
	public int getIsDexValue() { return isDexValue; }
	public void setIsDexValue(int isDexValue) { this.isDexValue = isDexValue; }
	public int getDrawable() { return drawable; }
	public void setDrawable(int drawable) { this.drawable = drawable; }
}
