/*
 * Lets the user choose up to five heroes for a field lineup and up to five for an aid lineup from
 * a grid of cards, filtered either by rows of menu options or by typed search text. initData reads
 * the preselected lists from the launching intent into two maps keyed by the card id as a string,
 * and title and initTabBar turn the menu config into rows of option fragments. Each new filter or
 * search refills cardsList with page 0 from BaseData and sets pageNumber to the count divided by
 * 20, rounded up. Scrolling to the last cell loads the next page on a worker thread. A Handler on
 * the UI thread appends that page only while its curSearchIndex still matches. Confirming returns
 * both maps as lists with result code 1 or 2, chosen by the tag extra.
 */
package me.dordalio.xianjiandashi.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.fragments.CustomXianyuanTitleFragment;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;
import me.dordalio.xianjiandashi.nav.bean.NewCardMenu;
import me.dordalio.xianjiandashi.utils.MyUtils;

/**
 * 弦源选择英雄界面
 */
public class DordalioXianYuanListActivity extends FragmentActivity {

	@ViewInject(R.id.gv_xianyuan_hero_gridview)
	GridView gridview;

	/**
	 * The two tab backgrounds. on_Tab_Click swaps the down and up drawables between them.
	 */
	@ViewInject(R.id.le_field_hero)
	LinearLayout tv_field_hero;

	@ViewInject(R.id.le_aid_hero)
	LinearLayout tv_aid_hero;

