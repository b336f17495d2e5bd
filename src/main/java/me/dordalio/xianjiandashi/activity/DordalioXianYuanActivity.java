/*
 * Shows two card lineups side by side, each a grid of field cards and a grid of aid cards, plus a
 * list per side that compares each field card's five percentage stats. Tapping a field grid
 * subtracts, from each field card on that side, the group bonuses that BaseData.queryCardGroup
 * returns for that card and the side's card ids. It then opens DordalioXianYuanListActivity with
 * the side's lists. onActivityResult reads the lists back, adds the group bonuses again and calls
 * initView, which rebinds every adapter, moves cards found on both sides to the front and drops 添加
 * entries. The two click handlers and the two result branches are the same code, each run on its
 * own side's list pair and request or result code.
 */
package me.dordalio.xianjiandashi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.bean.CardGroup;
import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.database.BaseData;

/**
 * Side one lives in aidCardList/fieldCardList and side two in aidCardList2/fieldCardList2. The
 * grids and comparison lists are bound to these same list objects, so changing one list changes
 * every view built on it.
 */
public class DordalioXianYuanActivity extends MyBaseActivity
{

	@ViewInject(R.id.gv_aid_list_one)

	GridView gv_aid_list_one;

	@ViewInject(R.id.gv_aid_list_two)

	GridView gv_aid_list_two;

	@ViewInject(R.id.gv_field_list_one)

	GridView gv_field_list_one;

	@ViewInject(R.id.gv_field_list_two)

	GridView gv_field_list_two;

	@ViewInject(R.id.re_contrast_layout)

	RelativeLayout re_contrast_layout;

	@ViewInject(R.id.xianyuan_layout_below)

	LinearLayout xianyuan_layout_below;

	@ViewInject(R.id.iv_xianyuan_contrast_left_list)

	ListView iv_xianyuan_contrast_left_list;

	@ViewInject(R.id.iv_xianyuan_contrast_right_list)

	ListView iv_xianyuan_contrast_right_list;

	@ViewInject(R.id.v_view)

	View v_split;

	/**
	 * Replaced outright by the list the picker returns in onActivityResult, not edited in place.
	 */
	private List<CardsModel> aidCardList;// 第一个结缘羁绊卡

	private List<CardsModel> fieldCardList;

	private List<CardsModel> aidCardList2;// 第二个结缘羁绊卡

	private List<CardsModel> fieldCardList2;

	/**
	 * Scratch result of the latest queryCardGroup call. Every bonus loop overwrites it, so its
	 * value only means something inside the loop that set it.
	 */
	List<CardGroup> group = null;

	/**
	 * After initView this is the same object as fieldCardList, not a copy.
	 */
	private List<CardsModel> contrast_left_list;// 左边对比列表

	private List<CardsModel> contrast_right_list;// 右边对比列表

	private BaseData dao;

	private boolean mark = true;

	/**
	 * Holds the intent built by the latest field-grid tap, so onActivityResult can fall back to
	 * its extras.
	 */
	private Intent intent;

	int height = 0;

	boolean hasMeasured = false; // 标识布局进行过了测量

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The content view must be set before ViewUtils.inject, which looks up each @ViewInject
		// field by id in this layout.
		setContentView(R.layout.tz_xianyuan_activity);

		ViewUtils.inject(this);

		// initData must run before initView, because the adapters and sortAlikeCard dereference
		// the lists it creates.
		initData();

