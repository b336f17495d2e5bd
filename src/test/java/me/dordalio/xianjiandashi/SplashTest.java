package me.dordalio.xianjiandashi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import me.dordalio.xianjiandashi.activity.DordaLioMainActivity;
import me.dordalio.xianjiandashi.activity.MainActivity;
import me.dordalio.xianjiandashi.instance.Client_Version_Dao_Instance;
import me.dordalio.xianjiandashi.utils.NetUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context app;
	private File data;
	private ApiServer server;

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		data = tmp.newFolder("api-data");
		Path from = new File("stubs/api-data").toPath();
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path to = data.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
		server = ApiServer.start(data);
		server.pointProxyHere();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void write(String name, String text) throws IOException {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private File installed(String name) {
		return new File(app.getFilesDir(), "XianJian/" + name);
	}

	/** Runs the paused main looper, moving its clock, while the splash's threads talk to the server. */
	private static void runUntil(BooleanSupplier done) {
		assertTrue("timed out", AppStart.idleUntil(done));
	}

	private static boolean mainScreenStarted(MainActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next != null && next.getComponent() != null
				&& next.getComponent().getClassName().equals(DordaLioMainActivity.class.getName());
	}

	private MainActivity startToMainScreen() throws Exception {
		final MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		runUntil(() -> mainScreenStarted(splash));
		assertTrue(splash.isFinishing());
		return splash;
	}

	private MainActivity startToDialog() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return splash;
	}

	@Test
	public void firstStartCopiesBundledDataAndLaterStartKeepsIt() throws Exception {
		startToMainScreen();
		for (String name : new String[] { "nav.json", "cards.sqlite", "client_json.txt" }) {
			assertTrue(name, installed(name).length() > 0);
		}
		try (InputStream in = app.getAssets().open("cards.sqlite")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(installed("cards.sqlite").toPath()));
		}
		Files.write(installed("nav.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
		startToMainScreen();
		assertEquals("{}", new String(Files.readAllBytes(installed("nav.json").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void noUpdateOpensMainScreenAndSavesServerRecord() throws Exception {
		write("version.properties", "version=1.0\nforce=0\nchangelog=无\nvalue=http://api.portal.example/files/xianjian.apk\nqq=998877\nqqlink=http://www.portal.example/q\n");
		startToMainScreen();
		assertEquals("998877", Client_Version_Dao_Instance.getInstance(app).getQq());
		assertEquals("http://www.portal.example/q", Client_Version_Dao_Instance.getInstance(app).getQqlink());
	}

	@Test
	public void noNetworkOpensMainScreen() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startToMainScreen();
	}

	@Test
	public void newerNavIsDownloaded() throws Exception {
		final String nav = "{\"MenuList\":[{\"type\":\"module\",\"name\":\"情缘\",\"key\":\"love\"}]}";
		write("files/nav.json", nav);
		write("nav.properties", "nav_version=3\nnav_jsonurl=http://api.portal.example/files/nav.json\n");
		startToMainScreen();
		runUntil(() -> "3".equals(NetUtil.getString(app, "nav_Version", "1")));
		assertEquals(nav, new String(Files.readAllBytes(installed("nav.json").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void sqlUpdateIsAppliedToInstalledDatabaseAndAFailedOneIsTriedAgain() throws Exception {
		write("files/update.sql", "UPDATE nosuch SET a = 1;\n");
		write("update.properties", "version=1.1\ntype=1\nfile=http://api.portal.example/files/update.sql\n");
		startToMainScreen();
		runUntil(() -> "本地数据库更新更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1.0", NetUtil.getString(app, "database_Version", "1.0"));

		write("files/update.sql", "UPDATE cards SET Title = '新标题甲' WHERE id = 1;\nUPDATE cards SET love = 1 WHERE id = 2;\n");
		startToMainScreen();
		runUntil(() -> "本地数据库更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1.1", NetUtil.getString(app, "database_Version", "1.0"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(installed("cards.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT Title, (SELECT love FROM cards WHERE id = 2) FROM cards WHERE id = 1", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("新标题甲", c.getString(0));
			assertEquals(1, c.getInt(1));
		}
		db.close();
	}

	@Test
	public void wholeDatabaseUpdateReplacesInstalledFile() throws Exception {
		byte[] newDb = "stand-in database file".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(data, "files/cards_v2.sqlite").toPath(), newDb);
		write("update.properties", "version=2.0\ntype=2\nfile=http://api.portal.example/files/cards_v2.sqlite\n");
		startToMainScreen();
		runUntil(() -> "数据库全部更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2.0", NetUtil.getString(app, "database_Version", "1.0"));
		assertArrayEquals(newDb, Files.readAllBytes(installed("cards.sqlite").toPath()));
	}

	@Test
	public void optionalClientUpdateCanBePutOff() throws Exception {
		write("version.properties", "version=1.2\nforce=0\nchangelog=新增排行\nvalue=http://api.portal.example/files/xianjian.apk\nqq=1\nqqlink=\n");
		final MainActivity splash = startToDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统当前版本为1.0\n最新版本为1.2\n新增排行", shadowOf(dialog).getMessage().toString());
		assertEquals("立刻升级", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		runUntil(() -> mainScreenStarted(splash));
	}

	@Test
	public void cancellingTheForcedUpdateDialogGoesOn() throws Exception {
		write("version.properties", "version=2.0\nforce=1\nchangelog=必须更新\nvalue=http://api.portal.example/files/xianjian.apk\nqq=1\nqqlink=\n");
		final MainActivity splash = startToDialog();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		runUntil(() -> mainScreenStarted(splash));
	}

	@Test
	public void forcedClientUpdateDownloadsAndInstallsApk() throws Exception {
		write("version.properties", "version=2.0\nforce=1\nchangelog=必须更新\nvalue=http://api.portal.example/files/xianjian.apk\nqq=1\nqqlink=\n");
		final MainActivity splash = startToDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下次再说", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File(data, "files/xianjian.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals("下载进度：100%", ((TextView) splash.findViewById(R.id.tv_splash_progress)).getText().toString());
	}
}
