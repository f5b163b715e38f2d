/*
 * Shows a full-screen page for the address passed in the launching Intent's "url" extra.
 */
package com.dorletor.kengbeng.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内浏览器，显示Intent中的url
 */
public class WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView is built in code and set as the whole content view, so no layout resource is
		// needed.
		WebView webView = new WebView(this);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
