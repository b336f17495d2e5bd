/*
 * Shows the card list in a grid, twenty rows to a page, and pages more in as the user scrolls to
 * the end. Rows come from BaseData in one of three modes: all cards, a text search, or a filter
 * built from rows of options that title() reads from the nav data. onCreate must run initData,
 * title and initTabBar in that order, since each reads what the one before it built, and the
 * adapter wraps cardsList only after initData has set it. Each mode change clears cardsList,
 * resets index, bumps curSearchIndex and recomputes pageNumber, and the scroll loader appends
 * later pages through a handler. Tapping a card opens DordalioYuanShenWindowActivity with the
 * card's source text.
 */
package me.dordalio.xianjiandashi.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.adpter.YueHeroAdapter;
import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.fragments.CustomTitleFragment;
import me.dordalio.xianjiandashi.getJson.getNavJson;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;
import me.dordalio.xianjiandashi.nav.bean.NewCardMenu;
import me.dordalio.xianjiandashi.utils.GetJsonTool;

public class DordalioYuanShenActivity extends MyBaseActivity {

	/**
	 * Set to the card tapped last, just before the detail screen starts.
	 */
	public CardsModel card;
	private List<CardsModel> cardsList;
	/**
	 * Rows fetched by the loader thread, which the handler appends to cardsList on the UI thread.
	 */
	private List<CardsModel> tempList;

	@ViewInject(R.id.yue_hero_gridview)
	private GridView gridView;

	@ViewInject(R.id.off)
	private TextView off;

	/**
	 * Number of the last page appended in the current mode; the next load asks for index + 1. It
	 * is reset to 0 whenever the list is rebuilt.
	 */
	private int index = 0;
	private YueHeroAdapter adapter;

	@ViewInject(R.id.et_search)
	private EditText et_search;

	/**
	 * Parsed nav data whose card menus become the option rows; it is loaded only when still null
	 * in initData.
	 */
	private FromAnv anv;

	private BaseData dao;
	/**
	 * Where clause built by onChangeTab from the selected option of each row, and used by
	 * filter-mode paging.
	 */
	private String sql = "";

	/**
	 * Pages in the current mode, which is the count divided by 20 and rounded up: 45 rows gives 2
	 * + 1 = 3, and 40 rows gives 2.
	 */
	private int pageNumber = 0;

	/**
	 * Trimmed search text, captured when a page load starts so that the thread reads that value.
	 */
	private String edit = null;

	/**
	 * True after an option is picked and until non-empty search text is typed; it selects the
	 * filter query when paging.
	 */
	private boolean isClick = false;
	/**
	 * Held from the start of a page load until its message is handled, so that only one load runs
	 * at a time.
	 */
	private boolean lock = false;
	/**
	 * Generation counter: a page whose message carries an older value is dropped.
	 */
	private int curSearchIndex = 0;
	@OnClick(R.id.myback)
	public void myback_Click(View v){
			finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化listview界面
		setContentView(R.layout.tz_yuanshen_list);
		ViewUtils.inject(this);
		initData();
		title();
		initTabBar();
		adapter = new YueHeroAdapter(cardsList, this);

		if (gridView.getAdapter() == null) {
			
			gridView.setAdapter(adapter);
		}
		
		clickGrid();

		// Created on the main thread, so rows fetched by the loader thread are appended here on
		// the UI thread. All three codes append the same way. After appending, the lock is
		// released and index moves to the page just loaded. A page asked for before the last
		// search, tab or clear belongs to the old list and only releases the lock.
		final Handler handler = new Handler() {
			
			public void handleMessage(android.os.Message msg) {
				if (msg.arg1 != curSearchIndex) {
					lock = false;
					return;
				}
				switch (msg.what) {
				case 0:
					cardsList.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					cardsList.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					cardsList.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				}
				lock = false;
				index = index + 1;
			};
		};

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastitemid = gridView.getLastVisiblePosition();
				Log.i("data", "lastitemid=" + lastitemid + "totalItemCount=" + totalItemCount + "index=" + index + "pageNumber=" + pageNumber);
				// Loads only when the last row is visible, more pages remain and no load is
				// running. With pageNumber 3, pages 1 and 2 load, and then index 2 stops further
				// loads.
				if ((lastitemid + 1 == totalItemCount) && (index < pageNumber) && !lock) {
					// Each load bumps curSearchIndex, and so do search, tab and clear. The thread
					// posts its result with the counter as it was when the load started.
					curSearchIndex++;
					lock = true;
					edit = et_search.getText().toString().trim();
					// The query runs off the UI thread, and its result is handed over in tempList
					// for the handler to apply.
					new Thread() {
						private int searchIndexs = curSearchIndex;

						public void run() {
							// The mode is read from the fields when the thread runs: the filter
							// when an option was picked, all cards when the text is empty, and
							// otherwise a text search.
							if (isClick) {
								tempList = dao.queryNewColorAll(sql, index + 1);
								
								handler.obtainMessage(0, searchIndexs, 0).sendToTarget();// 发消息
							} else if (edit.trim().equals("") && !isClick) {
								tempList = dao.queryCardsAll(index + 1);
								
								handler.obtainMessage(1, searchIndexs, 0).sendToTarget();// 发消息
							} else {
								tempList = dao.queryNewLikeCardsAll(edit, index + 1);
								handler.obtainMessage(2, searchIndexs, 0).sendToTarget();// 发消息

							}

							super.run();
						};
					}.start();

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Dragging the grid takes focus from the search box and hides the keyboard.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					et_search.clearFocus();
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		});

