/*
 * Lists equipment items in a grid, twenty per page, in one of three modes: all items, a fuzzy text
 * search, or a filter built from one chosen option per tab row. Typing, the clear button and a tab
 * choice each reset the page counter, refill item_list in place with page 0 on the UI thread, and
 * recompute pageNumber from a count query. Scrolling to the end fetches the next page on a worker
 * thread, which hands it back through tempList and a Handler message. lock keeps one load running
 * at a time, and curSearchIndex lets the handler drop pages from a mode that has since changed.
 */
package me.dordalio.xianjiandashi.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import me.dordalio.xianjiandashi.adpter.EquipmentAdapter;
import me.dordalio.xianjiandashi.bean.ItemModel;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.database.ItemDao;
import me.dordalio.xianjiandashi.fragments.CustomEquipmentFragment;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;
import me.dordalio.xianjiandashi.nav.bean.ItemMenu;

/**
 * 图主-装备
 */
public class DordalioEquipmentActivity extends MyBaseActivity {
	
	@ViewInject(R.id.guess_off)
	private TextView off;
	@ViewInject(R.id.equipment_gridview)
	private GridView gridView;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	
	private BaseData dao;
	/**
	 * Set true when a background page load starts and false when the handler gets its message,
	 * whether the page is appended or dropped.
	 */
	private boolean lock = false;
	private EquipmentAdapter adapter;
	// 搜索页数
	private int curSearchIndex = 0;
	/**
	 * The adapter holds this very list, so after onCreate hands it over it is only changed in
	 * place with clear and addAll. tempList is written by the worker thread and read by the
	 * handler once the message arrives.
	 */
	List<ItemModel> tempList,item_list = new ArrayList<ItemModel>();
	private ItemDao itemDao;
	/**
	 * The where clause built by onChangeTab; it stays empty when no selected option has a
	 * condition.
	 */
	private String sql = "";
	/**
	 * index is the last page loaded, counted from 0. pageNumber is the row count divided by 20,
	 * rounded up: 45 rows give 45/20+1 = 3, 40 rows give 2, and 0 rows give 0, which stops paging
	 * at once.
	 */
	private int index = 0,  pageNumber;
	private String edit = null;
	/**
	 * Picks the query for later pages: true means the tab filter in sql; otherwise edit chooses
	 * between all items and the fuzzy search.
	 */
	private boolean isClick = false;

