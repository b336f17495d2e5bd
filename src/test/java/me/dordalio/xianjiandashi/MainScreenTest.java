/*
 * Tests the main screen: the menu pager with its page dots and the screen each entry opens, the
 * news list with tapping, slide-to-delete and its dialog, the banner, the no-network dialog and
 * the about button. Most tests start from AppStart.launch. waitFor goes through AppStart.idleUntil
 * and turns a timeout into a failure, while idle only advances the main looper, with no real
 * sleep. touch and tap send raw MotionEvents to the list, so its own gesture handling, not
 * performItemClick, decides between a tap and a slide.
 */
package me.dordalio.xianjiandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.dordalio.xianjiandashi.activity.AboutActivity;
import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.activity.DordalioEquipmentActivity;
import me.dordalio.xianjiandashi.activity.DordalioGuessHeroActivity;
import me.dordalio.xianjiandashi.activity.DordalioYuanShenActivity;
import me.dordalio.xianjiandashi.activity.DordalioYueHeroActivity;
import me.dordalio.xianjiandashi.activity.MainActivity;
import me.dordalio.xianjiandashi.activity.WebviewActivity;
import me.dordalio.xianjiandashi.mian_listview.ui.MyGridView;
import me.dordalio.xianjiandashi.mian_listview.ui.SlideView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {
	/**
	 * Every page link asserted below is built on this prefix.
	 */
	private static final String FILES = "http://api.portal.example/files/";
	@Rule
	public final TestRule api = AppStart.apiServer();

	/** 启动页装好数据后打开的主界面 */
	private Intent splashToMain() {
		final Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// Only the target class is checked. The intent is returned without being started, so a
		// test can change the environment before building the main screen.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(DordaLioMainActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void idle(long ms) {
		// Advances looper time only, without sleeping, so only work already posted or delayed on
		// the main looper runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitFor(BooleanSupplier done) {
		assertTrue("timed out", AppStart.idleUntil(done));
	}

	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns null when nothing has started since the last read, because
		// getNextStartedActivity consumes each intent.
		return i == null ? null : i.getComponent().getClassName();
	}

	private static int resId(Drawable d) {
		// Identifies a drawable by the resource Robolectric recorded it was created from.
		return shadowOf(d).getCreatedFromResId();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		// The list posts its click handling after the up event, so idling lets that run.
		idle(100);
	}

	/** 新闻列表装好后的列表 */
	private static ListView newsList(Activity main) {
		final ListView list = (ListView) main.findViewById(R.id.tz_main_activity_list);
		// Loaded means an adapter exists and every item has a laid-out row, so rows can be read by
		// child index.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
		return list;
	}

	private static String rowText(ListView list, int row) {
		// Reads a laid-out child, so the row must be on screen.
		return ((TextView) list.getChildAt(row).findViewById(R.id.main_activity_listview_item_text)).getText().toString();
	}

	@Test
	public void menuPagesDotsAndModules() throws Exception {
		DordaLioMainActivity main = AppStart.launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mianactivity_viewpager);
		// 11 项去掉未知模块剩 10 项，补足成 2 页
		assertEquals(2, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.main_menu_dian);
		assertEquals(2, dots.getChildCount());
		// The dot of the current page uses the checked drawable and the other dots the unchecked
		// one.
		assertEquals(R.drawable.main_menu_checked_bar, resId(dots.getChildAt(0).getBackground()));
		pager.setCurrentItem(1);
		// The dots change through posted work, hence the idle before checking.
		idle(500);
		assertEquals(R.drawable.main_menu_not_checked_bar, resId(dots.getChildAt(0).getBackground()));
		assertEquals(R.drawable.main_menu_checked_bar, resId(dots.getChildAt(1).getBackground()));

		MyGridView page0 = null, page1 = null;
		for (int k = 0; k < pager.getChildCount(); k++) {
			MyGridView g = (MyGridView) pager.getChildAt(k);
			// Pages are told apart by their tag, because the pager's child order need not follow
			// page order.
			if ((Integer) g.getTag() == 0) page0 = g; else page1 = g;
		}
		// 8 cells per page: 10 entries fill one page and 2 cells of the next, which is padded out
		// to 8.
		assertEquals(8, page0.getCount());
		View love = page0.getChildAt(0);
		assertEquals("情缘", ((TextView) love.findViewById(R.id.main_menu_item_name)).getText().toString());
		assertEquals(R.drawable.tz_menu_qingyuan_icon, resId(((ImageView) love.findViewById(R.id.main_menu_item_icon)).getDrawable()));
		Class<?>[] modules = { DordalioYueHeroActivity.class, DordalioGuessHeroActivity.class,
				DordalioYuanShenActivity.class, DordalioEquipmentActivity.class };
		for (int k = 0; k < modules.length; k++) {
			// The first four entries open the four module screens, in order.
			page0.performItemClick(page0.getChildAt(k), k, k);
			assertEquals(modules[k].getName(), started(main));
		}
		// 链接项：网络图标载入后打开网页
		final ImageView linkIcon = (ImageView) page0.getChildAt(4).findViewById(R.id.main_menu_item_icon);
		// The icon first shows ic_stub, and the test waits until the loaded image replaces it
		// before tapping.
		waitFor(() -> linkIcon.getDrawable() != null && resId(linkIcon.getDrawable()) != R.drawable.ic_stub);
		page0.performItemClick(page0.getChildAt(4), 4, 4);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.portal.example/xianjian/guide.html", web.getStringExtra("url"));
		// 第 2 页末尾的补位格子为空，点了不跳转
		View blank = page1.getChildAt(7);
		assertEquals("", ((TextView) blank.findViewById(R.id.main_menu_item_name)).getText().toString());
		// Padded cells have empty names and start nothing.
		page1.performItemClick(blank, 7, 7);
		assertNull(started(main));
	}

	@Test
	public void newsRowsOpenPageOrDialog() throws Exception {
		DordaLioMainActivity main = AppStart.launch();
		ListView list = newsList(main);
		assertEquals(4, list.getCount());
		assertEquals("服务器维护公告", rowText(list, 0));
		// Row images are set as the background, chosen by the kind of news.
		assertEquals(R.drawable.activity_mian_imag_gonggao, resId(list.getChildAt(0)
				.findViewById(R.id.main_activity_listview_item_image).getBackground()));
		assertEquals(R.drawable.activity_mian_imag_oem, resId(list.getChildAt(3)
				.findViewById(R.id.main_activity_listview_item_image).getBackground()));

		// 有链接的行打开网页界面
		View sys = list.getChildAt(2);
		// Tapping at the row's middle height goes through the list's own hit testing; row 2
		// carries a link.
		tap(list, 20, sys.getTop() + sys.getHeight() / 2);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(FILES + "data.html", i.getStringExtra("url"));
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
		assertEquals("仙剑大师数据更新", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
		// The web screen shows the link's title and loads the same URL.
		assertEquals(FILES + "data.html", shadowOf((WebView) page.findViewById(R.id.webview_web)).getLastLoadedUrl());

		// 没有链接的行在对话框里显示内容，内容里的链接打开网页界面
		View gg = list.getChildAt(0);
		tap(list, 20, gg.getTop() + gg.getHeight() / 2);
		// A row without a link starts no activity and opens an AlertDialog instead.
		assertNull(started(main));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertEquals("服务器维护公告", ((TextView) dlg.findViewById(R.id.dordalio_activity_dialig_text)).getText().toString());
		WebView web = (WebView) dlg.findViewById(R.id.dordalio_activity_dialig_web);
		// The row's content reaches the WebView as data with a base URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("停服维护"));
		// True means the dialog handles the link itself, by starting the web screen checked on the
		// next line.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, FILES + "preview.html"));
		assertEquals(FILES + "preview.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void slideRowLeftThenDelete() throws Exception {
		DordaLioMainActivity main = AppStart.launch();
		ListView list = newsList(main);
		SlideView row = (SlideView) list.getChildAt(0);
		View holder = row.findViewById(R.id.holder);
		float y = row.getTop() + row.getHeight() / 2;
		float right = list.getWidth() - 10;
		// A 150 px leftward drag from near the right edge, in 15 px moves, which the list takes as
		// a horizontal slide.
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		for (float x = right; x > right - 150; x -= 15) {
			touch(list, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(list, MotionEvent.ACTION_UP, right - 150, y);
		// Idling lets the row's scroll finish opening.
		idle(1000);
		assertTrue(holder.getWidth() > 0);
		// Fully open means scrolled by exactly the width of the delete holder.
		assertEquals(holder.getWidth(), row.getScrollX());

		// The tap lands in the middle of the revealed holder, at the row's right edge.
		tap(list, list.getWidth() - holder.getWidth() / 2, y);
		idle(500);
		// Deleting removes the first row; the next row moves up and is shown closed.
		assertEquals(3, list.getCount());
		assertEquals("卡牌养成小贴士", rowText(list, 0));
		assertEquals(0, list.getChildAt(0).getScrollX());
	}

	@Test
	public void bannerShowsAfterLoadAndOpensPage() throws Exception {
		DordaLioMainActivity main = AppStart.launch();
		final View border = main.findViewById(R.id.main_top_img_border);
		// The banner border becomes visible only after its image has loaded.
		waitFor(() -> border.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.activity_mian_activity_image).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
		// Title and URL travel as the extras title and url.
		assertEquals("夏日活动", i.getStringExtra("title"));
		assertEquals(FILES + "summer.html", i.getStringExtra("url"));
	}

	@Test
	public void noNetworkAsksForSettings() throws Exception {
		Intent toMain = splashToMain();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network set before the main screen is built, setup shows the settings
		// dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		DordaLioMainActivity main = Robolectric.buildActivity(DordaLioMainActivity.class, toMain).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络设置", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		TextView settings = (TextView) dialog.findViewById(R.id.dialog_button1);
		assertEquals("设置", settings.getText().toString());
		settings.performClick();
		// The first button opens the system settings.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		dialog.findViewById(R.id.dialog_button2).performClick();
		// The second button dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aboutButtonOpensAbout() throws Exception {
		DordaLioMainActivity main = AppStart.launch();
		main.findViewById(R.id.tz_manactivity_aboutbuttondown).performClick();
		assertEquals(AboutActivity.class.getName(), started(main));
	}
}
