/*
 * Asks the user to pick boy or girl for the card passed in its starting intent, then opens
 * DordalioDetailsActivity with the card and that choice. The choice is kept in the static field
 * sex, so DordalioYueHeroActivity can reuse it for later taps. Either pick closes this screen, so
 * going back returns to the grid.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.bean.CardsModel;

public class DordalioYueWindowActivity extends Activity {
	@ViewInject(R.id.name_boy)
	private ImageView boy_name;
	@ViewInject(R.id.name_girl)
	private ImageView girl_name;
	@ViewInject(R.id.boy)
	private ImageView boy;
	@ViewInject(R.id.girl)
	private ImageView girl;
	/**
	 * 1 for boy, 2 for girl. Static so DordalioYueHeroActivity can reuse the last choice without
	 * reopening this screen.
	 */
	public static int sex;
	/**
	 * Received under "card" from the grid and passed on unchanged to the details screen.
	 */
	CardsModel card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_yue_sex_window);		
		ViewUtils.inject(this);
		
		Intent intent=getIntent();
		// The starting intent must carry extras with a "card" entry.
		Bundle bundle=intent.getExtras();
		card= (CardsModel) bundle.getSerializable("card");
		
//		点击girl名字，进入到详情
		girl_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Girl is 2; the name images swap to show the pick before the details screen
				// opens.
				sex=2;
				boy_name.setImageDrawable(getResources().getDrawable(R.drawable.boy_name_unselect));
				girl_name.setImageDrawable(getResources().getDrawable(R.drawable.girl_name_select));
				Intent intent=new Intent(DordalioYueWindowActivity.this,DordalioDetailsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("sex",sex);
				bundle.putSerializable("card", card);
				intent.putExtras(bundle);
				DordalioYueWindowActivity.this.startActivity(intent);
				finish();
			}
		});
//		点击boy名字，进入到详情
		boy_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Boy is 1, the same steps as the girl pick with the images reversed.
				sex=1;
				boy_name.setImageDrawable(getResources().getDrawable(R.drawable.boy_name_select));
				girl_name.setImageDrawable(getResources().getDrawable(R.drawable.girl_name_unselect));
				Intent intent=new Intent(DordalioYueWindowActivity.this,DordalioDetailsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("sex",sex);
				bundle.putSerializable("card", card);
				intent.putExtras(bundle);
				DordalioYueWindowActivity.this.startActivity(intent);
				finish();
			}
		});
	}
}
