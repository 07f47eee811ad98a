/*
 * Shows a web page in an embedded WebView, titled and addressed by the "title" and "adUrl" extras
 * that initView reads once. The back arrow and the system back key share one path: they step back
 * through the WebView's own history and close the screen only when no earlier page remains.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;

/**
 * 广告、套餐、银行卡等网页详情，extras：adUrl、title
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdDetailActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "AdDetailActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcardgoodsdetail);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		// If the "title" extra is absent, getStringExtra returns null and the title view shows
		// empty text.
		tv_title.setText(getIntent().getStringExtra("title"));
		webview = (WebView) findViewById(R.id.vb_webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode lays the page out at its declared width and
		// then zooms out so it fits the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 页面内的跳转留在本页面打开（绑定银行卡等页面需要）
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("adUrl"));
	}

	@Override
	public void onBackPressed() {
		// On a page reached by in-page navigation this returns to the previous page; only at the
		// first loaded page does the activity finish.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			// Routing the arrow through onBackPressed gives it the same history-first behaviour as
			// the hardware key.
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
