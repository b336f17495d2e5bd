/*
 * Shows where a card can be obtained. initData splits the "source" extra on "、" into one entry per
 * row, and SourceAdapter draws each entry by splitting it at a boss marker into a text, an icon
 * and a second text. An empty source gives a single fixed entry instead.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.R;

public class DordalioYuanShenWindowActivity extends Activity {
	
	@ViewInject(R.id.lv_yuanshen_obtain_listview)
	private ListView listview;
	
	private String[] sourceStr = null;
	private List<String> sourceList = null;
	@OnClick(R.id.window_myback)
	public void myback_Click(View v){
		finish();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_yuanshen_list_window);
		ViewUtils.inject(this);
		
		// The entries must be filled before the adapter is set, because the adapter reads
		// sourceList directly.
		initData();
		
		listview.setAdapter(new SourceAdapter());
	}
	
	/**
	 * Builds sourceList from the extra: "A、B" gives two rows, "A" gives one row, and an empty
	 * string gives the one fixed entry.
	 */
	private void initData() {
		if(sourceList == null){
			sourceList = new ArrayList<String>();
		}
		String source = (String) getIntent().getExtras().get("source");
		if(!source.equals("")){
			
			sourceStr = source.split("、");
			
			for(int i=0;i<sourceStr.length;i++){
				sourceList.add(sourceStr[i]);
			}
		}else{
			sourceList.add("客栈抽取");
		}
	}
	
	class SourceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return sourceList == null ? 0 : sourceList.size();
		}

		@Override
		public Object getItem(int position) {
			return sourceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			// Inflates a row only when none is recycled, and keeps its ViewHolder in the tag so
			// that later calls skip the view lookups.
			if(convertView == null){
				convertView = 
						LayoutInflater.from(getApplicationContext()).
								inflate(R.layout.tz_yuanshen_obtain_listview_item, null);
				h = new ViewHolder(convertView);
				convertView.setTag(h);
			}else{
				h = (ViewHolder)convertView.getTag();
				
			}
			if(sourceList != null){
				
				String source = sourceList.get(position);
				// A source is split at its first "BOSS", or otherwise at its first "头目". The part
				// before goes in the first text, and the marker with the rest goes in the second:
				// "副本3BOSS" gives "副本3" and "BOSS". "BOSS" is checked first. A recycled row
				// may have its marker hidden, so it is shown again first.
				h.iv_boss_type.setVisibility(View.VISIBLE);
				h.tv_boss_type.setVisibility(View.VISIBLE);
				if(source.indexOf("BOSS") != -1){
					int pos = source.indexOf("BOSS");
					String fb_type = source.substring(0,pos);
					String boss_type = source.substring(pos, source.length());
					h.tv_fb_type.setText(fb_type);
					h.iv_boss_type.setImageResource(R.drawable.boss_type_boss);
					h.tv_boss_type.setText(boss_type);
				}else if(source.indexOf("头目") != -1){
					int pos = source.indexOf("头目");
					String fb_type = source.substring(0,pos);
					String boss_type = source.substring(pos, source.length());
					h.tv_fb_type.setText(fb_type);
					h.iv_boss_type.setImageResource(R.drawable.boss_type_ringleader);
					h.tv_boss_type.setText(boss_type);
				}else{
					// With no marker, the whole text goes in the first view, and the icon and
					// second text are hidden.
					h.tv_fb_type.setText(source);
					h.iv_boss_type.setVisibility(View.GONE);
					h.tv_boss_type.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds the three views of one row, looked up once when the row is inflated.
	 */
	class ViewHolder {
		
		public TextView tv_fb_type;
		
		public ImageView iv_boss_type;
		
		public TextView tv_boss_type;
		
		public ViewHolder(View v) {
			
			tv_fb_type = (TextView)v.findViewById(R.id.tv_fb_type);
			iv_boss_type = (ImageView)v.findViewById(R.id.iv_boss_type);
			tv_boss_type = (TextView)v.findViewById(R.id.tv_boss_type);
			
		}
	}
}
