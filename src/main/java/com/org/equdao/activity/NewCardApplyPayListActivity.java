/*
 * Shows a summary of a new-card order and hands its id and amount to OrderPayActivity. The order
 * object arrives as a serializable extra, and the card details, name and id number arrive as
 * string extras. The delivery address lines come from shared preferences, with literal labels as
 * defaults. The ncao field is assigned in onCreate after initView returns, and the pay button
 * starts the payment screen only when it is non-null.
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
import com.org.equdao.bean.NewCardApplicationOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;

public class NewCardApplyPayListActivity extends Activity implements
		View.OnClickListener {
	public static final String TAG = "NewCardApplyPayListActivity";
	private ImageView iv_back;
	private TextView tv_title, tv_orderNum, tv_combocontent, tv_cardnum,
			tv_cardtype, tv_idname, tv_idcardnum, tv_addressname,
			tv_addressphonenum, tv_addressdetail, tv_price;
	private Button btn_pay;
	/**
	 * Assigned only when the order extra is present; the pay button reads this field.
	 */
	NewCardApplicationOrder ncao;
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcardapplypaylist);
		initView();
		//解析数据
		NewCardApplicationOrder newCardApplicationOrder = (NewCardApplicationOrder) getIntent()
				.getSerializableExtra("newCardApplicationOrder");
		// The extra is read a second time into the field only when the first read returned a
		// non-null order.
		if (newCardApplicationOrder != null) {
			ncao = (NewCardApplicationOrder) getIntent().getSerializableExtra(
					"newCardApplicationOrder");
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单详情");
		tv_orderNum = (TextView) findViewById(R.id.tv_newcardpaylist_ordernum);
		// This local shadows the field, which is still null here because onCreate assigns it only
		// after initView returns. The order number and price are therefore read from this local
		// copy.
		NewCardApplicationOrder ncao = (NewCardApplicationOrder) getIntent()
				.getSerializableExtra("newCardApplicationOrder");
		tv_orderNum.setText(ncao.getSerialNumber());
		tv_combocontent = (TextView) findViewById(R.id.tv_newcardpaylist_combocontent);
		tv_combocontent.setText(getIntent().getStringExtra("combocontent"));
		tv_cardnum = (TextView) findViewById(R.id.tv_newcardpaylist_cardnum);
		tv_cardnum.setText(getIntent().getStringExtra("cardNum"));
		tv_cardtype = (TextView) findViewById(R.id.tv_newcardpaylist_cardtype);
		tv_cardtype.setText(getIntent().getStringExtra("cardType"));
		tv_idname = (TextView) findViewById(R.id.tv_newcardpaylist_idname);
		tv_idname.setText(getIntent().getStringExtra("realname"));
		tv_idcardnum = (TextView) findViewById(R.id.tv_idcardnum);
		tv_idcardnum.setText(getIntent().getStringExtra("idNum"));
		tv_addressname = (TextView) findViewById(R.id.tv_newcardpaylist_addressname);
		// Shows the stored default address values; if a key is absent, the literal label string
		// passed as the default is displayed instead.
		tv_addressname.setText((String) SharedPreferencesUtils.getParam(
				this, "defaultaddressname", "姓名"));
		tv_addressphonenum = (TextView) findViewById(R.id.tv_newcardpaylist_addressphonenum);
		tv_addressphonenum.setText((String) SharedPreferencesUtils.getParam(
				this, "defaultaddressphone", "电话"));
		tv_addressdetail = (TextView) findViewById(R.id.tv_newcardpaylist_addressdetail);
		tv_addressdetail.setText((String) SharedPreferencesUtils.getParam(this,
				"defaultaddressdetail", "详细地址"));
		tv_price = (TextView) findViewById(R.id.tv_newcardpaylist_price);
		tv_price.setText(ncao.getOrderAmount());
		btn_pay = (Button) findViewById(R.id.btn_newcardpaylist_handle);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_newcardpaylist_handle:
			// Without an order extra the pay button does nothing.
			if (ncao != null) {
				Intent intent = new Intent(NewCardApplyPayListActivity.this, OrderPayActivity.class);
				intent.putExtra("orderId", ncao.getOrderId());
				// The user id falls back to an empty string when none is stored.
				intent.putExtra("userId",(String) SharedPreferencesUtils.getParam(this, "userid", ""));
				intent.putExtra("orderAmount", ncao.getOrderAmount());
				// A fixed goods label and order type are sent with every payment started from this
				// screen.
				intent.putExtra("goodsClauses", "新卡");
				intent.putExtra("orderType", "12");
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
		if (handler1 != null) {
			handler1.cancel();
		}
	}
}