		off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets to the first page of all cards and recounts the pages, as the empty-text
				// branch of the watcher does.
				index = 0;
				// setText runs the text watcher, which bumps curSearchIndex, so loads still
				// pending for the old list are dropped.
				et_search.setText("");
				cardsList.clear();
				List<CardsModel> model = dao.queryCardsAll(0);
				cardsList.addAll(model);
				int num = dao.queryCardsAllCount();
				if (num % 20 == 0) {
					pageNumber = num / 20;
				} else {
					pageNumber = num / 20 + 1;
				}

				adapter.notifyDataSetChanged();
				et_search.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit rebuilds the list from page 0 and bumps curSearchIndex, so loads
				// started for the old text are dropped.
				cardsList.clear();
				index = 0;
				curSearchIndex++;
				edit = et_search.getText().toString().trim();
				
				// Non-empty text leaves filter mode. Each row's tag goes back to "0" and its first
				// option is shown as selected, then the first page of matches is loaded and
				// counted.
				if (!edit.trim().equals("")) {
					isClick = false;
					off.setVisibility(View.VISIBLE);
					for (int x = 0; x < viewList.size(); x++) {
						reView.get(x).setTag("0");
						ArrayList<CustomTitleFragment> curList = (ArrayList<CustomTitleFragment>) viewList.get(x);
						for (int i = 0; i < curList.size(); i++) {
							if (i == 0) {
								curList.get(i).setSelected();
							} else {
								curList.get(i).setUnselect();
							}
						}
					}

					List<CardsModel> model1 = dao.queryNewLikeCardsAll(edit, 0);
					cardsList.addAll(model1);
					int some_num = dao.queryNewLikeCardsAllCount(edit);
					if (some_num % 20 == 0) {
						pageNumber = some_num / 20;
					} else {
						pageNumber = some_num / 20 + 1;
					}

					
				} else {

					// Empty text shows all cards and hides the clear button.
					off.setVisibility(View.INVISIBLE);
					List<CardsModel> model = dao.queryCardsAll(0);
					cardsList.addAll(model);
					int num = dao.queryCardsAllCount();
					if (num % 20 == 0) {
						pageNumber = num / 20;
					} else {
						pageNumber = num / 20 + 1;
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	ArrayList<List<KeyModel>> list_title;

	/**
	 * Turns each card menu of the nav data into one row of KeyModel options, keeping the order of
	 * menus and options. The key holds the menu's where text, and the value holds the label.
	 */
	private void title() {
		list_title = new ArrayList<List<KeyModel>>();
		List<NewCardMenu> array = anv.getNewCardMenu();
		for (int i = 0; i < array.size(); i++) {
			NewCardMenu lan = array.get(i);
			List<KeyModel> color_type_list = new ArrayList<KeyModel>();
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
	 * Each grid tap records the card and passes its source text to the detail screen under
	 * "source".
	 */
	public void clickGrid() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(DordalioYuanShenActivity.this, DordalioYuanShenWindowActivity.class);
				card = cardsList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("source", cardsList.get(position).getSource());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * One list of option fragments per row, in the same order as list_title.
	 */
	ArrayList<List<CustomTitleFragment>> viewList;
	List<CustomTitleFragment> curList;

	/**
	 * Adds one horizontal row per menu to Frame_yue_title, with id x + 10000 and tag "0" for its
	 * selected option. It then adds one CustomTitleFragment per option to that row, each given an
	 * equal share of the screen width: 1080 px over 4 options gives 270. All fragments are added
	 * in a single transaction.
	 */
	@SuppressLint("NewApi")
	private void initTabBar() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.Frame_yue_title);
		reView = new ArrayList<View>();
		for (int x = 0; x < list_title.size(); x++) {
			LinearLayout line = new LinearLayout(this);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

			// This id lets the fragment transaction below place options into this row; index there
			// always equals x.
			line.setId(x + 10000);
			line.setTag("0");
			line.setLayoutParams(layoutParams);
			line.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.addView(line);

			reView.add(line);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		float screenWidth = getResources().getDisplayMetrics().widthPixels;

		viewList = new ArrayList<List<CustomTitleFragment>>();

		for (int x = 0, index = 0; x < list_title.size(); x++, index++) {

			ArrayList<CustomTitleFragment> viewLists = new ArrayList<CustomTitleFragment>();
			List<KeyModel> list = list_title.get(x);
			for (int y = 0, i = 0; y < list.size(); y++, i++) {
				KeyModel model = list.get(y);
				CustomTitleFragment fragment = new CustomTitleFragment(model.value, (int) screenWidth / list.size(), i, this, index);

				viewLists.add(fragment);
				fragmentTransaction.add(index + 10000, fragment);
			}
			viewList.add(viewLists);
		}
		fragmentTransaction.commit();
	}

	/**
	 * Loads the nav data on the first call, opens the database, and loads the first page of all
	 * cards together with its page count.
	 */
	@Override
	public void initData() {
		if (anv == null) {
			anv = GetJsonTool.getFromAnv(getNavJson.show(getFilesDir() + "/"));
		}
		dao = BaseData.getInstance();
		dao.init(this);

		if (cardsList == null) {
			cardsList = new ArrayList<CardsModel>();
		}

		// Page 0 of all cards becomes the list. initData runs before the adapter is made, so the
		// adapter wraps this list.
		cardsList = dao.queryCardsAll(0);

		int count = dao.queryCardsAllCount();

		if (count % 20 == 0) {
			pageNumber = count / 20;
		} else {
			pageNumber = count / 20 + 1;
		}
	}

	List<View> reView;

	/**
	 * Picks option titleindex in row typeindex, then rebuilds the where clause from the selected
	 * option of every row and loads the first page of matches.
	 */
	public void onChangeTab(int titleindex, int typeindex) {
		sql = "";
		index = 0;
		curSearchIndex++;
		isClick = true;
		// setText runs the text watcher, which loads all cards; the clear after it discards them,
		// so that clear must stay after this call.
		et_search.setText("");
		cardsList.clear();
		// The row tag stores the chosen option, so the clause below and onStart can read it.
		reView.get(typeindex).setTag(titleindex + "");
		curList = viewList.get(typeindex);
		for (int i = 0; i < curList.size(); i++) {
			// Each option's text view tag holds its position, which is compared with titleindex.
			if (Integer.parseInt(curList.get(i).theTextView.getTag() + "") == titleindex) {
				curList.get(i).setSelected();
			} else {
				curList.get(i).setUnselect();
			}
		}
		boolean ishave = false;
		// Rows whose selected option has an empty key add nothing, and the rest are joined as
		// "where k1 and k2". With keys "a=1", "" and "b=2" the clause is "where a=1 and b=2"; if
		// every key is empty, it stays empty.
		for (int x = 0; x < list_title.size(); x++) {
			int index = Integer.parseInt(reView.get(x).getTag() + "");
			List<KeyModel> lis = list_title.get(x);
			if (lis.get(index).key == null || lis.get(index).key.length() == 0) {
				continue;
			}
			if (!ishave) {
				sql += "where ";
				ishave = true;
			} else {
				sql += " and ";
			}

			sql += lis.get(index).key;
		}

		// index here is the field, reset to 0 above, because the loop's own index goes out of
		// scope when the loop ends.
		List<CardsModel> model = dao.queryNewColorAll(sql, index);
		Log.i("db", model.toString() + "====" + model.size());
		cardsList.addAll(model);
		int some_num = dao.queryNewColorCount(sql);

		if (some_num % 20 == 0) {
			pageNumber = some_num / 20;
		} else {
			pageNumber = some_num / 20 + 1;
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * One option: key is the where text from the menu, and value is the label that is shown.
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

	@Override
	protected void onStart() {
		super.onStart();
		int curindex = 0;
		// Each time the screen starts, including on return from the detail screen, the option
		// each row's tag holds is shown as selected.
		for (int x = 0; x < viewList.size(); x++) {
			curindex = Integer.parseInt(reView.get(x).getTag() + "");
			ArrayList<CustomTitleFragment> curList = (ArrayList<CustomTitleFragment>) viewList.get(x);
			for (int i = 0; i < curList.size(); i++) {
				if (i == curindex) {
					curList.get(i).setSelected();
				} else {
					curList.get(i).setUnselect();
				}
			}
		}
	}

	@Override
	public void initView() {
		
		
		
	}

	@Override
	public void onClick(View v) {
		
		
	}
}
