/*
 * Shows the detail screen for one card: a header with the card's cover image, then a vertical
 * stack of titled lists split into two tabs and filtered by a boy/girl toggle and a search box.
 * Data comes from LoveDao as heading rows and item rows. setMsg turns each heading into a TextView
 * plus a NoScrollListview holding the matching items, stored in parallel per-tab lists. Building
 * and attaching are separate steps: initData or search only fill those lists, and each caller then
 * adds the active tab's pairs to the layout. Each rebuild after the first begins with
 * clearListOrView, so old views and rows are detached and dropped before new ones are made.
 */
package me.dordalio.xianjiandashi.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.adpter.MySimpleCursorAdapter;
import me.dordalio.xianjiandashi.bean.CardsModel;
import me.dordalio.xianjiandashi.bean.Love_Model;
import me.dordalio.xianjiandashi.customview.NoScrollListview;
import me.dordalio.xianjiandashi.customview.ScrollViewX;
import me.dordalio.xianjiandashi.database.LoveDao;

public class DordalioDetailsActivity extends MyBaseActivity implements
		View.OnClickListener {
	private LayoutInflater layoutInflater;
	/**
	 * Card id used in every LoveDao query; it is copied from cardsModel in initData, so search
	 * relies on initData having run at least once.
	 */
	private int card_id = 0;

	private LinearLayout layout ;

	private ImageButton imgleftButton;
	private ImageButton imgrightButton;

	private ScrollViewX scroll;
	private EditText serText;

	private LoveDao loveDao;

	/**
	 * Item rows for the left tab (queries with 1) and the right tab (queries with 2);
	 * setListAdapter picks rows from these by scene.
	 */
	private List<Love_Model> listleft;
	private List<Love_Model> listright;

	/**
	 * Heading rows; each one becomes one title and list pair in setMsg.
	 */
	private List<Love_Model> listleftG;
	private List<Love_Model> listrightG; 
	
	/**
	 * Parallel lists: index i of tvsLeft and lvsLeft is one title with its list. setMsg always
	 * appends to both, so their sizes match, which every attach and remove loop relies on.
	 */
	private List<TextView> tvsLeft = new ArrayList<TextView>();
	private List<NoScrollListview> lvsLeft = new ArrayList<NoScrollListview>();

	private List<TextView> tvsRight = new ArrayList<TextView>();
	private List<NoScrollListview> lvsRight = new ArrayList<NoScrollListview>();

	/**
	 * Static, so every instance shares it; onCreate sets it back to "liao", the tab a new screen
	 * shows. The sex, search and tab handlers read it to pick which pair lists to attach.
	 */
	private static String Tab = "liao";
	/**
	 * Passed to MySimpleCursorAdapter; false for the boy selection and true otherwise.
	 */
	private boolean isGender = true;
	/**
	 * Column name given to LoveDao; initData sets it to score_man for sexId 1 and to score_female
	 * for any other value.
	 */
	private String sex = "score_man";

	@ViewInject(R.id.boy)
	private ImageView boy;
	@ViewInject(R.id.girl)
	private ImageView girl;
	/**
	 * 1 selects boy and 2 girl. It is read from the intent extra, where a missing key gives 0 and
	 * so falls into the girl branch of initData.
	 */
	int sexId=0;
	public static int isTrue=0;
	CardsModel cardsModel;
	@OnClick(R.id.back)
	public void onClickBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dordalio_details_activity_main);
		ViewUtils.inject(this);
		Tab = "liao";
		serText = (EditText) this.findViewById(R.id.et_search);
		serText.clearFocus();
		// The intent must carry a CardsModel under "card" and an int under "sex".
		Bundle b=this.getIntent().getExtras();
		cardsModel=(CardsModel)b.get("card");
		sexId=b.getInt("sex");
		// Keeps the keyboard hidden when the screen opens, even though the search box is on
		// screen.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		loveDao = new LoveDao(this);
		scroll = (ScrollViewX) findViewById(R.id.scrollView);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// initData only builds the views. initHeadView then adds the header first, so it stays
		// above every pair added now or later, because later clears remove only pair views.
		initData();
		initHeadView();
		for (int i = 0; i < tvsLeft.size(); i++) {
			layout.addView(tvsLeft.get(i));
			layout.addView(lvsLeft.get(i));
		}
		// setText fires the text watcher, which rebuilds with the previous sex. clearListOrView
		// then discards that result before initData rebuilds with the new sexId and the active
		// tab's pairs are attached. DordalioYueWindowActivity.sex is set to the same value.
		girl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serText.setText("");
				sexId=2;
				DordalioYueWindowActivity.sex=2;
				clearListOrView();
				initData();
				if(Tab.equals("liao")){
					for (int i = 0; i < tvsLeft.size(); i++) {
						layout.addView(tvsLeft.get(i));
						layout.addView(lvsLeft.get(i));
					}
				}else{
					for (int i = 0; i < tvsRight.size(); i++) {
						layout.addView(tvsRight.get(i));
						layout.addView(lvsRight.get(i));
					}
				}
				
				
			}
		});
		// Same steps as the girl handler, with sexId 1.
		boy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serText.setText("");
				sexId=1;
				DordalioYueWindowActivity.sex=1;
				clearListOrView();
				initData();
				
				if(Tab.equals("liao")){
					for (int i = 0; i < tvsLeft.size(); i++) {
						layout.addView(tvsLeft.get(i));
						layout.addView(lvsLeft.get(i));
					}
				}else{
					for (int i = 0; i < tvsRight.size(); i++) {
						layout.addView(tvsRight.get(i));
						layout.addView(lvsRight.get(i));
					}
				}
			}
		});
		// The stack goes into the ScrollViewX only once; later rebuilds change its children in
		// place.
		scroll.addView(layout);

		imgleftButton = (ImageButton) this.findViewById(R.id.imgBtu_left);
		imgrightButton = (ImageButton) this.findViewById(R.id.imgBtu_right);
		// The left tab is shown first, so its button starts disabled; onClick keeps the active
		// tab's button disabled and the other enabled.
		imgleftButton.setEnabled(false);
		imgleftButton.setOnClickListener(this);
		imgrightButton.setOnClickListener(this);

		serText.addTextChangedListener( new TextWatcher() { 
	           public void afterTextChanged(Editable s) { 
	        	   
	        	   Log.i("huangdb", "afterTextChanged"+s);
	           } 
	           public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
	        	   Log.i("huangdb", "beforeTextChanged"+start);
	           } 
	           
	        	     // Each edit rebuilds both tabs from a LoveDao search on the current box text
	        	     // and attaches the active tab's pairs, because search itself attaches
	        	     // nothing.
	        	     public void onTextChanged(CharSequence s, int start, int before, int count) {  
	        	    	 search("");
	        	    	 if(Tab.equals("liao")){
	 						for (int i = 0; i < tvsLeft.size(); i++) {
	 							layout.addView(tvsLeft.get(i));
	 							layout.addView(lvsLeft.get(i));
	 						}
	 					}else{
	 						for (int i = 0; i < tvsRight.size(); i++) {
	 							layout.addView(tvsRight.get(i));
	 							layout.addView(lvsRight.get(i));
	 						}
	 					}
	        	   }  
        	  }); 
		scroll.setOnScrollListener(new ScrollListener());
		

	}
	//清除布局
	public void clearListOrView(){
		// Detaches both tabs' pairs. Removing a view that is not a child of layout does nothing,
		// so the inactive tab's views need no special case.
		for (int i = 0; i < tvsLeft.size(); i++) {
			layout.removeView(tvsLeft.get(i));
			layout.removeView(lvsLeft.get(i));
		}
		for (int i = 0; i < tvsRight.size(); i++) {
			layout.removeView(tvsRight.get(i));
			layout.removeView(lvsRight.get(i));
		}

		// Then empties the view lists and the row lists, so the next initData or search starts
		// from nothing instead of appending to old pairs.
		if(tvsLeft!=null||tvsLeft.size()>0){
			tvsLeft.clear();
			lvsLeft.clear();
		}
		if(tvsRight!=null||tvsRight.size()>0){
			tvsRight.clear();
			lvsRight.clear();
		}
		if(listleft!=null||listleft.size()>0){
			listleft.clear();
			listleftG.clear();
		}if(listright!=null||listright.size()>0){
			listright.clear();
			listrightG.clear();
		}
	
	
	
	}

	/**
	 * Whenever scrolling stops, whether at the top, the bottom or in between, it drops focus from
	 * the search box and hides the keyboard; only the logging differs by position.
	 */
	public class ScrollListener implements ScrollViewX.OnScrollListener {

		@Override
		public void onScrollChanged(int x, int y, int oldX, int oldY) {

			Log.i("huang", "x:" + oldX + "->" + x + ", y:" + oldY + "->" + y);

		}

		@Override
		public void onScrollStopped() {
			if (scroll.isAtTop()) {
				serText.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(serText.getWindowToken(), 0); //强制隐藏键盘
				
				Log.i("huang", "Stopped at top");
			} else if (scroll.isAtBottom()) {
				System.out.println("失去焦点");
				serText.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(serText.getWindowToken(), 0); //强制隐藏键盘
			} else {
				serText.clearFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(serText.getWindowToken(), 0); //强制隐藏键盘
				Log.i("huang", "Stopped ");
			}
		}

		@Override
		public void onScrolling() {
			Log.i("wlan", "scrolling");
		}
	}

	/**
	 * Builds the same way as initData but uses searchLove with the search box text as the filter.
	 * It keeps card_id and sex from the last initData and leaves attaching to the caller.
	 */
	public void search(String str){
		this.clearListOrView();
		
		this.listleftG = loveDao.searchLove(card_id, 1, true, serText.getText().toString(), sex);
		this.listleft = loveDao.searchLove(card_id, 1, false, serText.getText().toString(), sex);

		this.listrightG = loveDao.searchLove(card_id, 2, true, serText.getText().toString(), sex);
		this.listright = loveDao.searchLove(card_id, 2, false, serText.getText().toString(), sex);

		for (Love_Model love_Model : listleftG) {
			setMsg(layout, love_Model.getScene(), lvsLeft, tvsLeft, love_Model,
					listleft);
		}
		for (Love_Model love_Model : listrightG) {
			setMsg(layout, love_Model.getScene(), lvsRight, tvsRight,
					love_Model, listright);
		}
		
	}
	@Override
	public void initData() {
		// Sets the sex state and toggle images first, because sex is passed into every query
		// below.
		card_id = cardsModel.getId();
		if(sexId==1){
			isGender = false;
			sex = "score_man";
			boy.setImageDrawable(this.getResources().getDrawable(R.drawable.boy_select));
			girl.setImageDrawable(this.getResources().getDrawable(R.drawable.girl_unselect));
		}else{
			isGender = true;
			sex = "score_female";
			boy.setImageDrawable(this.getResources().getDrawable(R.drawable.boy_unselect));
			girl.setImageDrawable(this.getResources().getDrawable(R.drawable.girl_select));
		}
		Log.i("huangdb", cardsModel.toString());
		// Flag true fetches heading rows and false fetches item rows; the second argument 1 feeds
		// the left tab and 2 feeds the right.
		this.listleftG = loveDao.findCursors(card_id, 1, true, sex);
		this.listrightG = loveDao.findCursors(card_id, 2, true, sex);
		this.listleft = loveDao.findCursors(card_id, 1, false, sex);
		this.listright = loveDao.findCursors(card_id, 2, false, sex);

		// One pair per heading. For example, headings with scenes A and B over five item rows
		// (three A, two B) give two titles with lists of three and two rows.
		for (Love_Model love_Model : listleftG) {
			setMsg(layout, love_Model.getScene(), lvsLeft, tvsLeft, love_Model,
					listleft);
		}
		for (Love_Model love_Model : listrightG) {
			setMsg(layout, love_Model.getScene(), lvsRight, tvsRight,
					love_Model, listright);
		}

	}
	


	/*
	 * MSG 文本信息 listviews listview的集合 tViews textview的集合 love_Model 标题对应的数据
	 * lists listview的显示的文字集合
	 */
	public final void setMsg(LinearLayout layout, String MSG,
			List<NoScrollListview> listviews, List<TextView> tViews,
			Love_Model love_Model, List<Love_Model> lists) {
		// listview的实现;

		NoScrollListview lv = new NoScrollListview(this);

		// 设置listview的参数;
		lv.setBackgroundColor(getResources().getColor(
				R.color.details_list_beijin));
		lv.setSelector(R.color.transparent);
		// Full width with 40px side margins and 30px below, which separates the list from the next
		// title.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(40, 0, 40, 30);
		lv.setLayoutParams(layoutParams);
		lv.setDivider(null);
		// 为listview添加分割线;
		lv.setDivider(getResources().getDrawable(R.drawable.qingyuan_listview_xuxian));
		// 透明度;
		lv.getBackground().setAlpha(150);

		// listview的填充Adpter; lists,里面是listview里面显示的内容;
		setListAdapter(lv, love_Model, lists);
		// 上列表标题;
		TextView tv = new TextView(this);
		tv.setTextSize(15);
		tv.setTextColor(getResources().getColor(R.color.details_list_title));
		// Type 1 headings get one icon and all other types another. The bounds cut 10px from the
		// height, so an icon 40px high is drawn 30px high.
		if (love_Model.getType() == 1) {
			// 标题前的图标可以在这里设置;
			Drawable drawable = getResources().getDrawable(R.drawable.qingyuan_t1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight() - 10);

			tv.setCompoundDrawables(drawable, null, null, null);
		} else {
			// 标题前的图标可以在这里设置;
			Drawable drawable = getResources().getDrawable(R.drawable.qingyuan_t2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight() - 10);

			tv.setCompoundDrawables(drawable, null, null, null);
		}

		
		// The title text is the heading's scene, which is also the key that setListAdapter matches
		// rows on.
		tv.setPadding(30, 30, 0, 15);
		tv.setText(MSG);

		// 保存在数组集合里;
		tViews.add(tv);
		listviews.add(lv);

	}