		initView();

	}

	/**
	 * Closes the screen without setting a result.
	 */
	@OnClick(R.id.iv_my_layout_back)
	public void myback_Click(View v)
	{
		this.finish();

	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Every cell, filled or 添加 placeholder, starts the same flow; position is not used.
	 */
	@OnItemClick(R.id.gv_field_list_one)
	public void onItemClick(AdapterView<?> parent, View view, int position,

	long id)
	{

		// Field ids fill the first slots and aid ids follow. A card with id 0 leaves its slot at
		// the array default 0, so fields 11 and 0 plus aid 30 give [11, 0, 30].
		int[] cardIds = new int[fieldCardList.size() + aidCardList.size()];

		for (int i = 0; i < fieldCardList.size(); i++)
		{
			if (fieldCardList.get(i).getId() != 0)
			{
				cardIds[i] = fieldCardList.get(i).getId();
			}
		}
		for (int i = 0; i < aidCardList.size(); i++)
		{
			if (aidCardList.get(i).getId() != 0)
			{
				cardIds[fieldCardList.size() + i] = aidCardList.get(i).getId();
			}
		}
		int value = 0;
		for (int i = 0; i < fieldCardList.size(); i++)
		{
			// Each field card is queried against the whole side's id array, so the groups returned
			// depend on every card on that side.
			group = dao.queryCardGroup(fieldCardList.get(i).getId(), cardIds);
			if (group == null)
			{
				continue;
			}
			for (int j = 0; j < group.size(); j++)
			{
				// 攻击
				if (group.get(j).getMeta_type().equals("攻"))
				{
					// A stat is lowered only while it is above zero; attack 12 with a 攻 entry of 5
					// becomes 7. Several entries of one type subtract in turn, so 12 with entries
					// 5 and 10 ends at -3.
					if (fieldCardList.get(i).getIsAtnValue() > 0)
					{
						value = fieldCardList.get(i).getIsAtnValue()
								- group.get(j).getMeta_value();
						fieldCardList.get(i).setIsAtnValue(value);
					}

				}
				// 防御
				if (group.get(j).getMeta_type().equals("防"))
				{
					if (fieldCardList.get(i).getIsAcValue() > 0)
					{
						value = fieldCardList.get(i).getIsAcValue()
								- group.get(j).getMeta_value();
						fieldCardList.get(i).setIsAcValue(value);
					}
				}
				// 法攻
				if (group.get(j).getMeta_type().equals("灵"))
				{
					if (fieldCardList.get(i).getIsMagValue() > 0)
					{
						value = fieldCardList.get(i).getIsMagValue()
								- group.get(j).getMeta_value();
						fieldCardList.get(i).setIsMagValue(value);
					}
				}
				// 血
				if (group.get(j).getMeta_type().equals("体"))
				{
					if (fieldCardList.get(i).getIsmaxHealth() > 0)
					{
						value = fieldCardList.get(i).getIsmaxHealth()
								- group.get(j).getMeta_value();
						fieldCardList.get(i).setIsmaxHealth(value);
					}
				}
				// 速度
				if (group.get(j).getMeta_type().equals("速"))
				{
					if (fieldCardList.get(i).getIsDexValue() > 0)
					{
						value = fieldCardList.get(i).getIsDexValue()
								- group.get(j).getMeta_value();
						fieldCardList.get(i).setIsDexValue(value);
					}
				}
			}

		}
		// The lists are bundled after the subtraction, so the picker gets stats with this side's
		// group bonuses removed.
		intent = new Intent(this, DordalioXianYuanListActivity.class);

		Bundle b = new Bundle();

		// Tag 1 and request code 1 both mark side one.
		b.putSerializable("tag", 1);

		b.putSerializable("field", (Serializable) fieldCardList);

		b.putSerializable("aid", (Serializable) aidCardList);

		intent.putExtras(b);

		startActivityForResult(intent, 1);

	}

	/**
	 * Same flow as onItemClick for side two, with tag 2 and request code 2.
	 */
	@OnItemClick(R.id.gv_field_list_two)
	public void onItemClick_two(AdapterView<?> parent, View view,
			int position, long id)
	{

		int[] cardIds2 = new int[fieldCardList2.size() + aidCardList2.size()];

		for (int i = 0; i < fieldCardList2.size(); i++)
		{
			if (fieldCardList2.get(i).getId() != 0)
			{
				cardIds2[i] = fieldCardList2.get(i).getId();
			}
		}
		for (int i = 0; i < aidCardList2.size(); i++)
		{
			if (aidCardList2.get(i).getId() != 0)
			{
				cardIds2[fieldCardList2.size() + i] = aidCardList2.get(i)
						.getId();
			}
		}
		int value = 0;

		for (int i = 0; i < fieldCardList2.size(); i++)
		{
			group = dao.queryCardGroup(fieldCardList2.get(i).getId(), cardIds2);
			if (group == null)
			{
				continue;
			}
			for (int j = 0; j < group.size(); j++)
			{
				// 攻击
				if (group.get(j).getMeta_type().equals("攻"))
				{
					if (fieldCardList2.get(i).getIsAtnValue() > 0)
					{
						value = fieldCardList2.get(i).getIsAtnValue()
								- group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsAtnValue(value);
					}
				}
				// 防御
				if (group.get(j).getMeta_type().equals("防"))
				{
					if (fieldCardList2.get(i).getIsAcValue() > 0)
					{
						value = fieldCardList2.get(i).getIsAcValue()
								- group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsAcValue(value);
					}
				}
				// 法攻
				if (group.get(j).getMeta_type().equals("灵"))
				{
					if (fieldCardList2.get(i).getIsMagValue() > 0)
					{
						value = fieldCardList2.get(i).getIsMagValue()
								- group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsMagValue(value);
					}
				}
				// 血
				if (group.get(j).getMeta_type().equals("体"))
				{
					if (fieldCardList2.get(i).getIsmaxHealth() > 0)
					{
						value = fieldCardList2.get(i).getIsmaxHealth()
								- group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsmaxHealth(value);
					}
				}
				// 速度
				if (group.get(j).getMeta_type().equals("速"))
				{
					if (fieldCardList2.get(i).getIsDexValue() > 0)
					{
						value = fieldCardList2.get(i).getIsDexValue()
								- group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsDexValue(value);
					}
				}
			}
		}
		intent = new Intent(this, DordalioXianYuanListActivity.class);

		Bundle b = new Bundle();

		b.putSerializable("tag", 2);

		b.putSerializable("field", (Serializable) fieldCardList2);

		b.putSerializable("aid", (Serializable) aidCardList2);

		intent.putExtras(b);

		startActivityForResult(intent, 2);

	}

	/**
	 * Runs from onCreate and again after each result, building new adapters every time.
	 */
	@Override
	public void initView()
	{
		gv_aid_list_one.setAdapter(new Aid_One_Adapter(aidCardList));

		gv_field_list_one.setAdapter(new Field_One_Adapter(fieldCardList));

		gv_aid_list_two.setAdapter(new Aid_Two_Adapter(aidCardList2));

		gv_field_list_two.setAdapter(new Field_Two_Adapter(fieldCardList2));

		// The sort runs before the 添加 sweep, and sortAlikeCard returns early when either list
		// begins with a 添加 entry.
		sortAlikeCard(fieldCardList,fieldCardList2);
		// A plain reference assignment, so the removals below also remove from fieldCardList and
		// from the field-grid adapter bound just above.
		contrast_left_list = fieldCardList;
		
		contrast_right_list = fieldCardList2;
		for(int i=0;i<contrast_left_list.size();i++){
			// Entries titled 添加 are dropped. The i-- checks the same index again, because the next
			// element slid into it, so back-to-back placeholders are all removed.
			if (contrast_left_list.get(i).getTitle().equals("添加"))
			{
				contrast_left_list.remove(contrast_left_list.get(i));
				i--;
			}
		}
		for(int i=0;i<contrast_right_list.size();i++){
			if (contrast_right_list.get(i).getTitle().equals("添加"))
			{
				contrast_right_list.remove(contrast_right_list.get(i));
				i--;
			}
		}
		iv_xianyuan_contrast_left_list.setAdapter(new Contrast_Left_Adapter(
				contrast_left_list));

		iv_xianyuan_contrast_right_list.setAdapter(new Contrast_Right_Adapter(
				contrast_right_list));

		// The divider is hidden only when both comparison lists are empty.
		if (contrast_left_list.size() == 0 && contrast_right_list.size() == 0)
		{
			v_split.setVisibility(View.GONE);
		}
		else
		{
			v_split.setVisibility(View.VISIBLE);
		}

		xianyuan_layout_below.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData()
	{
		// BaseData is one shared instance, and init is handed this activity on every initData
		// call.
		dao = BaseData.getInstance();

		dao.init(this);

		// Each check fills only a list not yet set. On first creation all six are null, so each
		// becomes an empty ArrayList.
		if (aidCardList == null)
		{
			aidCardList = new ArrayList<CardsModel>();
		}
		if (fieldCardList == null)
		{
			fieldCardList = new ArrayList<CardsModel>();
		}
		if (aidCardList2 == null)
		{
			aidCardList2 = new ArrayList<CardsModel>();
		}
		if (fieldCardList2 == null)
		{
			fieldCardList2 = new ArrayList<CardsModel>();
		}

		if (contrast_left_list == null)
		{
			contrast_left_list = new ArrayList<CardsModel>();
		}
		if (contrast_right_list == null)
		{
			contrast_right_list = new ArrayList<CardsModel>();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int value;
		// Dispatch is on resultCode, not requestCode. The picker must return 1 for the first side
		// and 2 for the second. Any other code, including RESULT_CANCELED (0), is taken as that
		// side's lineup sent back unchanged, so the bonuses taken off before launch are re-added.
		if (resultCode != 1 && resultCode != 2 && intent != null)
		{
			resultCode = requestCode;
			data = intent;
		}
		// When no tap has happened yet (intent null) and the code is neither 1 nor 2, no case
		// matches and nothing changes.
		switch (resultCode)
		{
		case 1:

			Bundle b = data.getExtras();

			// The extras must hold both 'aid' and 'field' as Lists of CardsModel, since the
			// unchecked casts and the size calls below assume it.
			aidCardList = (List<CardsModel>) b.getSerializable("aid");

			fieldCardList = (List<CardsModel>) b.getSerializable("field");

			// The id array is rebuilt from the returned lineup, so the bonuses follow the cards
			// that came back, not the ones sent out.
			int[] cardIds = new int[fieldCardList.size() + aidCardList.size()];

			for (int i = 0; i < fieldCardList.size(); i++)
			{
				if (fieldCardList.get(i).getId() != 0)
				{
					cardIds[i] = fieldCardList.get(i).getId();
				}
			}
			for (int i = 0; i < aidCardList.size(); i++)
			{
				if (aidCardList.get(i).getId() != 0)
				{
					cardIds[fieldCardList.size() + i] = aidCardList.get(i)
							.getId();
				}
			}
			for (int i = 0; i < fieldCardList.size(); i++)
			{
				group = dao.queryCardGroup(fieldCardList.get(i).getId(), cardIds);
				// Empty groups are skipped as well as null ones.
				if (group == null || group.size() <= 0)
				{
					continue;
				}
				for (int j = 0; j < group.size(); j++)
				{
					// 攻击
					if (group.get(j).getMeta_type().equals("攻"))
					{
						// Each matching entry is added whatever the current value is; attack 7
						// with a 攻 entry of 5 goes back to 12.
						value = fieldCardList.get(i).getIsAtnValue()
								+ group.get(j).getMeta_value();
						fieldCardList.get(i).setIsAtnValue(value);
					}
					// 防御
					if (group.get(j).getMeta_type().equals("防"))
					{
						value = fieldCardList.get(i).getIsAcValue()
								+ group.get(j).getMeta_value();
						fieldCardList.get(i).setIsAcValue(value);
					}
					// 法攻
					if (group.get(j).getMeta_type().equals("灵"))
					{
						value = fieldCardList.get(i).getIsMagValue()
								+ group.get(j).getMeta_value();
						fieldCardList.get(i).setIsMagValue(value);
					}
					// 血
					if (group.get(j).getMeta_type().equals("体"))
					{
						value = fieldCardList.get(i).getIsmaxHealth()
								+ group.get(j).getMeta_value();
						fieldCardList.get(i).setIsmaxHealth(value);
					}
					// 速度
					if (group.get(j).getMeta_type().equals("速"))
					{
						value = fieldCardList.get(i).getIsDexValue()
								+ group.get(j).getMeta_value();
						fieldCardList.get(i).setIsDexValue(value);
					}
				}
			}
			// Rebinds every view to the replaced lists and runs the sort and the 添加 sweep again.
			initView();
			break;

		// Same as case 1, applied to the side-two lists.
		case 2:

			Bundle b2 = data.getExtras();

			aidCardList2 = (List<CardsModel>) b2.getSerializable("aid");

			fieldCardList2 = (List<CardsModel>) b2.getSerializable("field");

			int[] cardIds2 = new int[fieldCardList2.size() + aidCardList2.size()];

			for (int i = 0; i < fieldCardList2.size(); i++)
			{
				if (fieldCardList2.get(i).getId() != 0)
				{
					cardIds2[i] = fieldCardList2.get(i).getId();
				}
			}
			for (int i = 0; i < aidCardList2.size(); i++)
			{
				if (aidCardList2.get(i).getId() != 0)
				{
					cardIds2[fieldCardList2.size() + i] = aidCardList2.get(i)
							.getId();
				}
			}
			for (int i = 0; i < fieldCardList2.size(); i++)
			{
				group = dao.queryCardGroup(fieldCardList2.get(i).getId(), cardIds2);
				if (group == null || group.size() <= 0)
				{
					continue;
				}
				for (int j = 0; j < group.size(); j++)
				{
					// 攻击
					if (group.get(j).getMeta_type().equals("攻"))
					{
						value = fieldCardList2.get(i).getIsAtnValue()
								+ group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsAtnValue(value);
					}
					// 防御
					if (group.get(j).getMeta_type().equals("防"))
					{
						value = fieldCardList2.get(i).getIsAcValue()
								+ group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsAcValue(value);
					}
					// 法攻
					if (group.get(j).getMeta_type().equals("灵"))
					{
						value = fieldCardList2.get(i).getIsMagValue()
								+ group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsMagValue(value);
					}
					// 血
					if (group.get(j).getMeta_type().equals("体"))
					{
						value = fieldCardList2.get(i).getIsmaxHealth()
								+ group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsmaxHealth(value);
					}
					// 速度
					if (group.get(j).getMeta_type().equals("速"))
					{
						value = fieldCardList2.get(i).getIsDexValue()
								+ group.get(j).getMeta_value();
						fieldCardList2.get(i).setIsDexValue(value);
					}
				}
			}
			initView();
			break;

		}
	}

	/**
	 * Holder that caches the aid cell's image view, so recycled cells skip findViewById.
	 */
	class Aid_One_view
	{
		public ImageView image;

		public Aid_One_view(View v)
		{
			image = (ImageView) v.findViewById(R.id.iv_aid_one_image);
		}
	}

	/**
	 * Backs the side-one aid grid with one cell per list entry; a null list shows no cells.
	 */
	class Aid_One_Adapter extends BaseAdapter
	{
		private List<CardsModel> list;

		public Aid_One_Adapter(List<CardsModel> cardList)
		{
			list = cardList;
		}

		@Override
		public int getCount()
		{
			return list == null ? 0 : list.size();

		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);

		}

		@Override
		public long getItemId(int position)
		{
			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Aid_One_view aid_one_view = null;

			if (convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext())

				.inflate(R.layout.tz_xianyuan_aid_one_item, null);

				aid_one_view = new Aid_One_view(convertView);

				convertView.setTag(aid_one_view);

			}
			else
			{
				aid_one_view = (Aid_One_view) convertView.getTag();
			}

			// options, declared outside this class, is rebuilt on every bind with disk caching and
			// EXIF orientation handling.
			options = new DisplayImageOptions.Builder()

			.cacheOnDisk(true).considerExifParams(true).build();

			// getIcon is passed as the image URI that the loader fills into the cell's image view.
			imageLoader.displayImage(list.get(position).getIcon(),
					aid_one_view.image, options);

			return convertView;

		}

	}

	class Aid_Two_view
	{
		public ImageView image;

		public Aid_Two_view(View v)
		{
			image = (ImageView) v.findViewById(R.id.iv_aid_two_image);
		}

	}

	/**
	 * Same as Aid_One_Adapter, but inflates the side-two aid cell layout and its image id.
	 */
	class Aid_Two_Adapter extends BaseAdapter
	{
		private List<CardsModel> list;

		public Aid_Two_Adapter(List<CardsModel> cardList)
		{
			list = cardList;
		}

		public int getCount()
		{
			return list == null ? 0 : list.size();

		}

		public Object getItem(int position)
		{
			return list.get(position);

		}

		public long getItemId(int position)
		{
			return position;

		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			Aid_Two_view aid_two_view = null;

			if (convertView == null)
			{

				convertView = LayoutInflater.from(getApplicationContext())

				.inflate(R.layout.tz_xianyuan_aid_two_item, null);

				aid_two_view = new Aid_Two_view(convertView);

				convertView.setTag(aid_two_view);

			}
			else
			{
				aid_two_view = (Aid_Two_view) convertView.getTag();
			}

			options = new DisplayImageOptions.Builder()

			.cacheOnDisk(true).considerExifParams(true).build();

			imageLoader.displayImage(list.get(position).getIcon(),
					aid_two_view.image, options);

			return convertView;

		}

	}

	class Field_One_view
	{
		public ImageView icon;

		public TextView name;

		public Field_One_view(View v)
		{
			icon = (ImageView) v.findViewById(R.id.iv_field_one_icon);

			name = (TextView) v.findViewById(R.id.tv_field_one_name);

		}
	}

	/**
	 * Always shows five cells, and positions past the end of the list become add placeholders.
	 */
	class Field_One_Adapter extends BaseAdapter
	{
		private List<CardsModel> list;

		public Field_One_Adapter(List<CardsModel> cardList)
		{
			list = cardList;
		}

		public int getCount()

		{
			// Fixed at five whatever the list size, so getItem is only valid for positions below
			// list.size().
			return 5;

		}

		public Object getItem(int position)
		{
			return list.get(position);

		}

		public long getItemId(int position)
		{
			return position;

		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Field_One_view field_one_view = null;

			if (convertView == null)
			{

				convertView = LayoutInflater.from(getApplicationContext())

				.inflate(R.layout.tz_xianyuan_field_one_item, null);

				field_one_view = new Field_One_view(convertView);

				convertView.setTag(field_one_view);

			}
			else
			{
				field_one_view = (Field_One_view) convertView.getTag();
			}

			options = new DisplayImageOptions.Builder()

			.cacheOnDisk(true).considerExifParams(true).build();

			// Filled cells get a 175x175 px icon and placeholders one 150 px wide and 175 px high;
			// both get a -30 top padding.
			if (list.size() > position)
			{
				ViewGroup.LayoutParams params = field_one_view.icon
						.getLayoutParams();
				params.height = 175;
				params.width = 175;
				field_one_view.icon.setLayoutParams(params);
				field_one_view.icon.setPadding(0, -30, 0, 0);

				imageLoader.displayImage(list.get(position).getIcon(),
						field_one_view.icon, options);

				field_one_view.name.setText(list.get(position).getTitle());

			}
			else
			{
				ViewGroup.LayoutParams params = field_one_view.icon
						.getLayoutParams();
				params.height = 175;
				params.width = 150;
				field_one_view.icon.setLayoutParams(params);
				field_one_view.icon.setPadding(0, -30, 0, 0);

				field_one_view.icon
						.setImageResource(R.drawable.tz_xianyuan_add_card_one);

				// This 添加 title is the same marker that initView and sortAlikeCard test for on
				// list entries.
				field_one_view.name.setText("添加");

			}

			return convertView;
		}

	}

	class Field_Two_view
	{
		public ImageView icon;

		public TextView name;

		public Field_Two_view(View v)
		{
			icon = (ImageView) v.findViewById(R.id.iv_field_two_icon);

			name = (TextView) v.findViewById(R.id.tv_field_two_name);

		}

	}

	/**
	 * Same sizing and placeholder rules as Field_One_Adapter, using the side-two cell layout and
	 * add drawable.
	 */
	class Field_Two_Adapter extends BaseAdapter
	{
		private List<CardsModel> list;

		public Field_Two_Adapter(List<CardsModel> cardList)
		{
			list = cardList;
		}

		@Override
		public int getCount()
		{
			return 5;
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Field_Two_view field_two_view = null;

			if (convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext())

				.inflate(R.layout.tz_xianyuan_field_two_item, null);

				field_two_view = new Field_Two_view(convertView);

				convertView.setTag(field_two_view);

			}
			else
			{
				field_two_view = (Field_Two_view) convertView.getTag();
			}

			options = new DisplayImageOptions.Builder()

			.cacheOnDisk(true).considerExifParams(true).build();

			if (list.size() > position)
			{
				ViewGroup.LayoutParams params = field_two_view.icon
						.getLayoutParams();
				params.height = 175;
				params.width = 175;
				field_two_view.icon.setLayoutParams(params);
				field_two_view.icon.setPadding(0, -30, 0, 0);

				imageLoader.displayImage(list.get(position).getIcon(),
						field_two_view.icon, options);

				field_two_view.name.setText(list.get(position).getTitle());

			}
			else
			{
				ViewGroup.LayoutParams params = field_two_view.icon
						.getLayoutParams();
				params.height = 175;
				params.width = 150;
				field_two_view.icon.setLayoutParams(params);
				field_two_view.icon.setPadding(0, -30, 0, 0);

				field_two_view.icon
						.setImageResource(R.drawable.tz_xianyuan_add_card_two);

				field_two_view.name.setText("添加");
			}

			return convertView;

		}

	}

	/**
	 * Shared by both comparison adapters, so the left and right row layouts must each define all
	 * seven ids.
	 */
	class ViewHolder
	{
		public TextView name;

		public ImageView icon;

		public TextView atnValue;// 攻击

		public TextView health;// 血量

		public TextView acValue;// 防御

		public TextView magvalue;// 法攻

		public TextView dexvalue;// 速度

		public ViewHolder(View v)
		{
			name = (TextView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_name);
			icon = (ImageView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_icon);
			atnValue = (TextView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_atnValue);
			health = (TextView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_health);
			acValue = (TextView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_acValue);
			magvalue = (TextView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_magvalue);
			dexvalue = (TextView) v
					.findViewById(R.id.tz_xianyuan_contrast_list_item_dexvalue);
		}
	}
	/**
	 * One row per field card left on side one after the 添加 sweep, showing each stat as a
	 * percentage.
	 */
	class Contrast_Left_Adapter extends BaseAdapter
	{

		public Contrast_Left_Adapter(List<CardsModel> cardlist)
		{
			list = cardlist;
		}

		private List<CardsModel> list;

		@Override
		public int getCount()
		{
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder h = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.tz_xianyuan_contrast_left_list_item,
								null);
				h = new ViewHolder(convertView);
				convertView.setTag(h);
			}
			else
			{
				h = (ViewHolder) convertView.getTag();
			}

			options = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.considerExifParams(true).build();

			// The left side loads a remote icon only when the card has no drawable resource
			// (getDrawable() == 0), and shows the resource otherwise. The right side always loads
			// getIcon().
			if(list.get(position).getDrawable()==0){
				imageLoader.displayImage(list.get(position).getIcon(), h.icon,
						options);
			}else{
				h.icon.setImageResource(list.get(position).getDrawable());
			}
			// Rows titled 添加 leave the name text as it is; initView removes such entries before
			// binding.
			if (!list.get(position).getTitle().equals("添加"))
			{
				h.name.setText(list.get(position).getTitle());
			}

			// Each stat is shown with a fixed plus sign and percent, so attack 7 reads 攻+7%.
			String atnValue = "攻+" + list.get(position).getIsAtnValue() + "%";
			h.atnValue.setText(atnValue);
			String maxHealth = "体+" + list.get(position).getIsmaxHealth() + "%";
			h.health.setText(maxHealth);
			String acValue = "防+" + list.get(position).getIsAcValue() + "%";
			h.acValue.setText(acValue);
			String magacValue = "灵+" + list.get(position).getIsMagValue()
					+ "%";
			h.magvalue.setText(magacValue);
			String dexValue = "速+" + list.get(position).getIsDexValue() + "%";
			h.dexvalue.setText(dexValue);
			// Nonzero stats are drawn in rgb(255,0,0), and zero stats in this side's color
			// rgb(232,156,133).
			if (list.get(position).getIsAtnValue() != 0)
			{
				h.atnValue
						.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.atnValue
						.setTextColor(android.graphics.Color.rgb(232, 156, 133));
			}
			if (list.get(position).getIsmaxHealth() != 0)
			{
				h.health.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.health.setTextColor(android.graphics.Color.rgb(232, 156, 133));
			}
			if (list.get(position).getIsAcValue() != 0)
			{
				h.acValue.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.acValue.setTextColor(android.graphics.Color.rgb(232, 156, 133));
			}
			if (list.get(position).getIsMagValue() != 0)
			{
				h.magvalue.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.magvalue.setTextColor(android.graphics.Color
						.rgb(232, 156, 133));
			}
			if (list.get(position).getIsDexValue() != 0)
			{
				h.dexvalue.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.dexvalue.setTextColor(android.graphics.Color
						.rgb(232, 156, 133));
			}
			return convertView;
		}

	}

	/**
	 * Same as Contrast_Left_Adapter for side two, inflating the right-hand row layout and using
	 * rgb(184,207,109) for zero stats.
	 */
	class Contrast_Right_Adapter extends BaseAdapter
	{

		public Contrast_Right_Adapter(List<CardsModel> cardlist)
		{
			list = cardlist;
		}

		private List<CardsModel> list;

		@Override
		public int getCount()
		{
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder h = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(
								R.layout.tz_xianyuan_contrast_right_list_item,
								null);
				h = new ViewHolder(convertView);
				convertView.setTag(h);
			}
			else
			{
				h = (ViewHolder) convertView.getTag();
			}

			options = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.considerExifParams(true).build();

			imageLoader.displayImage(list.get(position).getIcon(), h.icon,
					options);
			if (!list.get(position).getTitle().equals("添加"))
			{
				h.name.setText(list.get(position).getTitle());
			}

			String atnValue = "攻+" + list.get(position).getIsAtnValue() + "%";
			h.atnValue.setText(atnValue);
			String maxHealth = "体+" + list.get(position).getIsmaxHealth() + "%";
			h.health.setText(maxHealth);
			String acValue = "防+" + list.get(position).getIsAcValue() + "%";
			h.acValue.setText(acValue);
			String magacValue = "灵+" + list.get(position).getIsMagValue()
					+ "%";
			h.magvalue.setText(magacValue);
			String dexValue = "速+" + list.get(position).getIsDexValue() + "%";
			h.dexvalue.setText(dexValue);
			if (list.get(position).getIsAtnValue() != 0)
			{
				h.atnValue
						.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.atnValue
						.setTextColor(android.graphics.Color.rgb(184, 207, 109));
			}
			if (list.get(position).getIsmaxHealth() != 0)
			{
				h.health.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.health.setTextColor(android.graphics.Color.rgb(184, 207, 109));
			}
			if (list.get(position).getIsAcValue() != 0)
			{
				h.acValue.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.acValue.setTextColor(android.graphics.Color.rgb(184, 207, 109));
			}
			if (list.get(position).getIsMagValue() != 0)
			{
				h.magvalue.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.magvalue.setTextColor(android.graphics.Color
						.rgb(184, 207, 109));
			}
			if (list.get(position).getIsDexValue() != 0)
			{
				h.dexvalue.setTextColor(android.graphics.Color.rgb(255, 0, 0));
			}
			else
			{
				h.dexvalue.setTextColor(android.graphics.Color
						.rgb(184, 207, 109));
			} 
			return convertView;
		}

	}
	/**
	 * Moves, in place, each card whose id appears in both lists to the front of both lists.
	 */
	public void sortAlikeCard(List<CardsModel> fieldCardList_One,List<CardsModel> fieldCardList_Two){
		// Does nothing when either list is empty or begins with a 添加 entry, so a placeholder at
		// index 0 blocks the sort even if real cards follow.
		if(fieldCardList_One.size()<=0||fieldCardList_Two.size()<=0||fieldCardList_One.get(0).getTitle().equals("添加")||fieldCardList_Two.get(0).getTitle().equals("添加")){
			return;
		}else{
			// 两边相同的卡移到列表最前面
			for(int i=0;i<fieldCardList_One.size();i++){
				for(int j=0;j<fieldCardList_Two.size();j++){
				// Cards match by id alone. Each match is put at index 0, so the last match found
				// ends up first: [A,B,C] and [D,C] with C shared become [C,A,B] and [C,D], while
				// [A,B] and [A,B] end as [B,A] and [B,A].
				if(fieldCardList_One.get(i).getId()==fieldCardList_Two.get(j).getId()){
					CardsModel modone = fieldCardList_One.get(i);
					CardsModel modtwo = fieldCardList_Two.get(j);
					fieldCardList_One.remove(modone);
					fieldCardList_Two.remove(modtwo);
					fieldCardList_One.add(0, modone);
					fieldCardList_Two.add(0, modtwo);
					}
				}
			}
		}
	}
}
