/*
 * Shows one remote image under a title bar whose back button closes the screen; onCreate inflates
 * the layout, then initView wires the header and hands the image URL to the shared application
 * image loader.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.application.MyApplication;
import com.org.equdao.equdao.R;

/**
 * 手机营业厅
 * 
 * 
 */
public class SupportAreaActivity extends Activity implements OnClickListener {

	private ImageView iv_back;// 返回按钮
	private ImageView iv_support_area;// 图片区域
	private TextView tv_title;// 头部
	private String img_url = "http://wap.mall.example/front/res/images/mobile/mobilebusinesshall.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_support_area);

		initView();

	}

	private void initView() {

		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("手机营业厅");

		// 图片区域
		iv_support_area = (ImageView) findViewById(R.id.iv_support_area);
		// The URL and target view go to the shared loader with the application's large-image
		// options, so the view stays empty until that loader fills it.
		MyApplication.imageLoader.displayImage(img_url, iv_support_area,
				MyApplication.getBigOptions());
	}

	public void onClick(View v) {

		switch (v.getId()) {
		// Only the back button registers this listener, so any other id falls through to the
		// default branch and is ignored.
		case R.id.back_single_iv:
			finish();
			break;

		default:
			break;
		}

	}

}
