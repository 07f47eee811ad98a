/*
 * Shows, under a fixed title, the text passed in the identifyState extra. The back icon, which
 * finishes the activity, is its only action.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;

/**
 * 扫码绑定微信：提现校验未通过时显示校验结果，extra：identifyState
 */
public class ScannerCodeActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "ScannerCodeActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_identifystate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scannercode);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("绑定微信");
		tv_identifystate = (TextView) findViewById(R.id.tv_identifystate);
		// When the extra is missing, getStringExtra returns null and the TextView is left showing
		// empty text.
		tv_identifystate.setText(getIntent().getStringExtra("identifyState"));
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener, so the default branch is never
		// reached from this screen's own views.
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