	@OnClick(R.id.myback)
	public void myback_Click(View v){
		finish();
	}
	@Override
	public void initView() {
		
		
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_equipment_list);
		ViewUtils.inject(this);
		et_search.clearFocus();
		// The order matters: initAnvData sets anv and itemDao, title reads anv into list_title,
		// and initTabBar builds reView and viewList from it, which the text watcher and onStart
		// then use.
		initAnvData();
		title();
		initTabBar();
		// Replaces the list loaded in initAnvData; this instance is the one handed to the adapter.
		item_list = itemDao.queryItemAll(index);
		adapter = new EquipmentAdapter(item_list, DordalioEquipmentActivity.this);
		gridView.setAdapter(adapter);
		clickGrid();
		edit = et_search.getText().toString().trim();
		// Created on the main thread, so handleMessage runs on the UI thread, and item_list is
		// only changed there while the adapter is reading it. Each message appends one fetched
		// page and advances index, which is the number of the last page loaded. A page asked for
		// before the last search or filter belongs to the old list and only releases the lock.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 != curSearchIndex) {
					lock = false;
					return;
				}
				switch (msg.what) {
				case 0:// 按类型寻找
					item_list.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 1:// 全部寻找
					item_list.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				case 2:// 模糊寻找
					item_list.addAll(tempList);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				lock = false;
				index++;
			}
		};
		// 加载更多
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int position, int arg2,
					int totalItemCount) {
				// position取值范围为0~(adapter.getCount()-1)
				
				int lastitemid = gridView.getLastVisiblePosition();
				// 当当前页的最后一条和总条数减一相等时且当前页不是最后一页且此时不为加载状态时执行加载。为了避免在加载的时候滚动的问题
				if (lastitemid + 1 == totalItemCount
						&& (index) <pageNumber && !lock) {
					
					
					et_search.clearFocus();
					// Each load gets a new sequence number, and so does each search or filter. The
					// worker posts its result with the number its load started with, so a stale
					// page is not appended.
					curSearchIndex++;
					lock = true;// 开启锁
					edit = et_search.getText().toString().trim();
					// The worker reads isClick, sql, edit and index when it runs, not when it is
					// started; only searchIndexs is fixed at start. If the mode changes before it
					// finishes, its result still carries the old number, so the handler drops it.
					new Thread() {
						private int searchIndexs = curSearchIndex;
						@Override
						public void run() {
							// 按类型寻找
							if (isClick) {
								tempList = itemDao.queryTypeOrColorAll(sql, index+1);
								// what picks the handler case and arg1 carries the load's number;
								// all three cases append the page the same way.
								handler.obtainMessage(0, searchIndexs, 0).sendToTarget();
							} else if (edit.trim().equals("") && !isClick) {
								// 全部寻找
								tempList = itemDao.queryItemAll(index+1);
								Log.i("equiplog", "edit.equals()");
								handler.obtainMessage(1, searchIndexs, 0).sendToTarget();
							} else {// 模糊寻找
								Log.i("equiplog", "mode2:"+index+"edit:"+edit+"isClick:"+isClick);
								tempList = itemDao.queryItemLikeAll(edit, index+1);
								handler.obtainMessage(2, searchIndexs, 0).sendToTarget();
							}
							super.run();
						}
					}.start();

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
				 if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {  
					 et_search.clearFocus();
		             //隐藏输入法  
		             InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		             //显示或者隐藏输入法  
		             imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);  
		         }  
			}

		});
		//搜索绑定
		et_search.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Typing resets paging and bumps the number so an in-flight page is dropped; page
				// 0 and the count are then queried here on the UI thread.
				index = 0;
				curSearchIndex++;
				
				item_list.clear();
				et_search.clearFocus();
				edit = et_search.getText().toString().trim();
				//输入不为空
				if (!edit.trim().equals("")) {
					item_list.clear();
					// A non-empty search resets every row's tag to "0" and highlights each row's
					// first option, and later pages use the fuzzy query.
					isClick  = false;
					off.setVisibility(View.VISIBLE);
					for (int x = 0; x < viewList.size(); x++) {
						reView.get(x).setTag("0");
						ArrayList<CustomEquipmentFragment> curLists = viewList.get(x);
						for (int i = 0; i < curLists.size(); i++) {
							if (i == 0) {
								curLists.get(i).setSelected();
							}else{
								curLists.get(i).setUnselect();
							}
						}
					}
					List<ItemModel>  model1 = itemDao.queryItemLikeAll(edit, index);
					item_list.addAll(model1);
					int some_num = itemDao.queryItemLikeAllCount(edit);
					//计算分页
					if (some_num % 20 == 0) {
						pageNumber = some_num / 20;
					} else {
						pageNumber = some_num / 20 + 1;
					}
				} else {
						
					// This branch leaves isClick unchanged, so onChangeTab can set it to true
					// before clearing the box and later pages stay filtered.
					item_list.clear();
					off.setVisibility(View.INVISIBLE);
					List<ItemModel>  model = itemDao.queryItemAll(index);
					item_list.addAll(model);
					int num = itemDao.queryItemAllCount();
					//计算分页
					if (num % 20 == 0) {
						pageNumber = num / 20;
					} else {
						pageNumber = num / 20 + 1;
					}
					
				}
				adapter.notifyDataSetChanged();
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		off.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				// off is shown only while the box holds text, so clearing it runs the text
				// watcher, which bumps curSearchIndex and loads all items; the lines below then
				// load page 0 of all items again and hide the keyboard.
				index = 0;
				// 清除文字
				et_search.setText("");
				
				item_list.clear();
				List<ItemModel>  model = itemDao.queryItemAll(index);
				item_list.addAll(model);
				int num = itemDao.queryItemAllCount();
				//计算分页
				if (num % 20 == 0) {
					pageNumber = num / 20;
				} else {
					pageNumber = num / 20 + 1;
				}
				
				adapter.notifyDataSetChanged();
				et_search.clearFocus();
				//隐藏输入法  
	            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            //显示或者隐藏输入法  
	            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				
			}
		});
	}
	
	public void clickGrid(){
		//设置GridView子项点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(DordalioEquipmentActivity.this,DordalioEquipPopupActivity.class);
				// position indexes item_list directly, matching what the adapter shows; a null
				// entry sends an empty bundle.
				ItemModel  item = item_list.get(position);
				Bundle bundle = new Bundle ();  
				if (item != null ) {  
					bundle.putSerializable ("items",item );
				}
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Builds list_title with one list per menu row and one KeyModel per option: value is the label
	 * shown, key is its where condition. Row x here matches row x in reView and viewList.
	 */
	private void title(){
		
		
		list_title = new ArrayList<ArrayList<KeyModel>>();
		List<ItemMenu> array = anv.getItemMenu();
		
		for (int i = 0; i < array.size(); i++) {
			ItemMenu lan = array.get(i);
			
			ArrayList<KeyModel> color_type_list = new ArrayList<KeyModel>();
			
			List<ItemMenu.Select> select = lan.getSelect();
			for (int j = 0; j < select.size(); j++) {
				ItemMenu.Select colorselect = select.get(j);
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
	
	
	ArrayList<ArrayList<KeyModel>> list_title;
	@SuppressLint("NewApi")
	private void initTabBar() {
		
		// Each row gets a horizontal LinearLayout with id 10000 + row, so fragments can be added
		// into it by id. Its tag holds the chosen option's position as a string, starting at "0".
		// All fragments go into one transaction, committed at the end.
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.Frame_cc_title);
		
		reView = new ArrayList<View>();
		
		
		for (int x = 0; x < list_title.size(); x++) {
			LinearLayout line = new LinearLayout(this);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
			line.setId(x + 10000);
			line.setTag("0");
			line.setLayoutParams(layoutParams);
			line.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.addView(line);
			reView.add(line);
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
	
		viewList = new ArrayList<ArrayList<CustomEquipmentFragment>>();
		
		int index = 0;// 几排
		
		for (int x = 0; x < list_title.size(); x++) {
			ArrayList<CustomEquipmentFragment> viewLists = new ArrayList<CustomEquipmentFragment>();
			List<KeyModel> list = list_title.get(x);
			
			int i = 0;
			
			for (int y = 0; y < list.size(); y++) {
				KeyModel model = list.get(y);
				// Each fragment gets its label, its position i in the row and the row number.
				CustomEquipmentFragment fragment = new CustomEquipmentFragment(model.value, i,DordalioEquipmentActivity.this,index);
				
				viewLists.add(fragment);
				i++;
				fragmentTransaction.add(index+10000, fragment);
				
			}
			
			viewList.add(viewLists);
			
			index++;
		}
		fragmentTransaction.commit();
	
	}
	
	ArrayList<ArrayList<CustomEquipmentFragment>> viewList;
	
	/**
	 * One filter option: key is a where condition, possibly empty, and value is the label.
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
	List<View> reView;
	
	List<CustomEquipmentFragment> curList;

	private FromAnv anv;
	public void onChangeTab(int titleindex,int typeindex){
		// titleindex is the option's position and typeindex its row. isClick is set before the box
		// is cleared, so if the box held text, the text watcher's reload keeps filter mode; the
		// list is cleared and reloaded below anyway.
		sql = "";
		index=0;
		curSearchIndex++;
		isClick  = true;
		et_search.setText("");
		
		reView.get(typeindex).setTag("" + titleindex);
		
		curList = viewList.get(typeindex);
		for (int i = 0; i < curList.size(); i++) {
			// Highlights the fragment whose TextView tag parses to titleindex and un-highlights
			// the rest of the row.
			if (Integer.parseInt("" + curList.get(i).theTextView.getTag()) == titleindex) {
				
				curList.get(i).setSelected();
			} else {
				
				curList.get(i).setUnselect();
			}
			
		}
		
		// Joins each row's chosen key: if row 0 picks key A, row 1 an option with an empty key and
		// row 2 key B, sql becomes "where A and B"; if none has a key, sql stays empty and the
		// query is unfiltered. Each row tag must be a valid position in that row.
		boolean ishave = false;
		for (int x = 0; x < list_title.size(); x++) {
			int index = Integer.parseInt("" + reView.get(x).getTag());
			
			List<KeyModel> lis = list_title.get(x);
			
			
			if (lis.get(index).key != null &&  lis.get(index).key.length() != 0) {
				
				if (!ishave) {
					sql = sql + "where ";
					ishave = true;
				} else{
					sql = sql +  " and ";
				}
				
				sql = sql + lis.get(index).key;
			}
			
		}
		item_list.clear();
		Log.i("dbsql", "sql:"+sql);
		// The loop's local index is out of scope here, so this is the field, reset to 0 above.
		List<ItemModel>  model = itemDao.queryTypeOrColorAll(sql, index);
		item_list.addAll(model);
		int some_num = itemDao.queryTypeOrColorCount(sql);
		// 计算分页
		if (some_num % 20 == 0) {
			pageNumber = some_num / 20;
		} else {
			pageNumber = some_num / 20 + 1;
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onStart() {
		// Each time the activity becomes visible, highlights are reapplied from the row tags,
		// which onChangeTab and the text watcher keep up to date.
		super.onStart();
		
		int curindex = 0;
		
		// Each row shows the option its tag holds as selected.
		for (int x = 0; x < viewList.size(); x++) {
			curindex = Integer.parseInt("" + reView.get(x).getTag());
			ArrayList<CustomEquipmentFragment> curList = viewList.get(x);
			for (int i = 0; i < curList.size(); i++) {
				if (i == curindex) {
					curList.get(i).setSelected();
				}else{
					curList.get(i).setUnselect();
				}
			}
		}
	}
	
	private void initAnvData() {
		// anv comes from DordaLioMainActivity's static field only when not yet set; title reads
		// its menu rows.
		if (anv == null) {
			anv = DordaLioMainActivity.anv_static;
		}
		
		itemDao = new ItemDao(this);
		item_list = itemDao.queryItemAll(index);
		// The all-items count sets the first pageNumber, before any search or filter.
		int count = itemDao.queryItemAllCount();
		//计算分页
		if (count % 20 == 0) {
			pageNumber = count / 20;
		} else {
			pageNumber = count / 20 + 1;
		}
		Log.i("equiplog", "pageNumber:"+pageNumber);
	}
}
