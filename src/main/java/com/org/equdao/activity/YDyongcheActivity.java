/*
 * Shows two images and a button that launches another app given by its package name. Every input
 * comes from the intent: "title", "packageName", "hint" and the "picurl" list. If the package has
 * no launch intent, the button shows a toast naming hint and opens the app market's details page
 * for that package.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.application.MyApplication;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ToastUtil;

import java.util.ArrayList;

public class YDyongcheActivity extends Activity implements View.OnClickListener {
	private String title;
	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_img01, iv_img02;
	private Button btn_yongche;
	private ArrayList<String> picurl;
	private String packageName;
	private String hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ydyongche);
		initView();
	}

	private void initView() {
		title = getIntent().getStringExtra("title");
		packageName = getIntent().getStringExtra("packageName");
		hint = getIntent().getStringExtra("hint");
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText(title);
		iv_img01 = (ImageView) findViewById(R.id.iv_img01);
		iv_img02 = (ImageView) findViewById(R.id.iv_img02);
		btn_yongche = (Button) findViewById(R.id.btn_yongche);
		// The calls picurl.get(0) and get(1) below require the list to hold at least two URLs.
		picurl = getIntent().getStringArrayListExtra("picurl");
		MyApplication.imageLoader.displayImage(picurl.get(0), iv_img01,
				MyApplication.getBigOptions());
		MyApplication.imageLoader.displayImage(picurl.get(1), iv_img02,
				MyApplication.getBigOptions());
		btn_yongche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher activity, and that null selects the market branch.
				Intent intent = getPackageManager()
						.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					startActivity(intent);
				} else {
					ToastUtil.showLocalToast(YDyongcheActivity.this,
							"未安装" + hint + "，请您下载APP");
					try {
						// 传递的参数参护"market://details?id=包名" 不需要更改,自动检索该包名下的应用
						Uri uri = Uri.parse("market://details?id="
								+ packageName);
						Intent intentwx = new Intent(Intent.ACTION_VIEW, uri);
						intentwx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentwx);
					} catch (Exception e) {
						ToastUtil.showLocalToast(YDyongcheActivity.this,
								"您没有安装应用市场");
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is routed here; the launch button has its own listener.
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		}
	}

}
