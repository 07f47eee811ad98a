/*
 * Shows the details of an order passed in under "co" and forwards it to the payment screen.
 * initView fills the phone number, serial number and amount from that order, and the goods text
 * from the separate "goodsdetail" extra. The pay button is bound only when the order is present. A
 * tap that passes the network and login checks starts OrderPayActivity with the order id, amount,
 * goods text, the stored user id and a fixed order type.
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
import com.org.equdao.bean.ComboOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.SharedPreferencesUtils;

/*
 * 老用户预约订单
 */
public class OldUserOrderActivity extends Activity implements View.OnClickListener{


	public static final String TAG = "OldUserOrderActivity";
	
	private ImageView iv_back;
	private TextView tv_title;

	private TextView tv_phonenum;
	private TextView tv_ordernum;
	private TextView tv_goodsdetail;
	private TextView tv_price;
	
	private Button btn_pay;
	
	 ComboOrder co;
	/**
	 * Cancelled in onStop when non-null.
	 */
	HttpHandler<String> handler1 = null;// 用于取消http请求
	private static String PAYWAY_URL = "";
	private static final String COMBOPAY_URL = "http://www.mobileshop.example/mobile/payment";

	private String orderId = "";
	private String orderAmount = "";
	private String goodsClauses = "";
	private String serialNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olderuserorder);
		initView();
	}
	/*
	 * 初始化各个控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单详情");
		
		Intent intent = getIntent();
		co = (ComboOrder) intent.getSerializableExtra("co");
		// The detail views and the pay button are bound only inside this branch; without "co" the
		// pay button gets no listener, so tapping it does nothing.
		if(co!=null){
			
			orderId = intent.getStringExtra("ordernum");
			orderAmount = intent.getStringExtra("price");
			goodsClauses = intent.getStringExtra("goodsdetail");
			serialNumber = intent.getStringExtra("serialNumber");
			
			tv_phonenum = (TextView) findViewById(R.id.tv_olduserorder_phonenumber);
			tv_phonenum.setText(co.getToMobile());
			tv_ordernum = (TextView) findViewById(R.id.tv_olduserorder_ordernum);
			tv_ordernum.setText(co.getSerialNumber());
			tv_goodsdetail = (TextView) findViewById(R.id.tv_olduserorder_goodsdetail);
			// The goods text comes from the "goodsdetail" extra, while the phone number, serial
			// number and amount shown come from co.
			tv_goodsdetail.setText(goodsClauses);
			tv_price = (TextView) findViewById(R.id.tv_olduserorder_payprice);
			tv_price.setText(co.getOrderAmount());
			
			btn_pay = (Button) findViewById(R.id.btn_olduserorder_topay);
			btn_pay.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_olduserorder_topay:
			// Payment starts only when the network, login and user-id checks all return true.
			if(JudgeUtil.isNet(OldUserOrderActivity.this) && JudgeUtil.isLogin(OldUserOrderActivity.this) && JudgeUtil.isUserId(OldUserOrderActivity.this)){
				Intent intent = new Intent(OldUserOrderActivity.this,OrderPayActivity.class);
				intent.putExtra("orderId", co.getOrderId());
				// The user id is read from preferences under "userid" at tap time, defaulting to
				// "".
				intent.putExtra("userId", (String)SharedPreferencesUtils.getParam(OldUserOrderActivity.this, "userid", ""));
				intent.putExtra("orderAmount", co.getOrderAmount());
				intent.putExtra("goodsClauses", goodsClauses);
				// A fixed order type "02" is passed with every payment from this screen.
				intent.putExtra("orderType", "02");
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the request held in handler1, if any, when the screen stops.
		if (handler1 != null)
			handler1.cancel();
	}
	
	
}
