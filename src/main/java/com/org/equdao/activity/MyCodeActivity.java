/*
 * Shows a titled screen with the phone number stored in shared preferences under "phonenum"; the
 * back arrow only closes it.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

/**
 * 我的二维码
 */
public class MyCodeActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "MyCodeActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_phonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycode);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("我的二维码");
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		// Read once in onCreate, so a number changed elsewhere appears only when the screen is
		// reopened; an absent value shows as empty text.
		tv_phonenum.setText((String) SharedPreferencesUtils.getParam(this,
				"phonenum", ""));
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