// listview的填充Adpter
	private void setListAdapter(ListView listView, Love_Model love,
			List<Love_Model> love_Models) {
		// Keeps only item rows whose scene equals the heading's scene, in their original order.
		List<Love_Model> list = new ArrayList<Love_Model>();
		for (Love_Model love_Model : love_Models) {
			if (love_Model.getScene().equals(love.getScene())) {
				list.add(love_Model);
			}
		}
		// isGender is read at build time, so the rows follow the sex selected in the last
		// initData.
		ListAdapter adapter = new MySimpleCursorAdapter(this, list,
				R.layout.dordalio_details_list_item, isGender);
		listView.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// Sets the static Tab, swaps the two button images and enabled states, and then calls
		// switchTab to show the chosen tab's pairs.
		switch (view.getId()) {
		case R.id.imgBtu_left:
			Tab = "liao";
			imgleftButton.setImageResource(R.drawable.qingyuan_liaotian_d);
			imgrightButton.setImageResource(R.drawable.qingyuan_yaoyuan);
			imgrightButton.setEnabled(true);
			imgleftButton.setEnabled(false);
			this.switchTab();
			Log.i("qiang", "imgBtu_left" + view.getId());
			break;
		case R.id.imgBtu_right:
			Tab = "yao";
			imgrightButton.setImageResource(R.drawable.qingyuan_yaoyue_d);
			imgleftButton.setImageResource(R.drawable.qingyuan_liaotian);
			imgrightButton.setEnabled(false);
			imgleftButton.setEnabled(true);
			this.switchTab();
			Log.i("qiang", "imgBtu_right" + view.getId());
			break;

		default:
			break;
		}
	}

