/*
 * Shows the about screen with the app version, the QQ group text and the login state, and handles
 * its buttons: back, share, log in or out, a Flash player check, cache cleaning, and opening the
 * QQ group link. onCreate runs initData first, so the qq fields are loaded before initView injects
 * the views and fillView writes them. All clicks go through one onClick switch on the view id.
 * onResume refreshes the login label, so it is current again after returning from the login
 * screen.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gamedashi.cleancache.CleanCacheActivity;
import com.gamedashi.login.controller.Login_Activity_Main;
import com.gamedashi.login.model.User;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Iterator;
import java.util.List;

import me.dordalio.xianjiandashi.instance.Client_Version_Dao_Instance;
import me.dordalio.xianjiandashi.utils.NetUtil;

public class AboutActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_manactivity_aboutbuttondown)
	private ImageView tz_manactivity_aboutbuttondown;
	@ViewInject(R.id.tz_about_login)
	private View tz_about_login;
	public String qqLink;// 玩家群交流链接地址
	public String qq;// QQ群

	/**
	 * Reads versionName for this app's own package and returns "" when it is null or empty; if the
	 * lookup throws, it logs the error and returns the initial "".
	 */
	public String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	@ViewInject(R.id.tz_about_qingchuhuanchun)
	private TextView tz_about_qingchuhuanchun;
	@ViewInject(R.id.tz_about_huancun)
	private TextView tz_about_huancun;
	@ViewInject(R.id.tz_about_qq)
	private TextView tz_about_qq;
	@ViewInject(R.id.editText1)
	private TextView editText1;
	@ViewInject(R.id.tz_activity_iidown)
	private ImageView share;

	@ViewInject(R.id.tz_about_login_flash)
	private LinearLayout flashLayout;
	@ViewInject(R.id.tz_about_activity_logout_imageView)
	private ImageView loginout_imageView;
	@ViewInject(R.id.tz_about_lonin_cotent)
	private TextView login_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_about_activity);
		initData();
		initView();
		// editText1 is set only by the injection in initView, so these lines must come after that
		// call.
		editText1.setGravity(Gravity.CENTER);
		editText1.setText("当前版本: " + getAppVersionName(this));
	}

	@Override
	public void initView() {
		// Injection must come first, because changelogin and every setOnClickListener below use
		// the injected fields.
		ViewUtils.inject(this);
		changelogin();
		tz_manactivity_aboutbuttondown.setOnClickListener(this);
		tz_about_login.setOnClickListener(this);
		tz_about_qingchuhuanchun.setOnClickListener(this);
		tz_about_qq.setOnClickListener(this);
		share.setOnClickListener(this);
		flashLayout.setOnClickListener(this);
		loginout_imageView.setOnClickListener(this);
		fillView();
	}

	/**
	 * Reads the login flag on the shared User singleton: when logged in, the logout icon is shown;
	 * otherwise it is GONE and takes no space.
	 */
	public void changelogin() {
		User mUser = User.getInstance();
		if (mUser.getIsLogin()) {
			login_content.setText("游戏大师已登录");
			loginout_imageView.setVisibility(View.VISIBLE);
		} else {
			login_content.setText("游戏大师帐号登录");
			loginout_imageView.setVisibility(View.GONE);
		}
	}

	private void fillView() {
		tz_about_qq.setText("玩家交流QQ群 ：\t" + qq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_manactivity_aboutbuttondown:
			finish();
			break;
		case R.id.tz_activity_iidown:
			shareApplication();
			break;
		case R.id.tz_about_login:
			Intent i = new Intent();
			i.setClass(this, Login_Activity_Main.class);
			startActivity(i);
			break;
		case R.id.tz_about_activity_logout_imageView:
			User mUser = User.getInstance();
			// Logging out only clears the flag on the local singleton and then redraws the label
			// and icon.
			mUser.setIsLogin(false);
			changelogin();
			break;
		case R.id.tz_about_login_flash:
			// The dialog appears only when no Flash package is found and the parsed SDK level is
			// at most ICE_CREAM_SANDWICH (14). For example, SDK 16 without Flash gets the toast
			// instead.
			if (!check()&&Integer.valueOf(NetUtil.getSDK())<=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				new AlertDialog.Builder(this)
				.setIcon(R.drawable.dordalio_icon)
				.setTitle(R.string.app_name)
				.setMessage("系统检测到您的手机上未安装Flash播放器，可能无法播放视频！")
				.setNegativeButton("确定", null)
				.setNegativeButton("立刻下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// down_flash throws when no app can handle the market URI, and this
							// catch turns that into a long toast.
							down_flash();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "无法在您的系统上找到应用市场，请到您喜欢的应用市场下载flashplayer", Toast.LENGTH_LONG).show();
							
						}
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the dismissal through NetUtil, using the same string as both key
						// and value.
						NetUtil.saveString(AboutActivity.this, "flasisinstall", "flasisinstall");
					}
				}).show();
			}else {
				Toast.makeText(getApplicationContext(), "您的系统无需下载flashplayer插件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tz_about_qingchuhuanchun:
			Intent cacheCleaner = new Intent();
			cacheCleaner.setClass(this, CleanCacheActivity.class);
			startActivity(cacheCleaner);
			break;
		case R.id.tz_about_qq:
			// The group link opens only when initData returned a non-empty string.
			if (qqLink.length() > 0) {
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(qqLink);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		qq = Client_Version_Dao_Instance.getInstance(this).getQq();
		qqLink = Client_Version_Dao_Instance.getInstance(this).getQqlink();
	}

	/**
	 * Sends a plain-text download message with ACTION_SEND to whichever app handles it.
	 */
	private void shareApplication() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"快来下载 仙剑大师:http://www.portal.example/app/index.html");
		startActivity(intent);
	}
	/**
	 * Scans every installed package, stops at the first one whose name matches the Flash player
	 * package, and returns false if none matches.
	 */
	private boolean check() {
		boolean installed = false;
		List<PackageInfo> ks = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		Iterator<PackageInfo> iterator = ks.iterator();
		while (iterator.hasNext()) {
			PackageInfo info = iterator.next();
			if ("com.adobe.flashplayer".equals(info.packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}
	/**
	 * Opens the market listing for the Flash player; it throws if no installed app handles market:
	 * URIs.
	 */
	private void down_flash() {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(installIntent);

	}

	@Override
	public void onResume() {
		// Runs on every return to this screen, for example after the login activity finishes, so
		// the label shows the current login state.
		changelogin();
		super.onResume();
	}
}
