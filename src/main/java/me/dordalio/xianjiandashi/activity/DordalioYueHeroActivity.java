/*
 * Shows a grid of cards from BaseData, twenty per page, narrowed either by a keyword typed into
 * the search box or by rows of filter options built from the menu data. title turns the menu into
 * list_title, and initTabBar makes one fragment per option in horizontal rows; a tab click comes
 * back through onChangeTab, which joins each row's selected key into a where clause. Scrolling to
 * the last cell runs the next page query on a worker thread into colorList, loveList or likeList
 * and posts a message to the Handler, which appends it on the main thread. isClick and the search
 * text pick the query, and curSearchIndex tags each request so pages for an older list are
 * dropped. Tapping a card opens DordalioYueWindowActivity first, and after that goes straight to
 * DordalioDetailsActivity.
 */
package me.dordalio.xianjiandashi.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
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
import me.dordalio.xianjiandashi.adpter.YueHeroAdapter;
import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.fragments.CustomHeroTitleFragment;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;
import me.dordalio.xianjiandashi.nav.bean.LoveMenu;

/**
 * 约人
 */
public class DordalioYueHeroActivity extends MyBaseActivity {
	/**
	 * Shows item_list; every reload changes that list in place with clear and addAll and then
	 * calls notifyDataSetChanged.
	 */
	YueHeroAdapter adapter;
	/**
	 * One inner list per menu row, in menu order; each KeyModel holds an option's condition text
	 * as key and its label as value.
	 */
	ArrayList<List<KeyModel>> list_title;
	/**
	 * True while the colour filter decides which query paging uses. It is static, so onCreate
	 * clears it for each new screen.
	 */
	public static boolean isClick = false;
	/**
	 * Filled by title: key is joined into sql by onChangeTab, and value is the text given to the
	 * option's fragment.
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
	 * Fragments grouped by row, with the same indices as list_title and reView.
	 */
	ArrayList<List<CustomHeroTitleFragment>> viewList;
	List<CustomHeroTitleFragment> curList;
	List<String> typeList = new ArrayList<String>();
	/**
	 * Row layouts; each tag holds the selected option's position as a string and starts as "0".
	 */
	List<View> reView;
	
	private FromAnv anv;
	/**
	 * Last page index loaded for the current query; a reset sets it to 0, and each scroll load
	 * adds one before querying.
	 */
	private int index;
	List<CardsModel> item_list = new ArrayList<CardsModel>();
	/**
	 * Number of 20-row pages for the current query, rounded up; with 45 rows it is 45/20 = 2, plus
	 * 1 for the remainder, giving 3.
	 */
	private int pageNumber = 0;
	/** True while a page is loading, so a second scroll event does not start another load. */
	private boolean lock = false;
	/** Moved on by each search, tab and cancel; a page asked for before that is dropped. */
	private int curSearchIndex = 0;
	@ViewInject(R.id.yue_hero_gridview)
	private GridView gridView;//约人gridview
	@ViewInject(R.id.off)
	private TextView off;//关闭
	@ViewInject(R.id.et_search)
	private  EditText et_search;//搜索的关键字
	/**
	 * Trimmed search text, set on the main thread before a worker thread reads it.
	 */
	private String edit=null;
	private BaseData dao;
	/**
	 * Where clause built by onChangeTab, empty when no row adds a condition.
	 */
	private String sql;
	public CardsModel card;
	/**
	 * Written by the worker thread and read by the Handler after its message arrives.
	 */
	List<CardsModel> colorList;
	List<CardsModel> loveList;
	List<CardsModel> likeList;
	@OnClick(R.id.myback)
	public void myback_Click(View v){
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_yue_hero_list);
		ViewUtils.inject(this);
		isClick=false;
		initAnvData();
		title();//标题
		initTabBar();
		
		final Intent intent=this.getIntent();
		
		// The starting intent must carry extras; an istrue of 1 makes grid taps skip the sex
		// choice.
		isSex=intent.getExtras().getInt("istrue");
		// Page 0 of the love cards replaces the list initAnvData loaded.
		item_list=dao.queryLoveCardsAll(0);
		adapter = new YueHeroAdapter(item_list,this);
		if(gridView.getAdapter()==null){
			gridView.setAdapter(adapter);
		}
	
