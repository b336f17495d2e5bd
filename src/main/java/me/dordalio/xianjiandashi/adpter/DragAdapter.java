/*
 * Binds one page of the home navigation grid, one MenuList per main_menu_item cell, reusing views
 * through a holder. The icon source is chosen in order: a non-zero local drawable, then a
 * non-empty remote icon URL loaded with the activity's shared imageLoader and options, then
 * nothing. The activity type is needed for those two fields.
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
import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.nav.bean.MenuList;

/**
 * 首页导航一页的格子：模块用本地图标，链接用网络图标，补位的格子留空
 */
public class DragAdapter extends BaseAdapter {

	private DordaLioMainActivity context;
	private List<MenuList> list;

	public DragAdapter(DordaLioMainActivity context, List<MenuList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty page instead of a crash.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.main_menu_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.main_menu_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.main_menu_item_name);
			// The holder is stored on the view, so reuse skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuList menu = list.get(position);
		holder.name.setText(menu.getName());
		// The local resource wins even when an icon URL is also set.
		if (menu.getDrawable() != 0) {
			holder.icon.setImageResource(menu.getDrawable());
		} else if (menu.getIcon() != null && !menu.getIcon().equals("")) {
			context.imageLoader.displayImage(menu.getIcon(), holder.icon, context.options);
		} else {
			// Clearing matters because a recycled cell would otherwise keep the previous cell's
			// icon.
			holder.icon.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
