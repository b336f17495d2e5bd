/*
 * Shows one card's details by reading a CardsModel serialized under "item" from the intent extras.
 * It then fills the title, cover image, stats text and description. ViewUtils.inject must run
 * after setContentView and before initView and initData, which use the injected fields.
 * imageLoader and options come from MyBaseActivity.
 */
package me.dordalio.xianjiandashi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.bean.CardsModel;

/**
 * 猜猜 卡牌详情：大图、名称、属性和介绍
 */
public class DordalioGuessDetailsActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_guess_details_image)
	private ImageView image;
	@ViewInject(R.id.tz_guess_details_title)
	private TextView title;
	@ViewInject(R.id.tz_guess_details_stats)
	private TextView stats;
	@ViewInject(R.id.tz_guess_details_description)
	private TextView description;
	private CardsModel item;

	@OnClick(R.id.tz_guess_details_back)
	public void myback_Click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_guess_details_activity);
		// Binds the @ViewInject fields and the @OnClick handler. The views exist only after
		// setContentView.
		ViewUtils.inject(this);
		// Callers must put a CardsModel in the extras under "item", because the calls below read
		// it unchecked.
		item = (CardsModel) getIntent().getExtras().getSerializable("item");
		initView();
		initData();
	}

	@Override
	public void initView() {
		title.setText(item.getTitle());
	}

	@Override
	public void initData() {
		imageLoader.displayImage(item.getCover(), image, options);
		// Keywords come first, then one line each for health, attack, magic, defense and
		// dexterity. For example, "…\n生命 1200\n攻击 300…".
		stats.setText(item.getKeywords() + "\n生命 " + item.getMaxHealth() + "\n攻击 " + item.getAtnValue() + "\n法术 "
				+ item.getMagValue() + "\n防御 " + item.getAcValue() + "\n敏捷 " + item.getDexValue());
		description.setText(item.getDescription());
	}

	@Override
	public void onClick(View v) {

	}
}
