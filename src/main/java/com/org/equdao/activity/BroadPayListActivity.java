/*
 * Shows a summary of a broadband order just before payment, and opens the payment screen on
 * request. The screen fills its views once, from three sources: the order object passed as the
 * intent extra "bmo", package data in the application cache (speed, term, prices, selected
 * numbers), and customer, bank and address strings passed as separate intent extras. The pay
 * button runs JudgeUtil's network, login and user-id checks in that order. When all pass, it hands
 * the order id, the stored user id, the amount and fixed goods and type values to
 * OrderPayActivity. onStop cancels handler1 when it holds a request.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.BroadbandModifyOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.SharedPreferencesUtils;

import java.util.List;

/*
 * 宽带订单支付
 */

public class BroadPayListActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "BroadPayListActivity";

	// 返回按钮
	private ImageView iv_back;
	private TextView tv_title;

	private TextView tv_broadbandSpeed;
	private TextView tv_broadbandTime;
	private TextView tv_orderNum;

	private LinearLayout ll_alreadySelectNum;

	private TextView tv_name;
	private TextView tv_phoneNum;
	private TextView tv_idcardnum;

	private TextView tv_bankbelong;
	private TextView tv_bankcarnum;
	private TextView tv_idcardpicstate;

	private TextView tv_addressname;
	private TextView tv_addressphoneNum;
	private TextView tv_detailadress;

	private TextView tv_price;

	private TextView tv_monthfee;
	private TextView tv_monthneedpay;
	private TextView tv_monthreturn;

	private Button btn_pay;

	private static String PAYWAY_URL = "";// 支付地址
	// 订单支付地址
	private static final String BROADBANDPAY_URL = "http://www.broadband-shop.example/mobile/payment";

	/**
	 * Order received from the previous screen; its id and amount are shown here and sent on to
	 * payment.
	 */
	private BroadbandModifyOrder bmo;
	HttpHandler<String> handler1 = null;
	private List<String> checkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView runs, because initView uses bmo's order id and amount to fill the
		// views.
		bmo = (BroadbandModifyOrder) getIntent().getSerializableExtra("bmo");
		setContentView(R.layout.activity_broadpaylist);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单支付");
		// 宽带速度
		tv_broadbandSpeed = (TextView) findViewById(R.id.tv_paylist_broadbandspeed);
		tv_broadbandSpeed.setText((String) MyApplication.getCache().get(
				"broadBandspeed"));

		tv_broadbandTime = (TextView) findViewById(R.id.tv_paylist_broadbandtime);
		// The cache holds the contract length in months as a string. Only "12" and "24" are mapped
		// to a year label; any other value leaves the view with its layout text.
		if (MyApplication.getCache().get("broadTime").equals("12")) {
			tv_broadbandTime.setText("1年");
		}
		if (MyApplication.getCache().get("broadTime").equals("24")) {
			tv_broadbandTime.setText("2年");
		}
		tv_orderNum = (TextView) findViewById(R.id.tv_paylist_ordernum);
		tv_orderNum.setText(bmo.getOrderId());
		// 已经选择的号码
		ll_alreadySelectNum = (LinearLayout) findViewById(R.id.ll_alreadyselectnums);
		// Each entry of the cached checkList becomes a black TextView appended to the container in
		// list order; an empty list adds nothing.
		checkList = (List<String>) MyApplication.cache.get("checkList");
		for (int i = 0; i < checkList.size(); i++) {
			TextView textView = new TextView(this);
			textView.setTextColor(Color.BLACK);
			textView.setText(checkList.get(i));
			ll_alreadySelectNum.addView(textView);
		}

		// 用户姓名
		tv_name = (TextView) findViewById(R.id.tv_brapaylist_name);
		tv_name.setText(getIntent().getStringExtra("realname"));
		// 用户手机号
		tv_phoneNum = (TextView) findViewById(R.id.tv_paylist_phonenumber);
		tv_phoneNum.setText(getIntent().getStringExtra("realphonenum"));
		// 用户身份证号码
		tv_idcardnum = (TextView) findViewById(R.id.tv_paylist_idcardnum);
		tv_idcardnum.setText(getIntent().getStringExtra("realidcardnum"));
		// 银行归属地
		tv_bankbelong = (TextView) findViewById(R.id.tv_paylist_bankbelong);
		tv_bankbelong.setText(getIntent().getStringExtra("bank"));
		// 银行卡号
		tv_bankcarnum = (TextView) findViewById(R.id.tv_paylist_bankcarnum);
		tv_bankcarnum.setText(getIntent().getStringExtra("bankcardnum"));
		// 身份证照片状态
		tv_idcardpicstate = (TextView) findViewById(R.id.tv_paylist_idcardstate);

		// 收货人姓名
		tv_addressname = (TextView) findViewById(R.id.tv_paylist_addressname);
		tv_addressname.setText(getIntent().getStringExtra("addressname"));
		// 收货人电话
		tv_addressphoneNum = (TextView) findViewById(R.id.tv_paylist_addressphonenum);
		tv_addressphoneNum.setText(getIntent().getStringExtra("addressphonenum"));
		// 详细地址
		tv_detailadress = (TextView) findViewById(R.id.tv_paylist_detailadress);
		tv_detailadress.setText(getIntent().getStringExtra("addressdetail"));

		tv_price = (TextView) findViewById(R.id.tv_braodpaylist_price);
		tv_price.setText(bmo.getOrderAmount());

		// 月资费
		tv_monthfee = (TextView) findViewById(R.id.tv_broadpaylist_monthfee);
		// Monthly refund is the cached broadPrice divided by the term in months, using integer
		// division. For example, "240" and "12" give 20, and "250" and "12" also give 20. Both
		// values must parse as integers, or parseInt throws NumberFormatException.
		int monthreturn = (Integer.parseInt((String) MyApplication.getCache()
				.get("broadPrice")))
				/ (Integer.parseInt((String) MyApplication.getCache().get(
						"broadTime")));
		// broadbandprice is the full monthly package fee. The text shows the fee, the refund and
		// their difference; a fee of "100" with a refund of 20 reads as 80 still to pay each
		// month.
		int monthfee = Integer.parseInt((String) MyApplication.getCache().get(
				"broadbandprice"));
		tv_monthfee
		.setText("套餐月资费:"
				+ (String) MyApplication.getCache().get("broadbandprice")
				+ "元除去预约款每月返还的"
				+ (monthreturn)
				+ "元每月还需支付"+(monthfee - monthreturn) +"元");

		btn_pay = (Button) findViewById(R.id.btn_paylist_pay);
		btn_pay.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_paylist_pay:
			// Payment opens only when an order was received and all three JudgeUtil checks pass;
			// otherwise this click does nothing in this method.
			if (bmo != null) {
				if (JudgeUtil.isNet(this)) {
					if (JudgeUtil.isLogin(this)) {
						if (JudgeUtil.isUserId(BroadPayListActivity.this)) {
							Intent broadpay = new Intent(BroadPayListActivity.this,OrderPayActivity.class);
							broadpay.putExtra("orderId", bmo.getOrderId());
							// User id is read from the shared-preferences key userid, with an
							// empty string as the default.
							broadpay.putExtra("userId", (String)SharedPreferencesUtils.getParam(BroadPayListActivity.this, "userid", ""));
							broadpay.putExtra("orderAmount", bmo.getOrderAmount());
							broadpay.putExtra("goodsClauses", "宽带");
							// Goods label 宽带 and type code 06 are fixed values sent along with the
							// order id and amount.
							broadpay.putExtra("orderType", "06");
							startActivity(broadpay);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the stored request when the screen stops, if one was set.
		if (handler1 != null) {
			handler1.cancel();
		}
	}
}
