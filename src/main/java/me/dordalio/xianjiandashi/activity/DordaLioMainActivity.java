/*
 * Builds the home screen: a paged grid of navigation entries read from stored JSON, a short list
 * of notices fetched on a background thread, and an optional top banner image. onCreate calls
 * init, which looks up views and starts the notice fetch. getNavGridItem then loads the menu and
 * pads it into pages of eight, initListViews builds one grid per page for the ViewPager, and
 * initDian adds one dot per page, which onPageSelected recolours. When the fetch finishes, a
 * main-thread Handler parses the JSON, weight turns it into list rows and main_activity loads the
 * banner, while grid taps go through onItemClick to tiaoZhuan.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.Const.ConstantValue;
import me.dordalio.xianjiandashi.adpter.DragAdapter;
import me.dordalio.xianjiandashi.bean.Main_Activity_listinfo_model;
import me.dordalio.xianjiandashi.bean.Mian_Activity_list_model;
import me.dordalio.xianjiandashi.getJson.getNavJson;
import me.dordalio.xianjiandashi.getJson.return_json;
import me.dordalio.xianjiandashi.mian.playdialog.Effectstype;
import me.dordalio.xianjiandashi.mian.playdialog.NiftyDialogBuilder;
import me.dordalio.xianjiandashi.mian_listview.ui.MyGridView;
import me.dordalio.xianjiandashi.mian_listview.ui.SlideView;
import me.dordalio.xianjiandashi.mian_listview.ui.SlideView.OnSlideListener;
import me.dordalio.xianjiandashi.nav.bean.FromAnv;
import me.dordalio.xianjiandashi.nav.bean.MenuList;
import me.dordalio.xianjiandashi.utils.GetJsonTool;
import me.dordalio.xianjiandashi.utils.NetUtil;

/**
 * The activity is its own listener for grid item clicks, page changes and slide events; the grids
 * from initListViews and the row SlideViews send their callbacks back here.
 */
