/*
 * Shows a popup with one item's details, passed in the intent as a serialized ItemModel under
 * "items". It shows the icon and name, a grid of cards linked to the item through card groups, a
 * list of where the item comes from, and three effect texts. onCreate injects the views and loads
 * the icon, then initAnvData queries CardGroupDao and BaseData and calls splitStrings for the
 * source list. Sections with no data are hidden instead of shown empty.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.customview.NoScrollListview;
import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.adpter.EquipListAdapter;
import me.dordalio.xianjiandashi.adpter.StipulateGridAdapter;
import me.dordalio.xianjiandashi.bean.CardGroup;
import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.bean.ItemModel;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.database.CardGroupDao;
import me.dordalio.xianjiandashi.mian_listview.ui.MyGridView;

public class DordalioEquipPopupActivity extends Activity {

	@ViewInject(R.id.equip_icon_image)
	private ImageView equipImage;

	@ViewInject(R.id.stipulate_xy_gridview)
	private MyGridView gridview;
	private DisplayImageOptions options;
	/**
	 * Replaced in onCreate by the ItemModel taken from the intent.
	 */
	ItemModel item = new ItemModel();
	private BaseData dao;
	@ViewInject(R.id.equip_name_text)
	private TextView equipNameText;
	@ViewInject(R.id.equip_grade_text)
	private TextView equipGradeText;
	@ViewInject(R.id.basis_text)
	private TextView basisText;
	@ViewInject(R.id.growth_text)
	private TextView growthText;
	@ViewInject(R.id.stipulate_equip_list)
	private NoScrollListview listView;

	@ViewInject(R.id.layout_equipList)
	private LinearLayout layoutEqList;

	@ViewInject(R.id.layout_equipGrid)
	private LinearLayout layoutEqGrid;

	private List<String> sourceList;
	private String[] effectStrs;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	private CardGroupDao cardGroupDao;
	private List<CardGroup> cardGroups = new ArrayList<CardGroup>();
	List<CardsModel> item_list = new ArrayList<CardsModel>();

	@OnClick(R.id.myback)
	public void myback_Click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_epuip_popup_window);
		ViewUtils.inject(this);
		cardGroupDao = new CardGroupDao(this);
		Intent intent = getIntent();
		item = (ItemModel) intent.getExtras().getSerializable("items");
		// Shows stub, empty or error images while loading, for an empty URI or on failure, and
		// caches in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		imageLoader.displayImage(item.getIcon(), equipImage, options);
		equipNameText.setText(item.getName());

		initAnvData();
	}

	private void initAnvData() {
		int itemId = item.getId();
		// The card groups linked to this item; their card ids select which cards fill the grid.
		cardGroups = cardGroupDao.findGroups(itemId);
		dao = BaseData.getInstance();
		// BaseData is a shared instance; init runs before queryitemToCardsAll reads from it.
		dao.init(this);
		int cardIds[] = new int[cardGroups.size()];
		if (cardGroups != null && cardGroups.size() > 0) {

			for (int i = 0; i < cardGroups.size(); i++) {

				// The card ids keep the order in which findGroups returned the groups.
				cardIds[i] = cardGroups.get(i).getCardId();
			}
			item_list = dao.queryitemToCardsAll(cardIds);
			gridview.setAdapter(new StipulateGridAdapter(item_list, this));
		
		
		} else {
			// With no linked cards the whole grid section is hidden.
			layoutEqGrid.setVisibility(View.GONE);
		
		}
		String source = item.getSource();
		splitStrings(source);
		String effect = item.getEffect();
		// Assumes the effect text holds at least three parts separated by 、: the first is grade,
		// the second basis and the third growth. For example, "x、y、z" fills them in that order.
		effectStrs = effect.split("、");

		equipGradeText.setText(effectStrs[0]);
		basisText.setText(effectStrs[1]);
		growthText.setText(effectStrs[2]);

		Log.i("huang", item_list.size() + "--------");

	}

	// 拆分 source字符串 项装备列表中
	public void splitStrings(String str) {
		sourceList = new ArrayList<String>();
		// lastIndexOf > 0 means a 、 appears after the first character, so for example "A、B" splits
		// into two entries; otherwise the text is kept as one entry.
		if (str.lastIndexOf("、") > 0) {
			String[] sourceStrArray = str.split("、");
			for (int i = 0; i < sourceStrArray.length; i++) {
				sourceList.add(sourceStrArray[i]);
			}
			listView.setAdapter(new EquipListAdapter(this, sourceList));
		} else {
			// Empty text or a lone dash hides the whole source section.
			if (str.equals("") || str == null ||str.equals("—")) {
				layoutEqList.setVisibility(View.GONE);
			} else {
				sourceList.add(str);
				listView.setAdapter(new EquipListAdapter(this, sourceList));
			}
		}

	}
}
