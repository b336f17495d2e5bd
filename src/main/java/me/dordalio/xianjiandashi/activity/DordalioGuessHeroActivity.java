/*
 * Shows the card list in a grid and loads it from BaseData in pages of 20, either unfiltered, by a
 * text search or by a where clause built from rows of selectable tab entries. onCreate must run
 * initAnvData before title (which reads anv) and title before initTabBar (which reads list_title),
 * and the adapter is built on the list initAnvData loaded. The search watcher, the tab handler
 * onChangeTab and the clear button each reset paging and refill item_list with a first page.
 * Scrolling to the end fetches later pages on a background thread and hands them to a Handler.
 * Shared fields such as index, curSearchIndex, lock, isClick, sql and edit tie these paths
 * together.
 */
package me.dordalio.xianjiandashi.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar.LayoutParams;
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import me.dordalio.xianjiandashi.adpter.GridAdapter;
import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.fragments.CustomGuessTitleFragment;
import me.dordalio.xianjiandashi.nav.bean.CardMenu;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;

public class DordalioGuessHeroActivity extends MyBaseActivity {
	@ViewInject(R.id.guess_hero_gridview)
	private GridView gridView;
	/**
	 * One horizontal row container per menu row; each tag holds, as a string, the index of the
	 * entry selected in that row.
	 */
	List<View> reView;
	List<CardsModel> item_list;
	List<CardsModel> tempList;
	/**
	 * Total pages for the current query, count divided by 20 rounded up: 45 cards gives 45 / 20 +
	 * 1 = 3, 40 gives 2.
	 */
	private int pageNumber;
	private BaseData dao;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	private GridAdapter adapter;
	ArrayList<List<KeyModel>> list_title;
	private String sql = "";
	/**
	 * Number of the last page appended; the first page is page 0, loaded directly by each reset.
	 */
	private int index = 0;
	private String edit = null;
	@ViewInject(R.id.guess_off)
	private TextView off;

	private FromAnv anv;
	List<CustomGuessTitleFragment> curList;
	/**
	 * True while the list is filtered by tab rows, so paging uses sql and queryTypeAll.
	 */
	private boolean isClick = false;
	ArrayList<List<CustomGuessTitleFragment>> viewList;
	/**
	 * Set while a page load is in flight so further scroll events start no second thread.
	 */
	private boolean lock = false;
	/**
	 * Bumped by every reset and every page request; a finished load is kept only if its snapshot
	 * still matches.
	 */
	private int curSearchIndex = 0;

