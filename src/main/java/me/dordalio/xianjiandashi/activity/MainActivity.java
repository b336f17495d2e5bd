/*
 * Splash screen that prepares local data, checks a server for newer content and app builds, then
 * moves on to DordaLioMainActivity when its fade animation ends. onCreate first seeds files under
 * the app's private XianJian folder from assets. It then starts three background threads; each
 * asks NavEngine_Impl for update info and returns to the UI thread to download. The nav and
 * database version numbers are kept as strings through NetUtil and move forward only after a
 * download succeeds. Only the client-version path decides when the splash ends: directly, after a
 * dialog is closed, or after its download fails.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.dordalio.xianjiandashi.R;
import me.dordalio.xianjiandashi.Const.ConstantValue;
import me.dordalio.xianjiandashi.bean.Client_Version_model;
import me.dordalio.xianjiandashi.bean.Nav_Version_model;
import me.dordalio.xianjiandashi.bean.Sql_NeedUpdate_model;
import me.dordalio.xianjiandashi.database.BaseData;
import me.dordalio.xianjiandashi.impl.NavEngine_Impl;
import me.dordalio.xianjiandashi.mian.playdialog.Effectstype;
import me.dordalio.xianjiandashi.utils.FileUtils;
import me.dordalio.xianjiandashi.utils.NetUtil;

public class MainActivity extends Activity {
	@ViewInject(R.id.tz_splash_progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.splash_main)
	private RelativeLayout splash_main;
	@ViewInject(R.id.splash_version_id)
	private TextView splash_version_id;
	@ViewInject(R.id.tv_splash_progress)
	private TextView tv_splash_progress;
	private Effectstype effect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dordalio_splash_activity_main);
		ViewUtils.inject(this);

		// getVersion returns an empty string if the package lookup fails, so the label can end
		// with nothing after the colon.
		splash_version_id.setText("版本號:" + getVersion());
		// lookData runs first and synchronously, so the bundled files exist even offline; the
		// three update checks after it each run on their own thread and finish in no fixed order.
		lookData();
		updateNav();
		updateSql();
		updateVersion();

	}

	/**
	 * 查看数据
	 */
	private void lookData() {
		File xianjian = new File(getFilesDir() + "/XianJian/");
		if (!xianjian.exists()) {
			xianjian.mkdirs();
		}

		// Each bundled file is copied only when it is missing, so a copy already replaced by a
		// download is never reset to the asset version.
		if (!checkFileExists(getFilesDir() + "/XianJian/nav.json")) {
			copyDb("nav.json", getFilesDir() + "/XianJian/nav.json");
		}

		if (!checkFileExists(getFilesDir() + "/XianJian/cards.sqlite")) {
			copyDb("cards.sqlite", getFilesDir() + "/XianJian/cards.sqlite");
		}
		if (!checkFileExists(getFilesDir() + "/XianJian/client_json.txt")) {
			copyDb("client_json.txt", getFilesDir() + "/XianJian/client_json.txt");
		}

	}

	/**
	 * 把assets文件下的文件拷贝
	 */
	private void copyDb(String dbname, String topath) {
		// Besides the caller's existence check, copyDb skips a target that already has content; a
		// zero-length file left by an earlier failed copy is written again. On IOException the
		// trace is printed and the method returns quietly.
		File cards_sqlite = new File(topath);
		if (!cards_sqlite.exists() || cards_sqlite.length() <= 0) {
			try {
				InputStream is = getAssets().open(dbname);
				FileOutputStream fos = new FileOutputStream(cards_sqlite);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查此文件是否存在
	 *
	 * @return true是存在
	 */
	private boolean checkFileExists(String name) {
		// An empty path returns false without touching the file system.
		boolean status;
		if (!name.equals("")) {
			File newPath = new File(name);
			status = newPath.exists();

		} else {
			status = false;
		}
		return status;

	}

	/**
	 * 执行动画
	 */
	private void animation() {
		// The listener is attached in the same UI-thread call, before the animation draws a frame,
		// so onAnimationEnd still reaches skipActivity.
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_alpha);
		splash_main.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Every path that leaves the splash normally ends here, through animation().
				skipActivity();
			}
		});
	}

	/**
	 * 执行跳转
	 */
	private void skipActivity() {
		Intent intent = new Intent(this, DordaLioMainActivity.class);
		startActivity(intent);
		// finish removes the splash, so Back from the main screen does not return to it.
		finish();
	}

	/**
	 * 获取版本名字
	 *
	 * @return 返回版本名字
	 */
	private String getVersion() {
		// The versionName read here is used for the label, both dialog messages and the query sent
		// by updateVersion.
		PackageManager manager = getPackageManager();
		String versionName = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 更新导语
	 */
	public void updateNav() {
		// Without a network nothing is checked and nothing is scheduled; the stored nav version
		// stays as it is.
		if (NetUtil.checkNetWork(getApplicationContext())) {
			new Thread() {
				// The model is kept in a field so the UI-thread Runnable below can pass it to
				// up_Nav.
				public Nav_Version_model navversions;

				public void run() {
					NavEngine_Impl ns = new NavEngine_Impl(MainActivity.this);
					Nav_Version_model navversion = ns.getNav_Update(Integer.parseInt(get_nav_Version()));
					navversions = navversion;
					if (navversion != null) {
						// Only a strictly newer server number triggers a download: stored 3 and
						// server 4 downloads, while stored 3 and server 3 does nothing.
						if (navversion.getNav_version() > Integer.valueOf(get_nav_Version())) {
							MainActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									up_Nav(navversions);
								}
							});
						}
					}
				}
			}.start();
		}
	}

	private String get_nav_Version() {
		// Defaults to "1" before any nav update has been saved.
		return NetUtil.getString(getApplicationContext(), ConstantValue.NAV_VERSION, "1");
	}

	private void save_nav_Version(Nav_Version_model myNavUpdate) {
		NetUtil.saveString(getApplicationContext(), ConstantValue.NAV_VERSION, String.valueOf(myNavUpdate.getNav_version()));
	}

	/**
	 * 获取服务器导语文件
	 */
	public void up_Nav(final Nav_Version_model myNavUpdate) {
		// The HttpUtils instance is built with a 2000 ms timeout.
		HttpUtils myHttpUtils = new HttpUtils(2000);
		String url = myNavUpdate.getNav_jsonurl();
		// The download goes to a .tmp file that is moved over nav.json only on success, so a
		// partly downloaded file never replaces the current one.
		myHttpUtils.download(url, getFilesDir() + "/XianJian/nav.json.tmp", false, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The version is saved only after the move; on failure it stays old and the next
				// launch checks again.
				FileUtils.movefile(getFilesDir() + "/XianJian/nav.json.tmp", getFilesDir() + "/XianJian/nav.json");
				// 记录版本号
				save_nav_Version(myNavUpdate);
				// 记录版本号 end
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 更新主数据库
	 */
	public void updateSql() {
		// Same network gate and thread pattern as updateNav, but for the card database.
		if (NetUtil.checkNetWork(getApplicationContext())) {
			new Thread() {
				public Sql_NeedUpdate_model daos;

				public void run() {
					NavEngine_Impl ns = new NavEngine_Impl(MainActivity.this);
					// The stored database version defaults to "1.0" and is compared as a float.
					Sql_NeedUpdate_model dao = ns.getNeed_Update(Float.parseFloat(get_db_Version()));
					if (dao != null) {
						// An update runs if the server flags it or reports a higher version.
						// Stored 1.0 with server 1.2 updates, and stored 1.2 with server 1.2 and
						// needupdate 1 also updates.
						if ((dao.getNeedupdate() == 1) || (dao.getVersion() > Float.valueOf(get_db_Version()))) {
							daos = dao;
							// Type 1 fetches an SQL script to apply, and type 2 fetches a whole
							// database file; any other type does nothing and saves no version.
							switch (Integer.valueOf(dao.getType())) {
								case 1:// 1.增量 sqlite
									MainActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											up_Sql(daos);
										}
									});
									break;
								case 2:// 2.全量 sqlite
									MainActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											up_Db(daos);
										}
									});
									break;
								default:
							}
						}
					}
				}
			}.start();
		}

	}

	private String get_db_Version() {
		return NetUtil.getString(getApplicationContext(), ConstantValue.DATABASE_VERSION, "1.0");
	}

	private void save_db_Version(Sql_NeedUpdate_model myDbUpdate) {
		// The float is stored as text, for example 1.2f becomes "1.2", which get_db_Version and
		// parseFloat read back on the next launch.
		NetUtil.saveString(getApplicationContext(), ConstantValue.DATABASE_VERSION, String.valueOf(myDbUpdate.getVersion()));
	}

	/**
	 * 1.增量 sql
	 */
	public void up_Sql(final Sql_NeedUpdate_model myDbUpdate) {
		HttpUtils myHttpUtils = new HttpUtils(2000);
		// The script is saved as cards.sqlite.txt, which sql_updb reads once the download
		// succeeds.
		myHttpUtils.download(myDbUpdate.getFile(), getFilesDir() + "/XianJian/cards.sqlite.txt", false, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// 语句全部执行后才记录版本号，失败的更新下次启动再试
				if (sql_updb()) {
					// 记录版本号
					save_db_Version(myDbUpdate);
					// 记录版本号 end
					Toast.makeText(MainActivity.this, "本地数据库更新成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this.getApplicationContext(), "本地数据库更新更新失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A download failure leaves the stored version unchanged, so the next launch asks
				// again.
				Toast.makeText(MainActivity.this.getApplicationContext(), "本地数据库更新更新失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 增量更新sql
	 *
	 * @return 文件读完且每条语句都执行成功时为 true
	 */
	public boolean sql_updb() {
		// done starts true; any failing statement or read error makes it false, which stops up_Sql
		// from saving the version.
		boolean done = true;
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(getFilesDir() + "/XianJian/cards.sqlite.txt"));

			ByteArrayOutputStream bus = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bus.write(buf, 0, len);
			}
			is.close();
			// The whole script is read into memory, decoded with the platform default charset, and
			// split at every ';'. Each piece is one statement only while no statement contains a
			// ';' of its own.
			String[] sqlList = bus.toString().trim().split(";");
			BaseData dao = BaseData.getInstance();
			// BaseData must be initialised with a context before exe_Sql runs.
			dao.init(getApplicationContext());
			for (int i = 0; i < sqlList.length; i++) {
				// Pieces of five characters or fewer, such as the empty text after a trailing ';',
				// are skipped. A failing statement does not stop the loop, so later statements
				// still run.
				if (sqlList[i].length() > 5 && !dao.exe_Sql(sqlList[i])) {
					done = false;
				}
			}

		} catch (FileNotFoundException e) {
			Log.i("sql0", e.toString());
			e.printStackTrace();
			done = false;
		} catch (IOException e) {
			Log.i("sql1", e.toString());
			e.printStackTrace();
			done = false;
		}
		return done;
	}

	/**
	 * 2.全量 sqlite
	 */
	public void up_Db(final Sql_NeedUpdate_model myDbUpdate) {
		HttpUtils myHttpUtils = new HttpUtils(2000);
		// The full database is downloaded to cards.db and replaces cards.sqlite only on success.
		myHttpUtils.download(myDbUpdate.getFile(), getFilesDir() + "/XianJian/cards.db", false, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The file is moved first and the version saved after it, so a failed move is not
				// followed by a higher stored version.
				FileUtils.movefile(getFilesDir() + "/XianJian/cards.db", getFilesDir() + "/XianJian/cards.sqlite");
				// 记录版本号
				save_db_Version(myDbUpdate);
				// 记录版本号 end
				Toast.makeText(MainActivity.this, "数据库全部更新成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MainActivity.this.getApplicationContext(), "数据库更新失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 更新客户端
	 */
	public void updateVersion() {
		// Offline, the splash goes straight to the animation and on to the main screen.
		if (NetUtil.checkNetWork(getApplicationContext())) {
			new Thread() {

				private Client_Version_model myversion;

				public void run() {
					NavEngine_Impl ns = new NavEngine_Impl(MainActivity.this);
					// The installed versionName is sent, and the server's reply decides whether to
					// prompt.
					Client_Version_model version = ns.getClient_Version(getVersion());
					if (version != null) {
						Gson gson = new Gson();
						String json = gson.toJson(version);
						// The server reply is written as JSON to client_json.txt, replacing the
						// asset copy seeded by lookData.
						FileUtils.contentToTxt(getFilesDir() + "/XianJian/client_json.txt", json);

						// 强制客户端更新，或者提示
						myversion = version;
						// needupdate 1 with force 0 shows the prompt dialog, needupdate 1 with any
						// other force value shows the forced dialog, and anything else continues
						// to the main screen.
						if (version.getNeedupdate() == 1) {// true进行强制更新 还是提示
							if (version.getForce() == 0) {
								MainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showUpdatePromptDialog(myversion);
									}
								});

							} else {
								MainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showForcedUpdateDialog(myversion);
									}
								});
							}
						} else {
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									animation();
								}
							});
						}
					} else {
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								animation();
							}
						});
					}
				}

			}.start();
		} else {
			animation();
		}

	}

	public boolean isSDCardExist() {
		// true only when external storage is mounted; the update dialogs choose between download
		// and browser based on this.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 强制客户端更新
	 *
	 * @param myVersion
	 */
	public void showForcedUpdateDialog(final Client_Version_model myVersion) {
		// Cancelling with Back and pressing "下次再说" both continue to the main screen through
		// animation().
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				animation();
			}
		});
		SpannableString title = new SpannableString("更新提示");
		title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setTitle(title);
		builder.setMessage("系统当前版本为" + getVersion() + "\n最新版本为" + myVersion.getVersion() + "\n" + myVersion.getChangelog());
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without mounted external storage, the download URL opens in a viewer, and the
				// splash finishes without reaching the main screen.
				if (!isSDCardExist()) {
					Intent intent = new Intent();// 创建Intent对象
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(myVersion.getValue());
					intent.setData(content_url);
					startActivity(intent);
					MainActivity.this.finish();
				} else {
					// Any earlier file at the target path is deleted before the new download
					// writes there.
					File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantValue.APP_SAVE_DIR);
					if (apkFile.exists()) {
						apkFile.delete();
					}
					HttpUtils myHttpUtils = new HttpUtils(2000);
					myHttpUtils.download(myVersion.getValue(),
							Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantValue.APP_SAVE_DIR, false,
							new RequestCallBack<File>() {

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
									// The percentage is worked out in long before the cast: 512 of
									// 2048 bytes gives 25.
									int progress = (int) ((100 * current) / total);
									tv_splash_progress.setText("下载进度：" + progress + "%");

									// Only this dialog shows the progress bar; the prompt dialog
									// updates the text alone.
									progressBar.setVisibility(View.VISIBLE);// 显示进度条
									progressBar.setProgress(progress);
								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									// 进入.apk更新
									Intent intent = new Intent();
									// NEW_TASK with ACTION_VIEW and the package-archive MIME type
									// hands the APK to the installer, and the process is then
									// killed.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
											+ "/" + ConstantValue.APP_SAVE_DIR)), "application/vnd.android.package-archive");
									startActivity(intent);
									android.os.Process.killProcess(android.os.Process.myPid());
									MainActivity.this.finish();
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Toast.makeText(MainActivity.this.getApplicationContext(), "下载失败，检查网络后下次更新", Toast.LENGTH_SHORT)
											.show();
									// A failed download still lets the user continue to the main
									// screen.
									animation();
								}
							});
				}

			}
		});
		builder.setNeutralButton("下次再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				animation();
			}
		});
		builder.show();
	}

	/**
	 * 提示客户端更新
	 *
	 * @param myVersion
	 */
	public void showUpdatePromptDialog(final Client_Version_model myVersion) {
		// Same flow as showForcedUpdateDialog, except the decline button is negative and download
		// progress is shown as text only.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				animation();
			}
		});
		SpannableString title = new SpannableString("更新提示");
		title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setTitle(title);
		builder.setMessage("系统当前版本为" + getVersion() + "\n最新版本为" + myVersion.getVersion() + "\n" + myVersion.getChangelog());
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isSDCardExist()) {
					Intent intent = new Intent();// 创建Intent对象
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(myVersion.getValue());
					intent.setData(content_url);
					startActivity(intent);
					MainActivity.this.finish();
				} else {
					File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantValue.APP_SAVE_DIR);
					if (apkFile.exists()) {
						apkFile.delete();
					}
					HttpUtils myHttpUtils = new HttpUtils(2000);
					myHttpUtils.download(myVersion.getValue(),
							Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ConstantValue.APP_SAVE_DIR, false,
							new RequestCallBack<File>() {
								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
									int progress = (int) ((100 * current) / total);
									tv_splash_progress.setText("下载进度：" + progress + "%");

								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									// 进入.apk更新
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									// The install URI is built from apkFile, the same path the
									// download wrote to.
									String str = "file://" + apkFile.toString();
									intent.setDataAndType(Uri.parse(str), "application/vnd.android.package-archive");
									startActivity(intent);
									android.os.Process.killProcess(android.os.Process.myPid());
									MainActivity.this.finish();

								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Toast.makeText(MainActivity.this.getApplicationContext(), "下载失败，检查网络后下次更新", Toast.LENGTH_SHORT)
											.show();
									animation();
								}
							});
				}

			}
		});
		// Declining continues to the main screen, as cancelling does.
		builder.setNegativeButton("下次更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				animation();
			}
		});
		builder.show();
	}

}
