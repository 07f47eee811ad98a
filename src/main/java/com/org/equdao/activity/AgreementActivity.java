/*
 * Shows an agreement screen: the "title" extra is shown above a WebView that loads the bundled
 * agreement.html asset, while the header title is fixed.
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

public class AgreementActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "AgreementActivity";
    private ImageView iv_back;
    private TextView tv_title;
    private WebView webview;
    private TextView tv_tl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        initView();
        // Read after initView because tv_tl is bound there. The extra is required: a missing title
        // makes the equals call below throw NullPointerException.
        String title = getIntent().getStringExtra("title");
        tv_tl.setText(title);
        if(title.equals("入网协议")){
        }
        
        if(title.equals("用户协议")){
        }
        if(title.equals("处理单")){
        }
        if(title.equals("联通协议")){
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("用户协议");
        tv_tl = (TextView) findViewById(R.id.tv_agreement_title);
        webview = (WebView) findViewById(R.id.vb_webview);
        // Settings are applied before loadUrl so they take effect for the first page.
        WebSettings webSettings = webview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置布局,适应手机屏幕
        webview.setScrollBarStyle(View. SCROLLBARS_OUTSIDE_OVERLAY ); //设置滚动条样式
        // Overview mode together with a wide viewport zooms the page out to fit the screen width.
        webSettings.setLoadWithOverviewMode( true ); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort( true ); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode( true );
        webSettings.setJavaScriptEnabled(true);// 指定允许运行JS脚本.
        webview.addJavascriptInterface(new Object() {
            public void clickOnAndroid() {
                
            }

        }, "demo");
        
        webSettings.setBuiltInZoomControls(true);  
        webSettings.setSupportZoom(true);
        webview.requestFocusFromTouch();
        // Uses cached content whenever it exists, even if expired, and falls back to the network
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webview.loadUrl("file:///android_asset/agreement.html");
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
