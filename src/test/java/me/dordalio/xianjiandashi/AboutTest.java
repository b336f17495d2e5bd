/*
 * Drives the about screen through Robolectric. Each test starts the app with AppStart.launch,
 * opens the about activity from the main screen's button, and checks one feature: the version
 * text, the QQ link from the saved client file, sharing, signing in and out, the Flash row, cache
 * cleaning or the edge swipe. The AppStart.apiServer rule wraps every test. setUp marks the user
 * as signed out so login state does not carry over between tests.
 */
package me.dordalio.xianjiandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gamedashi.cleancache.CleanCacheActivity;
import com.gamedashi.login.controller.Login_Activity_Main;
import com.gamedashi.login.model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import me.dordalio.xianjiandashi.activity.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Rule
	public final TestRule api = AppStart.apiServer();
	private ActivityController<AboutActivity> about;

	@Before
	public void setUp() {
		User.getInstance().setIsLogin(false);
	}

	/** 启动页装好数据进入主界面，再点主界面的关于按钮打开关于页 */
	private AboutActivity openAbout() {
		Activity main = AppStart.launch();
		main.findViewById(R.id.tz_manactivity_aboutbuttondown).performClick();
		// The click only records the started intent in the shadow; the about activity is then
		// built from that intent, so it sees the same extras.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
		about = Robolectric.buildActivity(AboutActivity.class, i).setup();
		return about.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle(long ms) {
		// Advances the main looper's clock so that posts delayed up to ms milliseconds run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void showsVersion() {
		assertEquals("当前版本: 1.0", text(openAbout(), R.id.editText1));
	}

	@Test
	public void qqLabelAndLink() throws Exception {
		AboutActivity a = openAbout();
		// The expected QQ text and link are read from the same saved client file the app uses, so
		// the test does not depend on that file's content.
		JSONObject client = new JSONObject(new String(Files.readAllBytes(
				new File(a.getFilesDir(), "XianJian/client_json.txt").toPath()), "UTF-8"));
		assertEquals("玩家交流QQ群 ：\t" + client.getString("qq"), text(a, R.id.tz_about_qq));
		a.findViewById(R.id.tz_about_qq).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(client.getString("qqlink"), view.getDataString());
	}

	@Test
	public void shareSendsAppText() {
		AboutActivity a = openAbout();
		a.findViewById(R.id.tz_activity_iidown).performClick();
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("快来下载 仙剑大师:http"));
	}

	@Test
	public void signInThenSignOut() {
		AboutActivity a = openAbout();
		View logout = a.findViewById(R.id.tz_about_activity_logout_imageView);
		assertEquals(View.GONE, logout.getVisibility());
		a.findViewById(R.id.tz_about_login).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Login_Activity_Main.class.getName(), i.getComponent().getClassName());
		// About is paused while the login activity runs. Clicking the first child of the login
		// screen's content is expected to finish it. About is then resumed, and the new label is
		// expected only after resume.
		about.pause();
		Activity login = Robolectric.buildActivity(Login_Activity_Main.class, i).setup().get();
		((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(login.isFinishing());
		about.resume();
		assertEquals("游戏大师已登录", text(a, R.id.tz_about_lonin_cotent));
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		assertEquals("游戏大师帐号登录", text(a, R.id.tz_about_lonin_cotent));
		assertEquals(View.GONE, logout.getVisibility());
	}

	@Test
	public void flashRowDialogOrToast() {
		AboutActivity a = openAbout();
		View flash = a.findViewById(R.id.tz_about_login_flash);
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to 14 so the click goes through the Flash check. The first click, with
		// no player package installed, shows a dialog mentioning Flash. The second click, after
		// the package is installed, shows the toast.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 14);
		try {
			flash.performClick();
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Flash"));
			PackageInfo player = new PackageInfo();
			player.packageName = "com.adobe.flashplayer";
			shadowOf(a.getPackageManager()).installPackage(player);
			flash.performClick();
		} finally {
			// Restored in finally because the static field is shared by later tests in the same
			// JVM.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals("您的系统无需下载flashplayer插件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheListsCleansAndReports() throws Exception {
		AboutActivity a = openAbout();
		// A 2048-byte file under uil-images gives the cleaner something to list.
		File picture = new File(a.getCacheDir(), "uil-images/1234567");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[2048]);
		out.close();
		a.findViewById(R.id.tz_about_qingchuhuanchun).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CleanCacheActivity.class.getName(), i.getComponent().getClassName());
		Activity c = Robolectric.buildActivity(CleanCacheActivity.class, i).setup().get();
		ListView list = c.findViewById(R.id.org_obvenor_cleancache_CleanCacheActivity_list);
		// Waits until the list has entries, because the scan result is not present right after
		// setup.
		AppStart.idleUntil(() -> list.getCount() > 0);
		boolean listed = false;
		for (int k = 0; k < list.getCount(); k++) {
			// Adapter items are compared with File.equals, so the entry must have the same path.
			listed |= picture.equals(list.getAdapter().getItem(k));
		}
		assertTrue(listed);
		assertTrue(text(c, R.id.org_obvenor_cleancache_CleanCacheActivity_container_tv_scan_status).startsWith("缓存共 "));
		c.findViewById(R.id.org_obvenor_cleancache_CleanCacheActivity_cleanall).performClick();
		assertFalse(picture.exists());
		assertEquals(0, list.getCount());
		assertTrue(text(c, R.id.org_obvenor_cleancache_CleanCacheActivity_container_tv_scan_status).startsWith("已清理 "));
	}

	@Test
	public void swipeFromLeftEdgeCloses() {
		AboutActivity a = openAbout();
		// A drag ending at 60 is expected to leave the activity open, and one ending at 250 to
		// finish it. The idle lets any animation or delayed close run.
		drag(a, 60);
		idle(1000);
		assertFalse(a.isFinishing());
		drag(a, 250);
		idle(1000);
		assertTrue(a.isFinishing());
	}

	private static void drag(Activity a, int toX) {
		long t = SystemClock.uptimeMillis();
		// Starts at x 4, close to the left edge, then moves in 10 px steps. For toX 60 the moves
		// are at 14, 24, 34, 44 and 54, followed by the up at 60. All events share one timestamp.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4, 200, 0));
		for (int x = 14; x < toX; x += 10) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
