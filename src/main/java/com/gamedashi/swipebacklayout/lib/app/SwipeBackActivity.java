/*
 * Base activity that creates a SwipeBackLayout in onCreate and attaches it in onPostCreate. By
 * then the subclass's onCreate has set its content, so the layout wraps the finished view tree.
 * Subclasses configure it through getSwipeBackLayout after super.onCreate, and edge tracking stays
 * off until they enable it.
 */
package com.gamedashi.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gamedashi.swipebacklayout.lib.SwipeBackLayout;

/**
 * 可从屏幕边缘拖动关闭的 Activity：onCreate 中建好 SwipeBackLayout（子类随即可取来设置），
 * 内容建好后（onPostCreate）由它包住窗口的内容。
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}
}
