/*
 * Grid adapter that shows each ItemModel's icon and name, reusing views through a holder. Icons
 * load through the ImageLoader singleton with its default display options, unlike YueHeroAdapter,
 * which uses the activity's options. The singleton must be initialized before the first bind.
 */
package me.dordalio.xianjiandashi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.bean.ItemModel;

/**
 * 装备格子：图标和名称
 */
public class EquipmentAdapter extends BaseAdapter {

	private List<ItemModel> list;
	private Context context;

	public EquipmentAdapter(List<ItemModel> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.tz_equip_grid_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.tz_equip_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tz_equip_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is read fresh on every bind, so a recycled cell always shows its current
		// position.
		ItemModel item = list.get(position);
		holder.name.setText(item.getName());
		// Called on every bind, including recycled cells, so the loader targets the image for this
		// position.
		ImageLoader.getInstance().displayImage(item.getIcon(), holder.icon);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
