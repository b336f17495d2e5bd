/*
 * Holds the navigation data that GetJsonTool.getFromAnv fills with Gson: menu lists of several
 * bean types, a list of hot words, and string maps for tags, tag descriptions and colors. Getters
 * hand back the stored reference and setters replace it, with no copying or null checks.
 */
package me.dordalio.xianjiandashi.nav.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 导航数据实体
 */
public class FromAnv implements Serializable {
	/**
	 * Fixed so Java serialization does not derive an ID from the class shape, which would change
	 * whenever fields change.
	 */
	private static final long serialVersionUID = 5107308204071056291L;

	public FromAnv() {
	}

	/**
	 * Gson matches JSON keys to field names, so renaming any of these fields, including their
	 * capitalization, stops that key from being read.
	 */
	private List<ItemMenu> ItemMenu;// 自定义栏目
	/**
	 * Unlike the other fields, this one has package access, so classes in this package can read it
	 * directly.
	 */
	List<String> Instance;// 实时热词
	private Map<String, String> tags;// 导航标签数据
	private Map<String, String> tags_desc;// 标签数据说明
	private Map<String, String> Colors;// 颜色分组
	private List<Articles> Articles;// 固定数据
	private List<LoveMenu> LoveMenu;// 底部栏目
	private List<CardMenu> CardMenu;// 二级界面数据
	private List<NewCardMenu> NewCardMenu;// 二级界面 百科数据
	private List<MenuList> MenuList;// 加载数据栏目

	public List<ItemMenu> getItemMenu() {
		return ItemMenu;
	}

	public void setItemMenu(List<ItemMenu> itemMenu) {
		ItemMenu = itemMenu;
	}

	public List<String> getInstance() {
		return Instance;
	}

	public void setInstance(List<String> instance) {
		Instance = instance;
	}

	public List<MenuList> getMenuList() {
		return MenuList;
	}

	public void setMenuList(List<MenuList> menuList) {
		MenuList = menuList;
	}

	/**
	 * Second accessor pair for the same MenuList field; both spellings read and write one value.
	 */
	public List<MenuList> getMenulist() {
		return MenuList;
	}

	public void setMenulist(List<MenuList> menulist) {
		MenuList = menulist;
	}

	public List<Articles> getArticles() {
		return Articles;
	}

	public void setArticles(List<Articles> articles) {
		Articles = articles;
	}

	public Map<String, String> getColors() {
		return Colors;
	}

	public void setColors(Map<String, String> colors) {
		Colors = colors;
	}

	public Map<String, String> getTags() {
		return tags;
	}

	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}

	public Map<String, String> getTags_desc() {
		return tags_desc;
	}

	public void setTags_desc(Map<String, String> tags_desc) {
		this.tags_desc = tags_desc;
	}

	public List<CardMenu> getCardMenu() {
		return CardMenu;
	}

	public void setCardMenu(List<CardMenu> cardMenu) {
		CardMenu = cardMenu;
	}

	public List<LoveMenu> getLoveMenu() {
		return LoveMenu;
	}

	public void setLoveMenu(List<LoveMenu> loveMenu) {
		LoveMenu = loveMenu;
	}

	public List<NewCardMenu> getNewCardMenu() {
		return NewCardMenu;
	}

	public void setNewCardMenu(List<NewCardMenu> newCardMenu) {
		NewCardMenu = newCardMenu;
	}

	/**
	 * Sets every field except ItemMenu, which stays null until setItemMenu is called.
	 */
	public FromAnv(List<String> instance, Map<String, String> tags,
			Map<String, String> tags_desc, Map<String, String> colors,
			List<Articles> articles, List<LoveMenu> loveMenu,
			List<CardMenu> cardMenu, List<NewCardMenu> newCardMenu,
			List<MenuList> menuList) {
		super();
		this.Instance = instance;
		this.tags = tags;
		this.tags_desc = tags_desc;
		Colors = colors;
		Articles = articles;
		LoveMenu = loveMenu;
		CardMenu = cardMenu;
		NewCardMenu = newCardMenu;
		MenuList = menuList;
	}

	@Override
	public String toString() {
		// ItemMenu is left out of this text.
		return "FromAnv [Instance=" + Instance + ", tags=" + tags
				+ ", tags_desc=" + tags_desc + ", Colors=" + Colors
				+ ", Articles=" + Articles + ", LoveMenu=" + LoveMenu
				+ ", CardMenu=" + CardMenu + ", NewCardMenu=" + NewCardMenu
				+ ", MenuList=" + MenuList + "]";
	}
}
