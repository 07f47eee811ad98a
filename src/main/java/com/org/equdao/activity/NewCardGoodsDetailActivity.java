/*
 * Shows a product page by loading the URL from the launching intent's "picUrl" extra into a
 * WebView, under a title bar whose back arrow closes the screen. onCreate inflates the layout and
 * calls initView, which wires the views, sets up the WebView and starts the load.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;

@SuppressLint("SetJavaScriptEnabled")
public class NewCardGoodsDetailActivity extends Activity implements
		View.OnClickListener {
	private WebView webview;
	private ImageView iv_back;
	private TextView tv_title;
	public static final String TAG = "NewCardGoodsDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcardgoodsdetail);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("关于产品");
		webview = (WebView) findViewById(R.id.vb_webview);
		// Wide viewport with overview mode makes the page open zoomed out to fit the screen width.
		// JavaScript is on, and page scripts can see a "demo" object whose clickOnAndroid method
		// does nothing.
		WebSettings webSettings = webview.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new Object() {
			public void clickOnAndroid() {
			}
		}, "demo");
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
		webSettings.setSupportZoom(true); // 启用缩放
		webview.requestFocusFromTouch();
		// Serves a cached copy whenever one exists, even a stale one, and goes to the network only
		// when none does.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		// The load is started last, after all settings are applied, so they take effect for the
		// first page.
		webview.loadUrl(getIntent().getStringExtra("picUrl"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