public class DordaLioMainActivity extends Activity implements OnClickListener,
		OnItemLongClickListener, SlideView.OnSlideListener,
		OnItemClickListener, OnPageChangeListener {

	/** 导航条数据 */
	public static FromAnv anv;
	/**
	 * Static, so it can be reached without a reference to this activity; getNavGridItem assigns it
	 * the same object as anv.
	 */
	public static FromAnv anv_static;
	/** 放置导航按钮 */
	private List<MenuList> grid_menus;
	/** 导航菜单数据 */
	private List<MenuList> loadMenu;
	/** 放置GridView */
	private ArrayList<View> list_views;
	/** 中间的模块 */
	private ListView tz_main_activity_list;
	/**
	 * Created in init but attached to the ListView only in weight, once mian_list exists, because
	 * getCount reads mian_list.size().
	 */
	private Mian_Activity_Listview_Adapter listAdapter;
	/**
	 * Null until the fetched JSON has been handled; weight fills it with at most one row per
	 * notice group, so at most four rows, and row delete buttons remove from it.
	 */
	private List<Mian_Activity_list_model> mian_list;
	/**
	 * Written by the background thread in initjia and read by the Handler only after that thread
	 * posts its message.
	 */
	private String get_List_Json;
	private Main_Activity_listinfo_model activity_listinfo;
	/**
	 * Shared loader instance; onCreate initialises it before init starts the fetch that can lead
	 * to loadImage.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	// 顶部大图
	private ImageView activity_mian_activity_image;
	/**
	 * Filled by ViewUtils.inject in onCreate; kept hidden until the banner image finishes loading
	 * in main_activity.
	 */
	@ViewInject(R.id.main_top_img_border)
	private RelativeLayout main_top_img_border;
	// 适配器
	private MyPageAdapter adapter;
	// viewpager
	private ViewPager viewpager;
	/** 需要展示的总页数 */
	private int count = 1;
	// 小圆点
	private LinearLayout main_menu_dian;
	/**
	 * Set in showMyDialog to choose the dialog's animation.
	 */
	private Effectstype effect;
	/** 上次展开的滑动项 */
	private SlideView mLastSlideViewWithStatusOn;
	/** 关于按钮 */
	private ImageView tz_manactivity_aboutbuttondown;

	// 图片显示配置
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before ViewUtils.inject and before init, so both the injection and the
		// findViewById calls can find their views.
		setContentView(R.layout.dordalio_activity_main);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		main_top_img_border.setVisibility(View.GONE);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this
				.getApplicationContext()));
		// Used only when the banner is displayed: stub while loading, separate drawables for an
		// empty URI and a failure, cached in memory and on disk, EXIF orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.ic_empty)
				// resource or drawable
				.showImageOnFail(R.drawable.ic_error)
				// resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// init() must run first because it creates grid_menus, which getNavGridItem fills. It
		// also starts the background fetch, so imageLoader has to be initialised before this call.
		init();
		getNavGridItem();
		// Only shows a dialog when offline; setup below still runs either way.
		checkNetWork();
		// Pages are built from grid_menus after padding, so each one gets exactly eight entries.
		initListViews();
		adapter = new MyPageAdapter(list_views);
		viewpager.setAdapter(adapter);
		// 初始化小圆点,并把第一个设为选中
		int total = grid_menus.size();
		// count must come from grid_menus after getNavGridItem has padded it to a multiple of 8,
		// so it matches the pages built by initListViews. For example, 13 menu entries are padded
		// to 16, giving (16 + 7) / 8 = 2 pages and 2 dots.
		count = (total + 8 - 1) / 8;
		initDian(count);
	}

	/**
	 * 得到导航条的数据
	 */
	private void getNavGridItem() {
		// Parses the navigation JSON that getNavJson.show returns for the app's private files
		// directory, given with a trailing slash.
		anv = GetJsonTool.getFromAnv(getNavJson.show(getFilesDir() + "/"));
		anv_static = anv;
		loadMenu = new ArrayList<MenuList>();
		int i = 0;
		// Entries whose type is not "module" are copied unchanged. Module entries are rebuilt with
		// their own name and a local icon for the four known keys, and module entries with any
		// other key are dropped. For example, items {link, module love, module other} give two
		// entries.
		for (i = 0; i < anv.getMenulist().size(); i++) {
			if (!anv.getMenulist().get(i).getType().equals("module")) {
				loadMenu.add(anv.getMenulist().get(i));
			} else {
				if (anv.getMenulist().get(i).getKey().equals("love")) {
					loadMenu.add(new MenuList("module", anv.getMenulist()
							.get(i).getName(), "love", "", "", "",
							R.drawable.tz_menu_qingyuan_icon));
				} else if (anv.getMenulist().get(i).getKey().equals("caicai")) {
					loadMenu.add(new MenuList("module", anv.getMenulist()
							.get(i).getName(), "caicai", "", "", "",
							R.drawable.tz_menu_caicai_icon));
				} else if (anv.getMenulist().get(i).getKey().equals("yshdl")) {
					loadMenu.add(new MenuList("module", anv.getMenulist()
							.get(i).getName(), "yshdl", "", "", "",
							R.drawable.tz_menu_yuanshendiaoluo_icon));
				} else if (anv.getMenulist().get(i).getKey().equals("zhbdq")) {
					loadMenu.add(new MenuList("module", anv.getMenulist()
							.get(i).getName(), "zhbdq", "", "", "",
							R.drawable.tz_menu_zhuangbeidiaoluo_icon));
				}
			}

		}
		// grid_menus was created empty in init, so after this it holds exactly loadMenu.
		grid_menus.addAll(loadMenu);
		// Pads grid_menus with blank entries up to the next multiple of 8, so every page of 8 is
		// full. For example, 13 entries become 16 with 3 blanks, and 8 entries stay 8. An empty
		// list stays empty.
		int num;
		if (grid_menus.size() % 8 != 0) {
			num = grid_menus.size() / 8 + 1;
		} else {
			num = grid_menus.size() / 8;
		}
		if (grid_menus.size() < (num * 8)) {
			for (i = grid_menus.size(); i < (num * 8); i++) {
				// Padding entries have an empty type and an empty URL, so tiaoZhuan does nothing
				// when one is tapped.
				grid_menus.add(new MenuList("", "", "", "", "", "", 0));
			}
		}
	}

	/**
	 * 检查网络
	 */
	private void checkNetWork() {
		// 判断是否连接网络
		if (!NetUtil.checkNetWork(getApplicationContext())) {
			// Only a dialog is shown; nothing is retried when the network returns.
			showMyDialog();
		}
	}

	/**
	 * 弹出自定义Dialog
	 */
	private void showMyDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(DordaLioMainActivity.this);
		effect = Effectstype.Fliph;
		// The dialog cannot be cancelled by touching outside it; button 1 opens system settings
		// without dismissing it, and only button 2 dismisses it.
		dialogBuilder
				.withTitle("网络设置")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage("请设置网络")
				.withMessageColor("#FFFFFF")
				.withIcon(
						DordaLioMainActivity.this.getResources().getDrawable(
								R.drawable.tz_app_icon))
				.isCancelableOnTouchOutside(false).withDuration(700)
				.withEffect(effect).withButton1Text("设置").withButton2Text("取消")
				.setCustomView(R.layout.custom_view, getApplicationContext())
				.setButton1Click(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// On API levels above 10 the general settings screen opens, on older ones
						// the wireless settings screen.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							// 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
							startActivity(new Intent(
									android.provider.Settings.ACTION_SETTINGS));
						} else {
							startActivity(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				}).setButton2Click(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		// Shows a fixed long toast whatever view was clicked.
		Toast.makeText(getApplicationContext(), "AAA", Toast.LENGTH_LONG).show();
	}

	public void init() {
		// Must exist before getNavGridItem appends to it.
		grid_menus = new ArrayList<MenuList>();
		// The fetch starts before the list views are looked up, but its Handler runs on the main
		// thread, so its message cannot be handled until this onCreate call returns, by which time
		// tz_main_activity_list and listAdapter are set.
		initjia();
		viewpager = (ViewPager) findViewById(R.id.mianactivity_viewpager);
		viewpager.setOnPageChangeListener(this);
		tz_manactivity_aboutbuttondown = (ImageView) findViewById(R.id.tz_manactivity_aboutbuttondown);
		tz_manactivity_aboutbuttondown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DordaLioMainActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});

		// ---------底部模块------------
		tz_main_activity_list = (ListView) this
				.findViewById(R.id.tz_main_activity_list);
		activity_mian_activity_image = (ImageView) findViewById(R.id.activity_mian_activity_image);
		listAdapter = new Mian_Activity_Listview_Adapter();
		// A row with an empty URL opens the in-place dialog showing its HTML content; any other
		// row opens WebviewActivity with the row's title and URL.
		tz_main_activity_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (TextUtils.isEmpty(mian_list.get(position).getUrl())) {
					DordaLioMainActivity.this.showDia(position);
				} else {
					Intent i = new Intent(DordaLioMainActivity.this,
							WebviewActivity.class);
					i.putExtra("title", mian_list.get(position).getTitle());
					i.putExtra("url", mian_list.get(position).getUrl());
					startActivity(i);

				}

			}
		});
	}

	/**
	 * Dialog
	 */

	protected void showDia(int position) {
		// show() runs before getWindow().setContentView so the custom layout replaces the content
		// AlertDialog sets up while showing.
		final AlertDialog dlg = new AlertDialog.Builder(DordaLioMainActivity.this)
				.create();
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(R.layout.dordalio_activity_list_dialog);

		// 设置可以点击dialog空白处 关闭dialog
		LinearLayout dialogLayout = (LinearLayout) window
				.findViewById(R.id.main_dig);
		// Tapping the layout's root container closes the dialog.
		dialogLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		});

		TextView text = (TextView) window
				.findViewById(R.id.dordalio_activity_dialig_text);
		WebView web = (WebView) window
				.findViewById(R.id.dordalio_activity_dialig_web);
		text.setText(mian_list.get(position).getTitle());
		// Content is loaded only when the URL is empty, the only case in which onItemClick calls
		// this method; the HTML is loaded with an empty base URL.
		if (TextUtils.isEmpty(mian_list.get(position).getUrl())) {
			web.loadDataWithBaseURL("", mian_list.get(position).getContent(),
					"text/html", "utf-8", null);
			// Links tapped inside the content open in WebviewActivity with a fixed title;
			// returning true keeps the dialog's WebView from navigating itself.
			web.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent i = new Intent(DordaLioMainActivity.this,
							WebviewActivity.class);
					i.putExtra("title", "仙剑大师");
					i.putExtra("url", url);
					startActivity(i);
					return true;
				}
			});
		}

	}

	private void initjia() {
		// Created on the main thread, so handleMessage runs there and may touch views; it ignores
		// the message content and parses whatever get_List_Json holds.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				activity_listinfo = GetJsonTool.getNoteList(get_List_Json);
				Log.i("anv2", activity_listinfo.toString());
				weight(activity_listinfo);
				super.handleMessage(msg);
			};
		};

		// The network read runs off the main thread. If it throws, only the stack trace is printed
		// and no message is sent, so the list gets no adapter and the banner stays hidden.
		new Thread(new Runnable() {
			public void run() {
				try {
					get_List_Json = return_json
							.getCode(ConstantValue.NOTELIST).readString();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}).start();
	}

	/**
	 * 滑动删除
	 */
	public void onSlide(View view, int status) {
		// Keeps at most one row open: when a different row reports a slide, the row last recorded
		// as open is collapsed, and a row that reports SLIDE_STATUS_ON becomes the new recorded
		// one.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns false, so a long press is not consumed.
		return false;
	}

	/**
	 * 填充Listview数据并设置适配器
	 */
	private void weight(Main_Activity_listinfo_model activity_listinfo) {
		// Rows are added in a fixed order, ggnotes, notes, sysnotes and lbnotes, each built from
		// the first element of its group only and tagged with num 1 to 4, which getView uses to
		// pick the icon. Empty groups are skipped, so if only notes is empty the rows are nums 1,
		// 3 and 4 at positions 0, 1 and 2.
		mian_list = new ArrayList<Mian_Activity_list_model>();
		if (activity_listinfo.ggnotes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(1);
			main_activity_list.setE_time(activity_listinfo.ggnotes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.ggnotes.get(0)
					.getContent());
			main_activity_list
					.setId(activity_listinfo.ggnotes.get(0).getId());
			main_activity_list.setMsg(activity_listinfo.ggnotes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.ggnotes.get(0)
					.getS_time());
			// This SlideView is replaced in getView by the row view actually shown.
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list
					.setTitle(activity_listinfo.ggnotes.get(0).getTitle());
			main_activity_list.setUrl(activity_listinfo.ggnotes.get(0).getUrl());
			mian_list.add(main_activity_list);
		}

		if (activity_listinfo.notes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(2);
			main_activity_list.setE_time(activity_listinfo.notes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.notes.get(0)
					.getContent());
			main_activity_list.setId(activity_listinfo.notes.get(0).getId());
			main_activity_list.setMsg(activity_listinfo.notes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.notes.get(0)
					.getS_time());
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list
					.setTitle(activity_listinfo.notes.get(0).getTitle());
			main_activity_list.setUrl(activity_listinfo.notes.get(0).getUrl());
			mian_list.add(main_activity_list);

		}
		if (activity_listinfo.sysnotes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(3);
			main_activity_list.setE_time(activity_listinfo.sysnotes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.sysnotes.get(0)
					.getContent());
			main_activity_list
					.setId(activity_listinfo.sysnotes.get(0).getId());
			main_activity_list.setMsg(activity_listinfo.sysnotes.get(0)
					.getMsg());
			main_activity_list.setS_time(activity_listinfo.sysnotes.get(0)
					.getS_time());
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list.setTitle(activity_listinfo.sysnotes.get(0)
					.getTitle());
			main_activity_list
					.setUrl(activity_listinfo.sysnotes.get(0).getUrl());
			mian_list.add(main_activity_list);
		}

		if (activity_listinfo.lbnotes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(4);
			main_activity_list.setE_time(activity_listinfo.lbnotes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.lbnotes.get(0)
					.getContent());
			main_activity_list
					.setId(activity_listinfo.lbnotes.get(0).getId());
			main_activity_list
					.setMsg(activity_listinfo.lbnotes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.lbnotes.get(0)
					.getS_time());
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list.setTitle(activity_listinfo.lbnotes.get(0)
					.getTitle());
			main_activity_list
					.setUrl(activity_listinfo.lbnotes.get(0).getUrl());
			mian_list.add(main_activity_list);
		}

		// Only the first image is used for the banner, and nothing is loaded when the list is
		// empty.
		if (activity_listinfo.imgs.size() != 0) {
			main_activity(activity_listinfo.imgs.get(0));
		}

		// Setting the adapter here, after mian_list is built, is what makes the rows appear.
		tz_main_activity_list.setAdapter(listAdapter);
	}

	public void main_activity(final Main_Activity_listinfo_model.Imgs imgs) {
		// The image is fetched first; only on completion is the border shown and the same URI
		// displayed into the banner view with options. A failed or cancelled load leaves the
		// banner hidden.
		imageLoader.loadImage(imgs.getImgurl(), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View arg1,
					Bitmap arg2) {
				main_top_img_border.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUri,
						activity_mian_activity_image, options);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});

		// The click target is set at once, before the image has loaded, and opens the image's link
		// with its title.
		activity_mian_activity_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(DordaLioMainActivity.this,
						WebviewActivity.class);
				i.putExtra("title", imgs.getTitle());
				i.putExtra("url", imgs.getUrl());
				startActivity(i);
			}
		});

	}

	/**
	 * 
	 * Listview的适配器
	 * 
	 */

	public class Mian_Activity_Listview_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mian_list.size();
		}

		@Override
		public Object getItem(int position) {
			return mian_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder holder;
			// getView always returns a SlideView, so a recycled convertView can be cast back and
			// already carries its ViewHolder as its tag.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.dordalio_mian_activity_listview_item, null);
				// The inflated row is wrapped in a SlideView, and the ViewHolder searches the
				// whole SlideView, which is where the delete container with id holder is found.
				slideView = new SlideView(getApplicationContext());
				slideView.setContentView(view);
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(new OnSlideListener() {

					@Override
					public void onSlide(View view, int status) {
						DordaLioMainActivity.this.onSlide(view, status);
					}
				});
				slideView.setTag(holder);

			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			// Each num branch stores the current row view in the model and collapses it, so a
			// recycled view that was left open appears closed; a num outside 1 to 4 leaves the
			// recycled view's old text and icon.
			if (mian_list.get(position).getNum() == 1) {
				mian_list.get(position).slideView = slideView;
				mian_list.get(position).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_gonggao);
				holder.text.setText(mian_list.get(position).getTitle());
			}
			if (mian_list.get(position).getNum() == 2) {
				mian_list.get(position).slideView = slideView;
				mian_list.get(position).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_huodong);
				holder.text.setText(mian_list.get(position).getTitle());
			}
			if (mian_list.get(position).getNum() == 3) {
				mian_list.get(position).slideView = slideView;
				mian_list.get(position).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_tiuxin);
				holder.text.setText(mian_list.get(position).getTitle());
			}
			if (mian_list.get(position).getNum() == 4) {
				mian_list.get(position).slideView = slideView;
				mian_list.get(position).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_oem);
				holder.text.setText(mian_list.get(position).getTitle());
			}

			holder.deleteHolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the position captured when the row was bound.
					// notifyDataSetChanged rebinds the rows, so the remaining rows get listeners
					// with their new positions.
					mian_list.remove(position);
					listAdapter.notifyDataSetChanged();

				}
			});

			return slideView;
		}

		/**
		 * 
		 * ListView的ViewHolder
		 * 
		 */
		public class ViewHolder {
			public TextView text;
			public ImageView image;
			public ViewGroup deleteHolder;

			public ViewHolder(View view) {
				text = (TextView) view
						.findViewById(R.id.main_activity_listview_item_text);
				image = (ImageView) view
						.findViewById(R.id.main_activity_listview_item_image);
				// The delete button's click is the only place rows are removed from mian_list.
				deleteHolder = (ViewGroup) view.findViewById(R.id.holder);

			}
		}
	}

	/**
	 * 初始化GridView
	 */
	private void initListViews() {
		// Created once; pages are appended on each call.
		if (list_views == null) {
			list_views = new ArrayList<View>();
		}
		// 每页8个
		int total = grid_menus.size();
		// 算出页数
		int line = (total + 8 - 1) / 8;
		// With 16 padded entries, line is 2, and the pages get sublists [0, 8) and [8, 16); the
		// clamp on end matters only if the list was not padded.
		for (int xcout = 0; xcout < line; xcout++) {
			// 实例化gridview
			MyGridView mygridview = new MyGridView(this);
			// The page index is stored as the tag so onItemClick can turn a cell position into a
			// grid_menus index.
			mygridview.setTag(xcout);
			mygridview.setOnItemClickListener(this);
			mygridview.setCacheColorHint(Color.TRANSPARENT);
			mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Four columns, so a full page of eight shows as two rows.
			mygridview.setNumColumns(4);
			// 实例化gridview索要绑定的数据

			int end = ((xcout * 8) + 8 > grid_menus.size() ? grid_menus
					.size() : (xcout * 8) + 8);

			// subList returns a view backed by grid_menus, so grid_menus must not be structurally
			// changed after the pages are built.
			List<MenuList> listv = grid_menus.subList(xcout * 8, end);

			DragAdapter dragAdapter = new DragAdapter(this, listv);

			mygridview.setAdapter(dragAdapter);
			list_views.add(mygridview);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A grid's tag is its page index, set in initListViews. Adding page * 8 turns a position
		// within the page into an index in grid_menus. For example, page 1, position 3 gives 11.
		if ((Integer) parent.getTag() == 0) {
			tiaoZhuan(position);
		}
		if ((Integer) parent.getTag() >= 1) {
			tiaoZhuan(position + (Integer) parent.getTag() * 8);
		}
	}

	/**
	 * 点击跳转
	 * 
	 * @param position
	 *            点击的菜单位置
	 */
	public void tiaoZhuan(int position) {
		// Module entries start the screen that matches their key; other entries open their URL in
		// WebviewActivity with a fixed title, and entries with an empty URL, such as the padding,
		// do nothing.
		if (grid_menus.get(position).getType().equals("module")) {
			// 仙剑大师 情缘
			if (grid_menus.get(position).getKey().equals("love")) {
				// Both branches start the same activity; isTrue is kept at 0 when it is 0 and
				// otherwise forced to 1, and that value is passed as "istrue".
				if (DordalioDetailsActivity.isTrue == 0) {
					DordalioDetailsActivity.isTrue = 0;
					Intent intent = new Intent(DordaLioMainActivity.this,
							DordalioYueHeroActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("istrue", DordalioDetailsActivity.isTrue);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					DordalioDetailsActivity.isTrue = 1;
					Intent intent = new Intent(DordaLioMainActivity.this,
							DordalioYueHeroActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("istrue", DordalioDetailsActivity.isTrue);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			// 仙剑大师 英雄猜猜
			if (grid_menus.get(position).getKey().equals("caicai")) {
				Intent intent = new Intent(DordaLioMainActivity.this,
						DordalioGuessHeroActivity.class);
				startActivity(intent);
			}
			// 仙剑大师 元神掉落
			if (grid_menus.get(position).getKey().equals("yshdl")) {
				Intent intent = new Intent(DordaLioMainActivity.this,
						DordalioYuanShenActivity.class);
				startActivity(intent);
			}
			// 仙剑大师 装备掉落
			if (grid_menus.get(position).getKey().equals("zhbdq")) {
				Intent intent = new Intent(DordaLioMainActivity.this,
						DordalioEquipmentActivity.class);
				startActivity(intent);
			}
		} else {
			if (!grid_menus.get(position).getUrl().equals("")) {
				Intent i = new Intent(DordaLioMainActivity.this,
						WebviewActivity.class);
				i.putExtra("title", "仙剑大师");
				i.putExtra("url", grid_menus.get(position).getUrl());
				startActivity(i);
			}
		}
	}

	// 适配器类
	class MyPageAdapter extends PagerAdapter {

		/**
		 * The page views built in initListViews, in page order.
		 */
		private ArrayList<View> listViews;// content

		private int size;// 页数

		public MyPageAdapter(ArrayList<View> listViews) {// 构造函数
			// 初始化viewpager的时候给的一个页面
			this.listViews = listViews;
			// size is the number of pages and is used as the modulus in instantiateItem and
			// destroyItem, keeping indexes in range; an empty list makes size 0.
			size = listViews == null ? 0 : listViews.size();
		}

		/**
		 * Replaces the pages and recomputes size; getCount does not read either.
		 */
		public void setListViews(ArrayList<View> listViews) {// 设置更新数据
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}
		
		@Override
		public int getCount() {// 返回数量
			// The page count is derived from grid_menus rather than size, so it equals the number
			// of pages built only while both come from the same padded list.
			return (grid_menus.size()+8-1) / 8;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {// 销毁view对象
			((ViewPager) arg0).removeView(listViews.get(arg1 % size));
		}

		@Override
		public void finishUpdate(View arg0) {// 结束
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {// 初始化view对象
			// The page is added at child index 0, and any exception from addView is ignored, so
			// the page is still returned as the key.
			try {
				((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);
			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {// 判断view是否与对象对应
			// instantiateItem returns the page view itself as its key, so identity comparison
			// matches a page to its view.
			return arg0 == arg1;
		}
	}

	/**
	 * 初始化小圆点
	 * 
	 * @param num
	 *            页数
	 */
	private void initDian(int num) {
		LinearLayout linear_dian = (LinearLayout) this
				.findViewById(R.id.main_menu_dian);
		// Dot ids are set to the page index 0 to num - 1, which onPageSelected later looks up with
		// findViewById; only the first dot starts as checked.
		for (int i = 0; i < num; i++) {
			if (i == 0) {
				ImageView image = new ImageView(getApplicationContext());
				image.setBackgroundResource(R.drawable.main_menu_checked_bar);
				image.setId(i);
				linear_dian.addView(image);
			} else {
				ImageView image = new ImageView(getApplicationContext());
				image.setBackgroundResource(R.drawable.main_menu_not_checked_bar);
				image.setId(i);
				linear_dian.addView(image);
			}
		}
	}

	// 将当前选中的点设置为选中状态
	@Override
	public void onPageSelected(int position) {
		// Every dot from 0 to count - 1 is redrawn: the one whose id equals the selected page gets
		// the checked drawable, and the rest get the unchecked one.
		for (int i = 0; i < count; i++) {
			if (i == position) {
				ImageView image = (ImageView) findViewById(position);
				image.setBackgroundResource(R.drawable.main_menu_checked_bar);
				image.setId(i);
			} else {
				ImageView image = (ImageView) findViewById(i);
				image.setBackgroundResource(R.drawable.main_menu_not_checked_bar);
				image.setId(i);
			}
		}
	}

	/**
	 * Scroll state changes need no handling; only onPageSelected updates the dots.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * No work is done while scrolling; the dots change only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
