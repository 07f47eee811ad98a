/*
 * Static screen that inflates its explanation layout, sets a fixed title and finishes when the
 * back icon is tapped. It holds no data and makes no requests.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;

/**
 * 提现说明
 */
public class WithDrawExplainActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "WithDrawExplainActivity";
	private ImageView iv_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawexplain);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("提现说明");
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener, so the default branch never fires
		// from this screen's views.
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