	@OnClick(R.id.btn_dordalio_back)
	public void myback_Click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_guess_hero_list);
		ViewUtils.inject(this);
		et_search.clearFocus();
		initAnvData();
		title();
		initTabBar();
		adapter = new GridAdapter(item_list, this);
		gridView.setAdapter(adapter);
		clickGrid();
		// Created on the main thread, so handleMessage runs there and may touch item_list and the
		// adapter; the three message codes only record which query produced tempList.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// A page asked for before the last search or tab belongs to the old list.
				if (msg.arg1 != curSearchIndex) {
					lock = false;
					return;
				}
				switch (msg.what) {
				case 0:
					item_list.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					item_list.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					item_list.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				}
				// Cleared on both the stale and the accepted path, so paging can resume after a
				// reset.
				lock = false;
				index++;
			};
		};
		OnScrollListener listener=new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastitemid = gridView.getLastVisiblePosition();
				// load the next page once the last item is visible
				if (lastitemid + 1 == totalItemCount) {
					if (index < pageNumber && !lock) {
						// Bumped before the thread reads it, so this load's own snapshot equals
						// the current value until a reset moves it on.
						curSearchIndex++;
						lock = true;
						edit = et_search.getText().toString().trim();
						new Thread() {
							private int searchIndexs = curSearchIndex;

							@Override
							public void run() {
								// The query is picked by mode: tab filter first, then all cards
								// for empty text, otherwise a text match.
								if (isClick) {
									tempList = dao.queryTypeAll(sql, index + 1);
									// The page carries the snapshot taken when the load
									// started; the handler drops it if a search or tab has
									// moved curSearchIndex on since.
									handler.obtainMessage(0, searchIndexs, 0).sendToTarget();
								} else if (edit.trim().equals("")
										&& !isClick) {
									tempList = dao.queryCardsAll(index + 1);
									handler.obtainMessage(1, searchIndexs, 0).sendToTarget();
								} else {
									tempList = dao.queryCardsLikeAll(edit,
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
				// Touch scrolling drops the search focus and hides the keyboard.
				if(scrollState==SCROLL_STATE_TOUCH_SCROLL ){
					et_search.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		};
		gridView.setOnScrollListener(listener);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any text change restarts paging at page 0 and bumps curSearchIndex so pages
				// still loading for the old text are dropped.
				index = 0;
				curSearchIndex++;
				item_list.clear();
				et_search.clearFocus();
				edit = et_search.getText().toString().trim();
				// A non-empty search leaves tab mode: every row tag goes back to "0" and the first
				// entry of each row is shown selected.
				if (!edit.trim().equals("")) {
					isClick = false;
					off.setVisibility(View.VISIBLE);
					for (int x = 0; x < viewList.size(); x++) {
						reView.get(x).setTag("0");
						List<CustomGuessTitleFragment> curList = viewList
								.get(x);
						for (int i = 0; i < curList.size(); i++) {
							if (i == 0) {
								curList.get(i).setSelected();
							} else {
								curList.get(i).setUnselect();
							}
						}
					}
					List<CardsModel> model1 = dao.queryCardsLikeAll(edit, 0);
					Log.i("One", model1 + "");
					item_list.addAll(model1);
					int some_num = dao.queryNewLikeCardsAllCount(edit);
					if (some_num % 20 == 0) {
						pageNumber = some_num / 20;
					} else {
						pageNumber = some_num / 20 + 1;
					}
				} else {
					off.setVisibility(View.INVISIBLE);
					List<CardsModel> model = dao.queryCardsAll(0);
					item_list.addAll(model);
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Setting empty text also runs the watcher's empty branch; the list is then cleared and
		// refilled with the first page of all cards here as well.
		off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
				item_list.clear();
				List<CardsModel> model = dao.queryCardsAll(0);
				item_list.addAll(model);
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
	}

	/**
	 * A tapped card is passed to the details screen as the serializable extra "item"; a null entry
	 * yields an empty bundle.
	 */
	public void clickGrid() {
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(DordalioGuessHeroActivity.this,
						DordalioGuessDetailsActivity.class);
				CardsModel item = item_list.get(position);
				Bundle bundle = new Bundle();
				if (item != null) {
					bundle.putSerializable("item", item);
				}
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * Builds one KeyModel list per card menu row, in menu order.
	 */
	private void title() {
		// Each row becomes a list pairing an entry's where fragment (key) with its display text
		// (value).
		list_title = new ArrayList<List<KeyModel>>();
		List<CardMenu> array = anv.getCardMenu();
		for (int i = 0; i < array.size(); i++) {
			CardMenu cardMenu = array.get(i);
			List<KeyModel> color_type_list = new ArrayList<KeyModel>();
			List<CardMenu.Myselect> select = cardMenu.getSelect();
			for (int j = 0; j < select.size(); j++) {
				CardMenu.Myselect colorselect = select.get(j);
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

	@SuppressLint("NewApi")
	private void initTabBar() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.Frame_cc_title);
		reView = new ArrayList<View>();
		int x;
		for (x = 0; x < list_title.size(); x++) {
			LinearLayout line = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Row containers get ids from 10000 upwards; the fragment loop below adds into the
			// same ids through its own row counter.
			line.setId(x + 10000);
			line.setTag("0");
			line.setLayoutParams(layoutParams);
			line.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.addView(line);
			reView.add(line);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Local counter shadowing the paging field; it is the row number and the offset for the
		// container id.
		int index = 0;
		viewList = new ArrayList<List<CustomGuessTitleFragment>>();
		for (x = 0; x < list_title.size(); x++) {
			ArrayList<CustomGuessTitleFragment> viewLists = new ArrayList<CustomGuessTitleFragment>();
			List<KeyModel> list = list_title.get(x);
			int i = 0;
			for (int y = 0; y < list.size(); y++) {
				KeyModel model = list.get(y);
				// Each fragment gets its display text, its position within the row, this activity
				// and its row number.
				CustomGuessTitleFragment fragment = new CustomGuessTitleFragment(
						model.value, i, this, index);
				viewLists.add(fragment);
				i++;
				fragmentTransaction.add(index + 10000, fragment);
			}
			viewList.add(viewLists);
			index++;
		}
		fragmentTransaction.commit();
	}

	/**
	 * titleindex is the chosen entry and typeindex its row; the row's tag records the choice
	 * before the where clause is rebuilt from every row's tag.
	 */
	public void onChangeTab(int titleindex, int typeindex) {
		sql = "";
		index = 0;
		curSearchIndex++;
		isClick = true;
		// This runs the text watcher's empty-text branch, which reloads all cards; that runs
		// before the clear below, so the filtered page replaces it.
		et_search.setText("");
		reView.get(typeindex).setTag(titleindex + "");
		curList = viewList.get(typeindex);
		for (int i = 0; i < curList.size(); i++) {
			// Each fragment's text view tag is compared with titleindex to decide which one shows
			// as selected.
			if (Integer.parseInt(curList.get(i).theTextView.getTag() + "") == titleindex) {
				curList.get(i).setSelected();
			} else {
				curList.get(i).setUnselect();
			}
		}
		// build the where clause from the selected entry of each row
		boolean ishave = false;
		// The loop variable index shadows the field; only rows whose selected key is non-empty
		// join the clause, e.g. keys "a=1", "" and "b=2" give "where a=1 and b=2".
		for (int x = 0; x < list_title.size(); x++) {
			int index = Integer.parseInt(reView.get(x).getTag() + "");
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
		item_list.clear();
		// index here is the field, reset to 0 above, so this loads the first page of the filtered
		// result.
		List<CardsModel> model = dao.queryTypeAll(sql, index);
		item_list.addAll(model);
		int some_num = dao.queryTypeCount(sql);
		if (some_num % 20 == 0) {
			pageNumber = some_num / 20;
		} else {
			pageNumber = some_num / 20 + 1;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Mark the entry each row's tag holds as selected whenever the activity starts.
		int curindex = 0;
		// The selection is restored from the row tags, so a search that reset them to "0" shows
		// first entries.
		for (int x = 0; x < viewList.size(); x++) {
			curindex = Integer.parseInt(reView.get(x).getTag() + "");
			List<CustomGuessTitleFragment> curList = viewList.get(x);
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
	 * Loads the menu source, opens the database helper and fetches the first page of all cards and
	 * the page count.
	 */
	private void initAnvData() {
		if (anv == null) {
			// Taken from DordaLioMainActivity's static field. title() dereferences it, so it has to
			// be set by then.
			anv = DordaLioMainActivity.anv_static;
		}
		dao = BaseData.getInstance();
		dao.init(this);
		if (item_list == null) {
			item_list = new ArrayList<CardsModel>();
		}
		// Replaces the list allocated just above; the adapter is built on this list, and later
		// code only clears and refills it before notifying the adapter.
		item_list = dao.queryCardsAll(0);
		int count = dao.queryCardsAllCount();
		if (count % 20 == 0) {
			pageNumber = count / 20;
		} else {
			pageNumber = count / 20 + 1;
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Pairs one tab entry's where fragment (key) with the text shown on its fragment (value).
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
}