		clickGrid();
		//handler
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A page asked for before the last search, tab or cancel belongs to the old list.
				if(msg.arg1!=curSearchIndex){
					lock=false;
					return;
				}
				switch (msg.what) {
				case 0://颜色筛选
					
				
					// Appends the next page and recomputes the page count from the filter's count.
					item_list.addAll(colorList);
				
					// With 41 matching rows, 41/20 = 2 and the remainder adds one page, so
					// pageNumber is 3.
					int num=dao.queryLoveColorCount(sql);
					if(num%20==0){
						pageNumber=num/20;
					}else{
						pageNumber=(num/20)+1;
					}
				
					adapter.notifyDataSetChanged();
					break;
				case 1://初始数据
					item_list.addAll(loveList);
					int nums=dao.queryLoveCardsAllCount();
					if(nums%20==0){
						pageNumber=nums/20;
					}else{
						pageNumber=(nums/20)+1;
					}
					
					adapter.notifyDataSetChanged();
					break;
				case 2://关键字搜索
					item_list.addAll(likeList);
					int some_num=dao.queryLoveLikeCardsAllCount(edit);
					if(some_num%20==0){
						pageNumber=some_num/20;
					}else{
						pageNumber=(some_num/20)+1;
					}
				
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Cleared only after the page is appended, so the next scroll event can start
				// another load.
				lock=false;
			};
		};
		//gridView滑动时的下拉事件
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				int lastitemid=gridView.getLastVisiblePosition();
				// Fires once the last cell is visible; index < pageNumber stops requests past the
				// last page, and lock keeps a second load from starting while one is in flight.
				if(lastitemid+1==totalItemCount){
					if(index<pageNumber&&!lock){
						lock=true;
						index++;
						// Read here on the main thread so the worker uses the text as it was when
						// the load started.
						edit=et_search.getText().toString().trim();
						new Thread(new Runnable(){
							// Captures the generation at request time; the Handler compares it
							// with curSearchIndex.
							private int searchIndexs=curSearchIndex;
							public void run() {
								// An active colour filter wins; otherwise empty text gives the
								// unfiltered query and any other text gives the keyword query.
								if(isClick){
									
									colorList = dao.queryLoveColorAll(sql,index);
									handler.obtainMessage(0, searchIndexs, 0).sendToTarget();
									
								}else if(edit.trim().equals("")&&(!isClick)){
									loveList=dao.queryLoveCardsAll(index);
									handler.obtainMessage(1, searchIndexs, 0).sendToTarget();
								}else{
									
							
									likeList=dao.queryLoveLikeCardsAll(edit,index);
								
									handler.obtainMessage(2, searchIndexs, 0).sendToTarget();
								}
							}}).start();
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A touch drag clears focus from the search box and hides the keyboard.
				if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
				et_search.clearFocus();
				final InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		});
		//取消
		off.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index=0;
				// setText("") runs onTextChanged below, which already moves curSearchIndex and
				// reloads page 0 for empty text; the lines after it clear and load page 0 again,
				// so the list ends with one copy.
				et_search.setText("");

				item_list.clear();
			
				List<CardsModel> model= dao.queryLoveCardsAll(0);

				item_list.addAll(model);

				int num=dao.queryLoveCardsAllCount();
				if(num%20==0){
					pageNumber=num/20;
				}else{
					pageNumber=(num/20)+1;
				}
					adapter.notifyDataSetChanged();
				et_search.clearFocus();
				final InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			}
		});
		//edittext输入改变
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				// Runs on each change to the text, including setText calls made in code; the new
				// generation makes any page still loading be dropped.
				item_list.clear();
				index=0;
				curSearchIndex++;
			
				edit=et_search.getText().toString().trim();
				// A keyword overrides the filters: isClick is cleared, and every row tag goes back
				// to "0" with its first option shown as selected.
				if(!edit.trim().equals("")){
					item_list.clear();
					
					isClick=false;
					off.setVisibility(View.VISIBLE);
					for (int x = 0; x < viewList.size(); x++) {
						reView.get(x).setTag("0");
						ArrayList<CustomHeroTitleFragment> curList=(ArrayList<CustomHeroTitleFragment>) viewList.get(x);
						for (int i = 0; i < curList.size(); i++) {
							if(i==0){
								curList.get(i).setSelected();
							}else{
								curList.get(i).setUnselect();
							}
						}
					}
					List<CardsModel> model1= dao.queryLoveLikeCardsAll(edit,0);
					
					item_list.addAll(model1);
					int some_num=dao.queryLoveLikeCardsAllCount(edit);
					if(some_num%20==0){
						pageNumber=some_num/20;
					}else{
						pageNumber=(some_num/20)+1;
					}
				}else{
					// With empty text the cancel button is hidden and the unfiltered first page is
					// shown.
					off.setVisibility(View.INVISIBLE);
					item_list.clear();
					List<CardsModel> model= dao.queryLoveCardsAll(0);
					item_list.addAll(model);
					int num=dao.queryLoveCardsAllCount();
					if(num%20==0){
						pageNumber=num/20;
					}else{
						pageNumber=(num/20)+1;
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
		
	}
	/**
	 * 颜色选择 标题
	 */
	private void title(){
		// Rebuilds list_title from anv's love menu, one KeyModel per option, keeping menu order.
		list_title=new ArrayList<List<KeyModel>>();
		List<LoveMenu> array=anv.getLoveMenu();
		for(int i=0;i<array.size();i++){
			LoveMenu lan=array.get(i);
			List<KeyModel> color_type_list=new ArrayList<KeyModel>();
			List<LoveMenu.Select> select=lan.getSelect();
			for(int j=0;j<select.size();j++){
				LoveMenu.Select colorselect=select.get(j);
				String color = colorselect.getValue();//约人的标题 颜色选择 内容
				String colorkey = colorselect.getWhere();//黑、白、。。。。
				KeyModel keyModel=new KeyModel();
				keyModel.setKey(colorkey);
				keyModel.setValue(color);
				color_type_list.add(keyModel);
			}
			list_title.add(color_type_list);
		}
	}
	/**
	 * gridView 点击事件
	 */
	private int isSex=0;
	public void clickGrid() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("One", isSex+"sssssssssssssssssssssssss");
				// After the first pick, taps go straight to details using the sex last chosen in
				// DordalioYueWindowActivity.
				if(isSex==1){
					Intent intent = new Intent(DordalioYueHeroActivity.this,
							DordalioDetailsActivity.class);
					card = item_list.get(position);
					Bundle bundle = new Bundle();
					bundle.putInt("sex", DordalioYueWindowActivity.sex);
					bundle.putSerializable("card", card);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Intent intent = new Intent(DordalioYueHeroActivity.this,
							DordalioYueWindowActivity.class);
				
					card = item_list.get(position);
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("card", card);
					intent.putExtras(bundle);
					startActivity(intent);
					DordalioDetailsActivity.isTrue=1;
					isSex=1;
				}
				
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initTabBar() {
		LinearLayout titleLayout=(LinearLayout)findViewById(R.id.Frame_yue_title);
		
		reView=new ArrayList<View>();
		// One horizontal row per menu group; the id x+10000 lets the fragments below be added into
		// it by container id.
		for(int x=0;x<list_title.size();x++){
			LinearLayout line=new LinearLayout(this);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT);
			line.setId(x+10000);
			line.setTag("0");
			line.setLayoutParams(layoutParams);
			line.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.addView(line);
			reView.add(line);
		}
		// 添加 frag 到 activity 中去。
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		float screenWidth=getResources().getDisplayMetrics().widthPixels;
	
		viewList=new ArrayList<List<CustomHeroTitleFragment>>();
		// Row counter used for container ids and given to each fragment; it hides the index field
		// inside this method.
		int index=0;
		for(int x=0;x<list_title.size();x++){
			ArrayList<CustomHeroTitleFragment> viewLists=new ArrayList<CustomHeroTitleFragment>();
			List<KeyModel> list=list_title.get(x);
			int i=0;
			for(int y=0;y<list.size();y++){
				KeyModel model=list.get(y);
				// Options share the screen width equally; on a 1080-pixel-wide screen with 4
				// options each gets 270, and i is the option's position in its row.
				CustomHeroTitleFragment fragmentobj = new CustomHeroTitleFragment(model.value, ((int)screenWidth)/list.size(),i,this, index);
				viewLists.add(fragmentobj);
				i++;
				fragmentTransaction.add(index+10000, fragmentobj);
			}
			viewList.add(viewLists);
			index++;
		}
		// All fragments are added in one transaction after every row layout exists.
		fragmentTransaction.commit();
	}
	/**
	 * 数据处理
	 */
	private void initAnvData(){
		if(anv == null){

			// Falls back to the menu data held statically by DordaLioMainActivity.
			anv = DordaLioMainActivity.anv_static;
		}
		// init receives this activity before any query runs.
		dao=BaseData.getInstance();//获得图主数据库的单例对象
		//将初始化的dao对象传给basedata，从而获得上下文的对象
		dao.init(this);
		
		// onCreate replaces this list with the love cards, which pageNumber here counts.
		item_list= dao.queryCardsAll(0);
		
		// pageNumber counts the love cards even though item_list holds the result of queryCardsAll
		// here.
		int count=dao.queryLoveCardsAllCount();
		if(count%20==0){
			pageNumber=count/20;
		}else{
			pageNumber=(count/20)+1;
		}
	}
	/**
	 * 颜色选择的点击事件  titleindex  和  typeindex
	 * @param titleindex
	 * @param typeindex
	 */
	public void onChangeTab(int titleindex,int typeindex){
		// titleindex is the option's position within its row and typeindex the row; the search
		// starts over at page 0 with a new generation.
		sql="";
		this.index=0;
		curSearchIndex++;
		isClick=true;
		
		// Clearing the text runs onTextChanged, which reloads the unfiltered list; the filtered
		// load below replaces it.
		et_search.setText("");
		String str=titleindex+"";
		// The row tag records the choice, and onStart and the loop below read it back.
		reView.get(typeindex).setTag(str);
		curList=viewList.get(typeindex);
		for (int i = 0; i < curList.size(); i++) {
			// Each option's position is kept as the tag of its TextView.
			String type=curList.get(i).theTextView.getTag()+"";
			if(Integer.parseInt(type)==titleindex){
				curList.get(i).setSelected();
			}else{
				curList.get(i).setUnselect();
			}
		}
		boolean ishave=false;
		// Joins the chosen option of every row; with keys A and B the result is "where A and B",
		// and an option whose key is null or empty adds nothing.
		for(int x=0;x<list_title.size();x++){
			String tagindex=reView.get(x).getTag()+"";
			int index2=Integer.parseInt(tagindex);
			List<KeyModel> lis=list_title.get(x);
			if(lis.get(index2).key!=null&&lis.get(index2).key.length()!=0){
				if(ishave==false){
					sql=sql+"where ";
					ishave=true;
				}else{
					sql=sql+" and ";
				}
				sql=sql+lis.get(index2).key;
			}
		}
		item_list.clear();
		// Empty sql means no row contributed a condition, so the unfiltered list is loaded and
		// paging goes back to the unfiltered query.
		if(sql.equals("")){
			isClick=false;
			List<CardsModel> model= dao.queryLoveCardsAll(this.index);
			item_list.addAll(model);
			int some_num=dao.queryLoveCardsAllCount();
			if(some_num%20==0){
				pageNumber=some_num/20;
			}else{
				pageNumber=(some_num/20)+1;
			}
		}else{
			List<CardsModel> model= dao.queryLoveColorAll(sql, this.index);
			item_list.addAll(model);
			int some_num=dao.queryLoveColorCount(sql);
			if(some_num%20==0){
				pageNumber=some_num/20;
			}else{
				pageNumber=(some_num/20)+1;
			}
		}
		adapter.notifyDataSetChanged();//适配器更新数据
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Each time the screen becomes visible, every row shows the tab its tag holds as selected.
		int curindex=0;
		// Parses each row tag and marks only that option as selected, so rows keep their choice
		// after returning from another screen.
		for (int x = 0; x < viewList.size(); x++) {
			curindex=Integer.parseInt(reView.get(x).getTag()+"");
			ArrayList<CustomHeroTitleFragment> curList=(ArrayList<CustomHeroTitleFragment>) viewList.get(x);
			for (int i = 0; i < curList.size(); i++) {
				if(i==curindex){
					curList.get(i).setSelected();
				}else{
					curList.get(i).setUnselect();
				}
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		
		
	}
	@Override
	public void initView() {
		
		
	}
	@Override
	public void initData() {
		
		
	}
}
