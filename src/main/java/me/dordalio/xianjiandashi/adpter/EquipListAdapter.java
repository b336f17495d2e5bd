/*
 * Lists equipment source strings, one per row. getView casts the inflated view straight to
 * TextView, so the root of tz_equip_source_item must be a TextView. A null list counts as empty.
 */
package me.dordalio.xianjiandashi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.dordalio.xianjiandashi.R;

/**
 * 装备获取途径，一行一个
 */
public class EquipListAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public EquipListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tz_equip_source_item, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
