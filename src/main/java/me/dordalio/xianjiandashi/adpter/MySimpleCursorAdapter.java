/*
 * Despite its name, this adapter works over a list of Love_Model answers, not a cursor. Each row
 * shows the answer and "+score", taking the female or male score according to isGender. The
 * caller's layout must contain details_item_answer and details_item_score.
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
import me.dordalio.xianjiandashi.bean.Love_Model;

/**
 * 情缘回答列表：一行一个回答和所选性别的好感分（isGender 为 true 时取女方分，否则取男方分）
 */
public class MySimpleCursorAdapter extends BaseAdapter {

	private Context context;
	private List<Love_Model> list;
	private int layout;
	private boolean isGender;

	public MySimpleCursorAdapter(Context context, List<Love_Model> list, int layout, boolean isGender) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.isGender = isGender;
	}

	@Override
	public int getCount() {
		// There is no null check here, so callers must pass a list.
		return list.size();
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
			// Inflated from the caller's layout id. The child views are looked up on every bind.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		Love_Model love = list.get(position);
		((TextView) convertView.findViewById(R.id.details_item_answer)).setText(love.getAnswer());
		// With scoreMan 3 and scoreFemale 5, isGender true shows "+5" and false shows "+3".
		int score = isGender ? love.getScoreFemale() : love.getScoreMan();
		((TextView) convertView.findViewById(R.id.details_item_score)).setText("+" + score);
		return convertView;
	}
}
