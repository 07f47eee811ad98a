/*
 * Shows the payment result under a fixed title. The back icon just closes the screen. The orders
 * button opens MyOdersActivity and then finishes this activity, so going back from the order list
 * skips this result page.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;

/**
 * 支付成功
 */
public class OrderPaySuccessActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "OrderPaySuccessActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_myorders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpaysuccess);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("支付结果");
		btn_myorders = (Button) findViewById(R.id.btn_myorders);
		btn_myorders.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two views wired in onCreate reach this switch; any other id is ignored.
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_myorders:
			Intent intent = new Intent(OrderPaySuccessActivity.this, MyOdersActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
