/*
 * Shows one filter tab in the hero-selection screen. onCreateView inflates the tab, sets its title
 * and fixed width, and forwards taps to DordalioXianYuanListActivity.onChangeTab with the tab's
 * index and typeindex. setSelected and setUnselect change the text color and record the state in
 * thIco. They use theTextView, which exists only after onCreateView, so they must not be called
 * before the view is created.
 */
package me.dordalio.xianjiandashi.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.dordalio.xianjiandashi.activity.R;
import me.dordalio.xianjiandashi.activity.DordalioXianYuanListActivity;

/**
 * 仙缘选择英雄界面的筛选标签
 */
@SuppressLint("ValidFragment")
public class CustomXianyuanTitleFragment extends Fragment {
	public int index = 0;//是主动选择的哪个标签
	public int typeindex=0;//是主动选择的哪个混合标签里的标签
	int selected=R.color.title_text;
	int unselected=R.color.title_text_change;
	public int thIco;
	public TextView theTextView;
	public String theTitle;
	public DordalioXianYuanListActivity listener;
	public int view_width=0;

	/**
	 * Used when the system recreates the fragment; all fields then keep their defaults, so
	 * listener is null and taps do nothing.
	 */
	public CustomXianyuanTitleFragment(){
		
	}
	public CustomXianyuanTitleFragment(String title,int Width, int index_,
			DordalioXianYuanListActivity lis, int typeindex_) {
		view_width=Width;
		theTitle = title;
		index = index_;
		typeindex=typeindex_;
		listener = lis;
		thIco=unselected;
	}
		
		
	public void setUnselect()
	{
		thIco=unselected;
		theTextView.setTextColor(getResources().getColor(selected));
	}
	public void setSelected()
	{
		thIco=selected;
		theTextView.setTextColor(getResources().getColor(unselected));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.tz_yuanshen_title_item, container, false);
		theTextView = (TextView) view.findViewById(R.id.title_text);
		theTextView.setText(theTitle);
		ViewGroup.LayoutParams layoutparams=new ViewGroup.LayoutParams(view_width, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutparams);
		// Stores the tab index on the text view, so code holding only the view can find which tab
		// it belongs to.
		theTextView.setTag(index);
		view.setOnClickListener(new View.OnClickListener()
		{		
			

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChangeTab(index,typeindex);
				}
				
			}
		});
		return view;
	}
	
	
}
