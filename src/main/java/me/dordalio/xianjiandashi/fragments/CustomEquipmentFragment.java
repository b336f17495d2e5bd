/*
 * Shows one clickable tab title for DordalioEquipmentActivity. onCreateView inflates the title
 * item, fills in theTitle and, on click, reports index and typeindex to the activity through
 * onChangeTab. setSelected and setUnselect change the text colour through theTextView, so they
 * work only after onCreateView has run.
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
import me.dordalio.xianjiandashi.activity.DordalioEquipmentActivity;

@SuppressLint("ValidFragment")
public class CustomEquipmentFragment extends Fragment {
	public int index = 0;//是主动选择的哪个标签
	public int typeindex=0;//是主动选择的哪个混合标签里的标签
	int selected=R.color.title_text;
	int unselected=R.color.title_text_change;
	public int thIco;
	public TextView theTextView;
	public String theTitle;
	public DordalioEquipmentActivity listener;
	/**
	 * Leaves listener and theTitle null, so a tab built this way shows no title and ignores
	 * clicks.
	 */
	public CustomEquipmentFragment(){
		
	}

	/**
	 * thIco starts as the unselected colour resource.
	 */
	public CustomEquipmentFragment(String title, int index_,
			DordalioEquipmentActivity lis, int typeindex_) {
		theTitle = title;
		index = index_;
		typeindex=typeindex_;
		listener = lis;
		thIco=unselected;
	}
	/**
	 * Stores unselected in thIco but paints the text with the resource held in selected;
	 * setSelected does the reverse.
	 */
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
				R.layout.tz_guess_hero_title_item, container, false);
		theTextView = (TextView) view.findViewById(R.id.title_text);
		theTextView.setText(theTitle);
		// Wraps both dimensions so the tab is only as large as its title.
		ViewGroup.LayoutParams layoutparams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutparams);
		// Lets the tab index be read back from the TextView later.
		theTextView.setTag(index);
		view.setOnClickListener(new View.OnClickListener()
		{		
			

			@Override
			public void onClick(View v) {
				// Skips the callback when the no-argument constructor left listener null.
				if (listener != null) {
					listener.onChangeTab(index,typeindex);
				}
				
			}
		});
		return view;
	}
	
	
}
