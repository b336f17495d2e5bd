/*
 * Abstract base for the app's content screens: it sets up swipe-back from the left edge, a shared
 * image loader with display options and a fade transition. It also tracks which instance is in the
 * foreground. Subclasses implement initView and initData, and onResume and onPause keep the static
 * foreground fields and the MobclickAgent session calls paired.
 */
package me.dordalio.xianjiandashi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.gamedashi.swipebacklayout.lib.SwipeBackLayout;
import com.gamedashi.swipebacklayout.lib.app.SwipeBackActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import me.dordalio.xianjiandashi.R;

public abstract class MyBaseActivity extends SwipeBackActivity implements View.OnClickListener {


	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public Intent intent;
	public static String SP_NAME = "login_config";
	public boolean isMain = false;

	/**
	 * Static and shared by all subclasses; set in onResume and cleared in onPause.
	 */
	private static MyBaseActivity mForegroundActivity;
	protected SwipeBackLayout mSwipeBackLayout;
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// ImageLoader is a singleton, and init is called with the default configuration on every
		// onCreate.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Placeholders are used while loading, for empty URIs and on failure; images are cached in
		// memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub) // resource
				// or
				// drawable
				.showImageForEmptyUri(R.drawable.ic_empty) // resource or
				// drawable
				.showImageOnFail(R.drawable.ic_error) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build(); // 创建配置过的DisplayImageOption对象

		overridePendingTransition(R.anim.fade, R.anim.fade_out);
		mSwipeBackLayout = getSwipeBackLayout();
		// Only a swipe starting at the left edge closes the screen.
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {
			}

			@Override
			public void onScrollOverThreshold() {
			}
		});
		mSwipeBackLayout.setBackgroundColor(Color.TRANSPARENT);

	}

	public static MyBaseActivity getForegroundActivity() {
		return mForegroundActivity;
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		mForegroundActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		isForeground = false;
		// The field is cleared only if it still points here, so a newer activity that resumed
		// before this one paused stays recorded.
		if (mForegroundActivity == this) {
			mForegroundActivity = null;
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public abstract void initView();

	public abstract void initData();

}