	/**
	 * checkedTag 1 makes grid taps edit fieldMap, and 2 makes them edit aidMap. getView also reads
	 * it to decide which map drives the tier icon and the cell background, so the grid is redrawn
	 * after each switch.
	 */
	@OnClick({ R.id.tv_field_hero, R.id.tv_aid_hero })
	public void on_Tab_Click(View v) {
		switch (v.getId()) {
		case R.id.tv_field_hero:
			checkedTag = 1;
			tv_field_hero
					.setBackgroundResource(R.drawable.tz_xianyuan_list_activity_border_down);
			tv_aid_hero
					.setBackgroundResource(R.drawable.tz_xianyuan_list_activity_border_up);
			adapter.notifyDataSetChanged();
			break;

		case R.id.tv_aid_hero:
			checkedTag = 2;
			tv_field_hero
					.setBackgroundResource(R.drawable.tz_xianyuan_list_activity_border_up);
			tv_aid_hero
					.setBackgroundResource(R.drawable.tz_xianyuan_list_activity_border_down);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@ViewInject(R.id.tz_xianyuan_et_search)
	EditText et_search;

	private BaseData dao;
	/**
	 * The same list object the adapter shows. Searches and filters clear and refill it in place,
	 * and the handler appends later pages to it.
	 */
	private List<CardsModel> cardsList;
	/**
	 * Written by the page-loading thread and read by the handler once the message arrives.
	 */
	private List<CardsModel> tempList;
	private Handler handler;
	private Adapter adapter;
	/**
	 * The last page appended, counting from 0. Every new search or filter resets it to 0.
	 */
	private int index = 0;
	/**
	 * The where clause built by onChangeTab, or empty when no option has a key.
	 */
	private String sql = "";
	/**
	 * The count divided by 20, rounded up. For example, 45 cards gives 45 / 20 = 2 plus 1 for the
	 * remainder, so 3.
	 */
	private int pageNumber = 0;
	private String edit = null;
	/**
	 * True after a filter option is picked and false after non-empty search text. It selects which
	 * query the page loader runs.
	 */
	private boolean isClick = false;
	private boolean lock = false;
	/**
	 * A counter that every search, filter or page load increments, so results tagged with an older
	 * value are ignored.
	 */
	private int curSearchIndex = 0;

	public int checkedTag = 1;

	/**
	 * Read from the intent's tag extra. Click_Confirm returns result code 1 when it is 1, and 2
	 * otherwise.
	 */
	private int tag = 0;
	/**
	 * A card counts as selected when its id string is a key here. Both maps hold at most five
	 * entries through the item click checks.
	 */
	Map<String, CardsModel> fieldMap = new HashMap<String, CardsModel>();
	Map<String, CardsModel> aidMap = new HashMap<String, CardsModel>();

	private FromAnv anv;

	/**
	 * An empty map yields an empty list rather than a MyUtils conversion. The two lists go back
	 * under the same field and aid keys that initData reads.
	 */
	@OnClick(R.id.tv_commit)
	public void Click_Confirm(View v) {
		List<CardsModel> fieldlist = new ArrayList<CardsModel>();
		List<CardsModel> aidlist = new ArrayList<CardsModel>();
		if (fieldMap.size() > 0) {
			fieldlist = MyUtils.setMapToList(fieldMap);
		}

		if (aidMap.size() > 0) {
			aidlist = MyUtils.setMapToList(aidMap);
		}
		Intent i = new Intent(DordalioXianYuanListActivity.this,
				DordalioXianYuanActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("field", (Serializable) fieldlist);
		b.putSerializable("aid", (Serializable) aidlist);
		i.putExtras(b);
		if (tag == 1) {
			setResult(1, i);
		} else {
			setResult(2, i);
		}
		finish();
	}

	/**
	 * Finishes without calling setResult, so the caller receives the default cancelled result and
	 * no lists.
	 */
	@OnClick(R.id.tv_cancel)
	public void Click_Cancel(View v) {
		finish();
	}

	/**
	 * The order matters: title needs the anv that initData sets, initTabBar needs the list_title
	 * that title builds, and the adapter wraps the cardsList that initData loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_xianyuanlist_activity_layout);
		ViewUtils.inject(this);

		initData();
		title();
		initTabBar();
		adapter = new Adapter(cardsList);
		adapter.setListener(new DordalioFieldGridViewAdapterListener() {

			@Override
			public boolean onGetSelectedStaticWithModel(CardsModel model) {
				if (fieldMap.get(model.getId() + "") != null) {
					return true;
				}
				return false;
			}
		});

		adapter.setAidListener(new DordalioAidGridViewAdapterListener() {

			@Override
			public boolean onGetSelectedStaticWithModel(CardsModel model) {
				if (aidMap.get(model.getId() + "") != null) {
					return true;
				}
				return false;
			}
		});

		// Attaches the adapter only if the grid has none yet.
		if (gridview.getAdapter() == null) {
			gridview.setAdapter(adapter);
		}

		// Created on the UI thread, so handleMessage runs there and can touch cardsList and the
		// adapter.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// A page asked for before the last search or filter belongs to the old list and
				// only releases the paging lock.
				if (msg.arg1 != curSearchIndex) {
					lock = false;
					return;
				}
				// All three cases append the page the same way. msg.what only records which query
				// produced it.
				switch (msg.what) {
				case 0:
					cardsList.addAll(tempList);
					adapter.setList(cardsList);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					cardsList.addAll(tempList);
					adapter.setList(cardsList);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					cardsList.addAll(tempList);
					adapter.setList(cardsList);
					adapter.notifyDataSetChanged();
					break;
				}
				// This runs for every current page. It releases the paging lock and advances index
				// to the page just appended.
				lock = false;
				index++;
			};
		};

		gridview.setOnItemClickListener(MyGridviewOnItemClick);
		gridview.setOnScrollListener(MyGridViewScroll);
		et_search.addTextChangedListener(MyaddTextChanged);
	}

	/**
	 * list_title holds one list of options per menu row, reView one container per row whose tag is
	 * the selected option index as a string, and viewList the option fragments per row.
	 */
	ArrayList<List<KeyModel>> list_title;
	List<View> reView;
	ArrayList<List<CustomXianyuanTitleFragment>> viewList;

	@SuppressLint("NewApi")
	private void initTabBar() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.Frame_yue_title);
		reView = new ArrayList<>();
		int x = 0;
		for (x = 0; x < list_title.size(); x++) {
			LinearLayout line = new LinearLayout(this);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			line.setId(x + 10000);

			// Tag "0" marks the first option of each row as selected at start.
			line.setTag("0");
			line.setLayoutParams(layoutParams);
			line.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.addView(line);
			reView.add(line);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		viewList = new ArrayList<>();
		int index = 0;
		for (x = 0; x < list_title.size(); x++) {
			ArrayList<CustomXianyuanTitleFragment> viewLists = new ArrayList<>();
			List<KeyModel> list = list_title.get(x);
			int i = 0;
			for (int y = 0; y < list.size(); y++) {
				KeyModel model = list.get(y);
				CustomXianyuanTitleFragment fragment = new CustomXianyuanTitleFragment(
						model.value, (int) screenWidth / list.size(), i, this, index);
				viewLists.add(fragment);
				i++;
				fragmentTransaction.add(index + 10000, fragment);
			}
			viewList.add(viewLists);
			index++;
		}
		fragmentTransaction.commit();
	}

	List<CustomXianyuanTitleFragment> curList;

	/**
	 * Applies option titleindex in row typeindex. It resets paging, and bumps curSearchIndex so
	 * pages still loading are dropped. setText("") can fire the text watcher, and the clear that
	 * follows discards whatever the watcher loaded.
	 */
	public void onChangeTab(int titleindex, int typeindex) {
		sql = "";
		index = 0;
		curSearchIndex++;
		isClick = true;
		et_search.setText("");
		cardsList.clear();
		reView.get(typeindex).setTag("" + titleindex);
		curList = viewList.get(typeindex);
		for (int i = 0; i < curList.size(); i++) {
			// Highlights the option whose text view tag, parsed as an int, equals titleindex, and
			// unhighlights the rest.
			if (Integer.parseInt("" + curList.get(i).theTextView.getTag()) == titleindex) {
				curList.get(i).setSelected();
			} else {
				curList.get(i).setUnselect();
			}
		}
		boolean ishave = false;
		// Joins the selected key of every row, skipping null or empty keys. Keys A, empty and B
		// give "where A and B". No keys leave sql empty.
		for (int x = 0; x < list_title.size(); x++) {
			int index = Integer.parseInt("" + reView.get(x).getTag());
			List<KeyModel> lis = list_title.get(x);
			if (lis.get(index).key != null && lis.get(index).key.length() != 0) {
				if (!ishave) {
					sql += "where ";
					ishave = true;
				} else {
					sql += " and ";
				}
				sql += lis.get(index).key;
			}
		}
		// index here is the field, reset to 0 above, because the loop's local index is out of
		// scope, so this loads the first filtered page.
		List<CardsModel> model = dao.queryNewColorAll(sql, index);
		Log.i("db", model.toString() + "====" + model.size());
		cardsList.addAll(model);
		int some_num = dao.queryNewColorCount(sql);
		if (some_num % 20 == 0) {
			pageNumber = some_num / 20;
		} else {
			pageNumber = (some_num / 20) + 1;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The tag and field extras must be present, since field_list's size is read with no null
	 * check. The aid extra may be absent.
	 */
	public void initData() {
		imageLoader = ImageLoader.getInstance();

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		tag = b.getInt("tag");
		List<CardsModel> field_list = (List<CardsModel>) b
				.getSerializable("field");
		List<CardsModel> aid_list = (List<CardsModel>) b
				.getSerializable("aid");

		if (aid_list != null && aid_list.size() > 0) {
			// Replaces aidMap with the map built from the passed list.
			aidMap = MyUtils.setListToMap(aid_list);
		}
		// Keeps an entry unless it is both titled 添加 and has an id of 0 or less.
		for (int i = 0; i < field_list.size(); i++) {
			if (!field_list.get(i).getTitle().equals("添加")
					|| field_list.get(i).getId() > 0) {
				fieldMap.put(field_list.get(i).getId() + "",
						field_list.get(i));
			}
		}

		// anv falls back to the static copy on DordaLioMainActivity.
		if (anv == null) {
			anv = DordaLioMainActivity.anv_static;
		}
		dao = BaseData.getInstance();
		dao.init(this);
		if (cardsList == null)
			cardsList = new ArrayList<CardsModel>();
		// Loads the first unfiltered page. A count of 40 gives a pageNumber of 2, and 41 gives 3.
		cardsList = dao.queryCardsAll(0);
		int count = dao.queryCardsAllCount();
		if (count % 20 == 0) {
			pageNumber = count / 20;
		} else {
			pageNumber = (count / 20) + 1;
		}
	}

	@Override
	protected void onStart() {
		// This highlights the option each row's tag holds each time the screen starts.
		int curindex = 0;
		super.onStart();
		for (int x = 0; x < viewList.size(); x++) {
			curindex = Integer.parseInt("" + reView.get(x).getTag());
			ArrayList<CustomXianyuanTitleFragment> curList = (ArrayList<CustomXianyuanTitleFragment>) viewList
					.get(x);
			for (int i = 0; i < curList.size(); i++) {
				if (i == curindex) {
					curList.get(i).setSelected();
				} else {
					curList.get(i).setUnselect();
				}
			}
		}
	}

	/**
	 * 解析配置
	 */
	private void title() {
		list_title = new ArrayList<>();
		// Each menu becomes one row. Each Select supplies the label shown on its fragment and the
		// where piece that onChangeTab joins.
		List<NewCardMenu> array = anv.getNewCardMenu();
		for (int i = 0; i < array.size(); i++) {
			NewCardMenu lan = array.get(i);

			List<KeyModel> color_type_list = new ArrayList<>();
			List<NewCardMenu.Select> select = lan.getSelect();
			for (int j = 0; j < select.size(); j++) {
				NewCardMenu.Select colorselect = select.get(j);
				String color = colorselect.getValue();
				String colorkey = colorselect.getWhere();
				KeyModel keyModel = new KeyModel();
				keyModel.setKey(colorkey);
				keyModel.setValue(color);
				color_type_list.add(keyModel);
			}
			list_title.add(color_type_list);
		}
	}

	/**
	 * One option: key is its where-clause piece and value is its label. Other code reads the
	 * fields directly.
	 */
	public class KeyModel {

		public String key;
		public String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	/**
	 * Draws the cards in list. The two listeners tell it whether a card is in fieldMap or aidMap.
	 * setListener and setFieldListener set the same field.
	 */
	class Adapter extends BaseAdapter {
		private List<CardsModel> list;
		public DordalioFieldGridViewAdapterListener fieldListener;
		public DordalioAidGridViewAdapterListener aidListener;

		public DordalioFieldGridViewAdapterListener getFieldListener() {
			return fieldListener;
		}

		public void setFieldListener(
				DordalioFieldGridViewAdapterListener fieldListener) {
			this.fieldListener = fieldListener;
		}

		public DordalioAidGridViewAdapterListener getAidListener() {
			return aidListener;
		}

		public void setAidListener(DordalioAidGridViewAdapterListener aidListener) {
			this.aidListener = aidListener;
		}

		public DordalioFieldGridViewAdapterListener getListener() {
			return fieldListener;
		}

		public List<CardsModel> getList() {
			return list;
		}

		public void setList(List<CardsModel> list) {
			this.list = list;
		}

		public void setListener(DordalioFieldGridViewAdapterListener listener) {
			this.fieldListener = listener;
		}

		public Adapter(List<CardsModel> list) {
			this.list = list;
			// Images are cached on disk and drawn with their EXIF orientation applied.
			options = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			return list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView with its holder in the tag. Because recycled cells keep old state,
		 * each branch sets visibility explicitly. Check marks show membership in both maps, while
		 * the tier icon and background follow only the active tab's map.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			field_view holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.tz_xianyuan_field_hero_list_item,
								null);
				holder = new field_view(convertView);
				convertView.setTag(holder);
			} else {
				holder = (field_view) convertView.getTag();
			}

			if (fieldListener != null) {

				boolean ishave = fieldListener
						.onGetSelectedStaticWithModel(list.get(position));
				if (ishave) {

					holder.field_checked.setVisibility(View.VISIBLE);
					if (checkedTag == 1) {
						holder.tier.setVisibility(View.GONE);
						holder.re_hero_bg
								.setBackgroundResource(R.drawable.tz_hero_item_bacd);
					}

				} else {
					holder.field_checked.setVisibility(View.GONE);
					if (checkedTag == 1) {
						holder.tier.setVisibility(View.VISIBLE);

						holder.re_hero_bg
								.setBackgroundResource(R.drawable.tz_hero_item_bac);
					}
				}
			}
			if (aidListener != null) {
				boolean ishave = aidListener
						.onGetSelectedStaticWithModel(list.get(position));
				if (ishave) {
					holder.aid_checked.setVisibility(View.VISIBLE);
					if (checkedTag == 2) {
						holder.tier.setVisibility(View.GONE);
						holder.re_hero_bg
								.setBackgroundResource(R.drawable.tz_hero_item_bacd);
					}

				} else {
					holder.aid_checked.setVisibility(View.GONE);
					if (checkedTag == 2) {
						holder.tier.setVisibility(View.VISIBLE);

						holder.re_hero_bg
								.setBackgroundResource(R.drawable.tz_hero_item_bac);
					}
				}
			}

			// Clears the image for an empty cover so a recycled cell does not keep the previous
			// picture. getCover must not be null.
			if (!list.get(position).getCover().equals("")) {
				imageLoader.displayImage(
						list.get(position).getCover(), holder.views, options);
			} else {
				holder.views.setImageBitmap(null);
			}

			holder.name.setText(list.get(position).getTitle());
			return convertView;
		}
	}

	/**
	 * Holds the child views of one cell so getView looks them up once per inflated view.
	 */
	class field_view {
		public ImageView views;
		public TextView name;
		public ImageView tier;
		public ImageView field_checked;
		public ImageView aid_checked;
		public RelativeLayout re_hero_bg;

		public field_view(View v) {
			views = (ImageView) v
					.findViewById(R.id.iv_xianyuan_field_hero_icon_image);
			name = (TextView) v.findViewById(R.id.iv_xianyuan_field_hero_name);
			tier = (ImageView) v.findViewById(R.id.iv_xianyuan_field_tier);
			field_checked = (ImageView) v
					.findViewById(R.id.iv_xianyuan_field_checked);
			aid_checked = (ImageView) v
					.findViewById(R.id.iv_xianyuan_aid_checked);
			re_hero_bg = (RelativeLayout) v.findViewById(R.id.re_hero_bg);
		}

	}

	/**
	 * options is built in the Adapter constructor and imageLoader in initData. Both happen before
	 * the first getView.
	 */
	public DisplayImageOptions options;
	public ImageLoader imageLoader;

	private TextWatcher MyaddTextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every edit clears the list, resets the page and bumps curSearchIndex, so an older
			// page in flight is discarded.
			cardsList.clear();
			index = 0;
			curSearchIndex++;
			edit = et_search.getText().toString().trim();
			if (!edit.trim().equals("")) {
				// Search text overrides the filters: isClick turns false and every row goes back
				// to option 0 before the LIKE query runs.
				isClick = false;
				for (int x = 0; x < viewList.size(); x++) {
					reView.get(x).setTag("0");
					ArrayList<CustomXianyuanTitleFragment> curList = (ArrayList<CustomXianyuanTitleFragment>) viewList
							.get(x);
					for (int i = 0; i < curList.size(); i++) {
						if (i == 0) {
							curList.get(i).setSelected();
						} else {
							curList.get(i).setUnselect();
						}
					}
				}
				List<CardsModel> model = dao.queryNewLikeCardsAll(edit, 0);
				cardsList.addAll(model);
				int some_num = dao.queryNewLikeCardsAllCount(edit);
				if (some_num % 20 == 0) {
					pageNumber = some_num / 20;
				} else {
					pageNumber = (some_num / 20) + 1;
				}
			} else {
				// Empty text shows the unfiltered first page. isClick and sql are left as they
				// were.
				List<CardsModel> model = dao.queryCardsAll(0);
				cardsList.addAll(model);
				int num = dao.queryCardsAllCount();
				if (num % 20 == 0) {
					pageNumber = num / 20;
				} else {
					pageNumber = (num / 20) + 1;
				}
			}

			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Edits the active tab's map and updates the tapped cell's views directly, without redrawing
	 * the grid. A hero already in the other map is refused with a toast. With five selected, a new
	 * hero is refused, but tapping one of the five removes it, leaving four.
	 */
	private AdapterView.OnItemClickListener MyGridviewOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			ImageView field_tier = (ImageView) view
					.findViewById(R.id.iv_xianyuan_field_tier);
			ImageView field_checked = (ImageView) view
					.findViewById(R.id.iv_xianyuan_field_checked);

			ImageView aid_checked = (ImageView) view
					.findViewById(R.id.iv_xianyuan_aid_checked);

			RelativeLayout re_hero_bg = (RelativeLayout) view
					.findViewById(R.id.re_hero_bg);

			// position indexes cardsList, the same list the adapter draws.
			CardsModel model = cardsList.get(position);
			if (checkedTag == 1) {
				if (aidMap.get(model.getId() + "") != null) {

					Toast.makeText(getApplicationContext(), "英雄已援护", Toast.LENGTH_SHORT).show();

				} else {
					if (fieldMap.size() >= 5
							&& fieldMap.get(model.getId() + "") == null) {
						Toast.makeText(getApplicationContext(), "上阵阵容人数已满", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (fieldMap.get(model.getId() + "") == null) {
						if (fieldMap.size() < 5) {
							field_tier.setVisibility(View.GONE);
							field_checked.setVisibility(View.VISIBLE);
							re_hero_bg
									.setBackgroundResource(R.drawable.tz_hero_item_bacd);

							fieldMap.put(model.getId() + "", model);
						}
					} else {
						field_tier.setVisibility(View.VISIBLE);
						field_checked.setVisibility(View.GONE);

						re_hero_bg
								.setBackgroundResource(R.drawable.tz_hero_item_bac);

						fieldMap.remove(model.getId() + "");
					}

				}

			} else {

				if (fieldMap.get(model.getId() + "") != null) {

					Toast.makeText(getApplicationContext(), "英雄已上阵", Toast.LENGTH_SHORT).show();

				} else {
					if (aidMap.size() == 5
							&& aidMap.get(model.getId() + "") == null) {
						Toast.makeText(getApplicationContext(), "援护阵容人数已满", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					if (aidMap.get(model.getId() + "") == null) {
						if (aidMap.size() < 5) {
							// field_tier is the cell's shared tier icon, so the aid branch hides
							// and shows it too.
							field_tier.setVisibility(View.GONE);
							aid_checked.setVisibility(View.VISIBLE);
							re_hero_bg
									.setBackgroundResource(R.drawable.tz_hero_item_bacd);
							aidMap.put(model.getId() + "", model);
						}
					} else {
						field_tier.setVisibility(View.VISIBLE);
						aid_checked.setVisibility(View.GONE);

						re_hero_bg
								.setBackgroundResource(R.drawable.tz_hero_item_bac);
						aidMap.remove(model.getId() + "");
					}

				}
			}
		}

	};

	private AbsListView.OnScrollListener MyGridViewScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Position of the last cell on screen, compared below with totalItemCount.
			int lastitemid = gridview.getLastVisiblePosition();
			Log.i("data", "lastitemid=" + lastitemid + "totalItemCount="
					+ totalItemCount + "index=" + index + "pageNumber="
					+ pageNumber);
			// The next page loads only when the last cell is visible and index, the last loaded
			// page counting from 0, is below pageNumber. lock stays set until the handler takes
			// the page, so repeated scroll callbacks start no second query.
			if (lastitemid + 1 == totalItemCount && index < pageNumber) {
				if (!lock) {
					// Bumped before the thread is built, so the thread's field initializer
					// captures this new value on the UI thread.
					curSearchIndex++;
					lock = true;
					edit = et_search.getText().toString().trim();
					new Thread() {
						private int searchIndexs = curSearchIndex;

						public void run() {
							// The page is posted with curSearchIndex as it was when this load
							// started. A search or filter since then moves the counter on, and
							// the handler drops the page.
							if (isClick) {
								// Asks for page index + 1. The handler increments index after
								// appending, so with index 0 and pageNumber 3 this loads page 1.
								tempList = dao.queryNewColorAll(sql, index + 1);
								handler.obtainMessage(0, searchIndexs, 0).sendToTarget();
							} else if (edit.trim().equals("")
									&& !isClick) {
								tempList = dao.queryCardsAll(index + 1);
								handler.obtainMessage(1, searchIndexs, 0).sendToTarget();
							} else {
								// the next page is appended by the handler on the UI thread
								tempList = dao.queryNewLikeCardsAll(edit,
										index + 1);
								handler.obtainMessage(2, searchIndexs, 0).sendToTarget();
							}
							super.run();

						};

					}.start();
				}

			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Starting a finger drag drops the search field's focus and hides the soft keyboard.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				et_search.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			}
		}

	};

	/**
	 * Answers whether a card is in the field selection. The activity implements it as a lookup in
	 * fieldMap.
	 */
	public interface DordalioFieldGridViewAdapterListener {
		boolean onGetSelectedStaticWithModel(CardsModel model);
	}

	/**
	 * Answers whether a card is in the aid selection. The activity implements it as a lookup in
	 * aidMap.
	 */
	public interface DordalioAidGridViewAdapterListener {
		boolean onGetSelectedStaticWithModel(CardsModel model);
	}
}
