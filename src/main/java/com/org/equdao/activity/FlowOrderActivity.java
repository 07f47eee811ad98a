/*
 * Displays a flow-recharge order's details taken from intent string extras and, when the pay
 * button is tapped, forwards the order to OrderPayActivity. The FlowOrder read in onCreate under
 * "fo" supplies the order id and amount sent to payment. The visible text fields come from
 * separate extras, so what is shown and what is paid are read from different sources.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.org.equdao.bean.FlowOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.SharedPreferencesUtils;

public class FlowOrderActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "FlowOrderActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView mTv_phoneNumber;
	private TextView mTv_flowType;
	private TextView mTv_flowbagValue;
	private TextView mTv_operator;
	private TextView mTv_effecttype;
	private TextView mTv_flowbagPrice;
	private TextView mTv_floworderid;
	private Button mBtn_enterPay;
	private static String PAY_URL = "http://www.shop.example/mobile/payment";
	private static String PAYWAY_URL = "";// 充值方式
	FlowOrder fo;
	HttpHandler<String> handler1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floworder);
		getIntent();
		// This can be null if the caller omitted the extra; the pay branch checks for null before
		// using it.
		fo = (FlowOrder)getIntent().getSerializableExtra("fo");
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单详情");

		mTv_phoneNumber = (TextView) findViewById(R.id.tv_flowOrder_phonenumber);
		mTv_phoneNumber.setText(getIntent().getStringExtra("toMobile"));

		mTv_flowType = (TextView) findViewById(R.id.tv_flowOrder_flowtype);
		mTv_flowType.setText(getIntent().getStringExtra("flowType"));

		mTv_flowbagValue = (TextView) findViewById(R.id.tv_flowOrder_flowbagvalue);
		mTv_flowbagValue.setText(getIntent().getStringExtra("rechargValue"));

		mTv_operator = (TextView) findViewById(R.id.tv_flowOrder_operator);
		mTv_operator.setText(getIntent().getStringExtra("operator"));

		mTv_effecttype = (TextView) findViewById(R.id.tv_flowOrder_effecttype);
		mTv_effecttype.setText(getIntent().getStringExtra("effectType"));

		mTv_flowbagPrice = (TextView) findViewById(R.id.tv_flowOrder_flowbagprice);
		mTv_flowbagPrice.setText(getIntent().getStringExtra("orderAmount"));

		mTv_floworderid = (TextView) findViewById(R.id.tv_flowOrder_floworderid);
		mTv_floworderid.setText(getIntent().getStringExtra("serialNumber"));
		
		mBtn_enterPay = (Button)findViewById(R.id.btn_floworder_enterpay);
		mBtn_enterPay.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_floworder_enterpay:
			// If any of these checks fails, the method returns without starting payment: no order,
			// no network, no login, or no stored user id.
			if (fo==null||!JudgeUtil.isNet(this)||!JudgeUtil.isLogin(this)||!JudgeUtil.isUserId(this)) {
				return;
			}
			Intent i = new Intent(FlowOrderActivity.this, OrderPayActivity.class);
			i.putExtra("orderId", fo.getOrderId());
			// userId is read again from preferences rather than from the order, and defaults to
			// empty text.
			i.putExtra("userId", (String) SharedPreferencesUtils.getParam(FlowOrderActivity.this, "userid", ""));
			i.putExtra("orderAmount", fo.getOrderAmount());
			// The goods label and order type "01" are constants for every order started from this
			// screen.
			i.putExtra("goodsClauses", "流量充值");
			i.putExtra("orderType", "01");
			startActivity(i);
			break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping cancels any request held in handler1; the null check covers the case where none
		// was started.
		if (handler1!=null) {
			handler1.cancel();
		}
	}
	
}
