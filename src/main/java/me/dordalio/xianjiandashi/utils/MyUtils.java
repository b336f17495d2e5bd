/*
 * Converts between a list of CardsModel and a map keyed by the card id as a string.
 */
package me.dordalio.xianjiandashi.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dordalio.xianjiandashi.bean.CardsModel;

public class MyUtils {

	/**
	 * 选中的英雄表(以id为键)转为列表
	 */
	public static List<CardsModel> setMapToList(Map<String, CardsModel> map) {
		// The order follows HashMap iteration, not the order in which the cards were added.
		return new ArrayList<CardsModel>(map.values());
	}

	/**
	 * 英雄列表转为以id(字符串)为键的表
	 */
	public static Map<String, CardsModel> setListToMap(List<CardsModel> list) {
		Map<String, CardsModel> map = new HashMap<String, CardsModel>();
		for (int i = 0; i < list.size(); i++) {
			// Duplicate ids keep only the later card: two cards with id 3 leave one entry "3"
			// holding the second.
			map.put(list.get(i).getId() + "", list.get(i));
		}
		return map;
	}
}
