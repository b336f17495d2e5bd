/*
 * Shows a page whose title and address come from the intent extras "title" and "url". JavaScript
 * is enabled, and a plain WebViewClient keeps link navigation inside this WebView.
 */
package me.dordalio.xianjiandashi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import me.dordalio.xianjiandashi.R;

/**
 * 网页界面：标题取 "title"，加载 "url"
 */
public class WebviewActivity extends Activity {

	private TextView webview_title;
	private WebView webview_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		webview_title = (TextView) findViewById(R.id.webview_title);
		webview_web = (WebView) findViewById(R.id.webview_web);
		webview_title.setText(getIntent().getStringExtra("title"));
		// Settings and the client are applied before loadUrl, so they hold from the first page.
		webview_web.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接仍在本界面打开
		webview_web.setWebViewClient(new WebViewClient());
		webview_web.loadUrl(getIntent().getStringExtra("url"));
	}
}