// 初始化Head View;
		private void initHeadView() {
		// Called once from onCreate, after initData but before any pair is attached, so the header
		// and its divider are layout's first two children.
		layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		

		View headview = layoutInflater.inflate(R.layout.dordalio_details_activity_head,
				null);
		ImageView iv = (ImageView) headview.findViewById(R.id.imgitem_id);

		// options and imageLoader are not declared in this class, so they come from
		// MyBaseActivity; this builder adds no placeholders.
		options = new DisplayImageOptions.Builder().build();
		imageLoader.displayImage(cardsModel.getCover(), iv,
				options);
		layout.addView(headview);

		// 为headview中加一根线;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 5);
		layoutParams.setMargins(40, 0, 40, 0);
		View view = new View(this);
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(getResources().getColor(
				R.color.details_list_beijin));
		layout.addView(view);

	}
	

	// 切换标签的显示;
		public void switchTab() {
			// Removes both tabs' pairs before adding the chosen one, so a pair is never added
			// twice and the other tab disappears.
			if ("yao".equals(Tab)) {

				for (int i = 0; i < tvsLeft.size(); i++) {
					layout.removeView(tvsLeft.get(i));
					layout.removeView(lvsLeft.get(i));
				}

				for (int i = 0; i < tvsRight.size(); i++) {
					layout.removeView(tvsRight.get(i));
					layout.removeView(lvsRight.get(i));
				}
				for (int i = 0; i < tvsRight.size(); i++) {
					layout.addView(tvsRight.get(i));
					layout.addView(lvsRight.get(i));
				}
			} else {
				for (int i = 0; i < tvsRight.size(); i++) {
					layout.removeView(tvsRight.get(i));
					layout.removeView(lvsRight.get(i));
				}

				for (int i = 0; i < tvsLeft.size(); i++) {
					layout.removeView(tvsLeft.get(i));
					layout.removeView(lvsLeft.get(i));
				}
				for (int i = 0; i < tvsLeft.size(); i++) {
					layout.addView(tvsLeft.get(i));
					layout.addView(lvsLeft.get(i));
				}
			}

		}

		@Override
		public void initView() {
			
		}


}
