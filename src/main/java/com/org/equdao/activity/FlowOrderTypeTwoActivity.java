/*
 * Shows an order confirmation screen whose confirm button opens OrderPayActivity once the network,
 * login and stored user id checks pass.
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
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.SharedPreferencesUtils;

/**
 * 二级流量下单
 *
 */
public class FlowOrderTypeTwoActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_sureorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_order_type_two);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("确认订单");

		// These six views are looked up but not filled here, so they show whatever the layout
		// defines.
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
		tv_goodscount = (TextView) findViewById(R.id.tv_goodscount);
		tv_transportprice = (TextView) findViewById(R.id.tv_transportprice);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);

		btn_sureorder = (Button) findViewById(R.id.btn_sureorder);
		btn_sureorder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_sureorder:
			// If any check fails, the method returns without navigating.
			if (!JudgeUtil.isNet(this)||!JudgeUtil.isLogin(this)||!JudgeUtil.isUserId(this)) {
				return;
			}
			// Unlike FlowOrderActivity, this passes no orderId or orderAmount extras. It sends
			// only the user id, a fixed goods label and order type "01".
			Intent i = new Intent(FlowOrderTypeTwoActivity.this, OrderPayActivity.class);
			i.putExtra("userId", (String) SharedPreferencesUtils.getParam(FlowOrderTypeTwoActivity.this, "userid", ""));
			i.putExtra("goodsClauses", "流量充值");
			i.putExtra("orderType", "01");
			startActivity(i);
			break;

		}

	}

	/**
	 * These fields are declared after the methods; Java field order does not matter for use inside
	 * methods.
	 */
	private TextView tv_phonenumber;
	private TextView tv_category;
	private TextView tv_goodsprice;
	private TextView tv_goodscount;
	private TextView tv_transportprice;
	private TextView tv_totalprice;

}
