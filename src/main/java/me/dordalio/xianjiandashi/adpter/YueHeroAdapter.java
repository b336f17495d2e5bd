/*
 * Grid adapter for cards showing each CardsModel's icon and title in tz_yue_hero_item, reusing
 * views through a holder. Images load through MyBaseActivity's shared imageLoader and options, so
 * the context must be that activity type. GridAdapter inherits everything from here.
 */
package me.dordalio.xianjiandashi.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.activity.MyBaseActivity;
import me.dordalio.xianjiandashi.bean.CardsModel;

/**
 * 约人、元神、猜猜的卡牌格子：头像和名称
 */
public class YueHeroAdapter extends BaseAdapter {

	private List<CardsModel> list;
	/**
	 * Typed as MyBaseActivity to reach its imageLoader and options fields in getView.
	 */
	private MyBaseActivity context;

	public YueHeroAdapter(List<CardsModel> list, MyBaseActivity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tz_yue_hero_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.tz_yue_hero_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tz_yue_hero_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardsModel card = list.get(position);
		holder.name.setText(card.getTitle());
		// Called on every bind, so a recycled cell loads the image for its new position.
		context.imageLoader.displayImage(card.getIcon(), holder.icon, context.options);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
