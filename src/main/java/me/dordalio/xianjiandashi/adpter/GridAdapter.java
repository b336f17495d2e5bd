/*
 * Behaves exactly like YueHeroAdapter under its own name, and all binding comes from the parent.
 */
package me.dordalio.xianjiandashi.adpter;

import java.util.List;

import me.dordalio.xianjiandashi.activity.MyBaseActivity;
import me.dordalio.xianjiandashi.bean.CardsModel;

/**
 * 猜猜的卡牌格子：与约人、元神的格子相同，头像和名称
 */
public class GridAdapter extends YueHeroAdapter {

	public GridAdapter(List<CardsModel> list, MyBaseActivity context) {
		super(list, context);
	}
}
