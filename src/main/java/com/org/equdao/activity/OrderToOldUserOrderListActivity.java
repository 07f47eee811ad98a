/*
 * Shows a plan order for an existing user's phone number and offers to pay for it or to request a
 * refund. It follows the same sequence as the new-card detail screen. Intent extras supply the
 * serial number, order type and display tag, and initView shapes the button from the tag.
 * getOrderDetail posts to the detail endpoint and stores the parsed order in dfo, which onClick
 * needs before it opens the payment screen. applyBackOrder posts a refund request, and onDestroy
 * cancels both requests.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.DetailComboOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderToOldUserOrderListActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "OrderToOldUserOrderListActivity";
	private static String PAYWAY_URL = "";
	private static String ORDERDETAIL_URL = "http://www.shop.example/mobile/orderdetail";
	private static final String COMBOPAY_URL = "http://www.shop.example/mobile/payment"; // 支付地址
	private static final String ORDERBACK_URL = "http://wap.shop.example/order/drawBack";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_phonenum;
	private TextView tv_ordernum;
	private TextView tv_goodsdetail;
	private TextView tv_price;
	private Button btn_pay;
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	HttpHandler<String> handler3 = null;
	/**
	 * Set only by a successful detail reply; until then the pay branch of onClick ignores taps.
	 */
	DetailComboOrder dfo;
	private String orderId = "";
	private String orderAmount = "";
	private String goodsClauses = "";
	String serialNumber = "";
	String orderType = "";
	String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olderuserorder);
		Intent intent = getIntent();
		serialNumber = 	intent.getStringExtra("serialNumber");
		orderType = 	intent.getStringExtra("orderType");
		tag = intent.getStringExtra("tag");
		// initView runs before the request because it reads tag and binds the views that the
		// callback fills.
		initView();
		if (JudgeUtil.isNet(this)) {
			getOrderDetail();
		}
	}

private void getOrderDetail() {
	RequestParams p =new RequestParams();
	p.addBodyParameter("originType", "AND7S8A9Z");
	p.addBodyParameter("serialNumber", serialNumber);
	p.addBodyParameter("orderType", orderType);
	HttpUtils http = new HttpUtils();
	handler1 = http.send(HttpRequest.HttpMethod.POST, ORDERDETAIL_URL, p, new RequestCallBack<String>() {
		@Override
		public void onStart() {
			super.onStart();
			DialogHelper.showDialogForLoading(OrderToOldUserOrderListActivity.this, "请稍后...", true);
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			DialogHelper.stopProgressDlg();
		}

		@Override
		public void onSuccess(ResponseInfo<String> Info) {
			MyToogleLog.e("订单详情", Info.result);
			String jsonContent = Info.result;
			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				// Views are filled only when resultCode is "SUCCESS"; any other code leaves them
				// empty without a message.
				if (jsonObject.getString("resultCode").equals("SUCCESS")) {
					String data =  jsonObject.getString("data");
					dfo = JSON.parseObject(data, DetailComboOrder.class);
					// A null bean closes the dialog before returning, because the closing call at
					// the end of onSuccess would be skipped.
					if (dfo==null) {
						DialogHelper.stopProgressDlg();
						return;
					}
					tv_phonenum.setText(dfo.getToMobile());
					// The order number shown is the serial number from the Intent, not a value
					// from the reply.
					tv_ordernum.setText(serialNumber);
					tv_goodsdetail.setText(dfo.getProductName());
					tv_price.setText(dfo.getOrderAmount());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DialogHelper.stopProgressDlg();
		}
	});
}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单详情");
		tv_phonenum = (TextView) findViewById(R.id.tv_olduserorder_phonenumber);
		tv_ordernum = (TextView) findViewById(R.id.tv_olduserorder_ordernum);
		tv_goodsdetail = (TextView) findViewById(R.id.tv_olduserorder_goodsdetail);
		tv_price = (TextView) findViewById(R.id.tv_olduserorder_payprice);
		btn_pay = (Button) findViewById(R.id.btn_olduserorder_topay);
		// Only the tags "alreadypay", "nopay" and "noshow" change the button; "noshow" hides it,
		// so neither action can be reached.
		if (tag!=null) {
			if (tag.equals("alreadypay")) {
				btn_pay.setText("申请退款");
				btn_pay.setBackgroundResource(R.drawable.buttongray);
			}
			if (tag.equals("nopay")) {
				btn_pay.setText("付款");
			}
			if (tag.equals("noshow")) {
				btn_pay.setVisibility(View.GONE);
			}
		}
		btn_pay.setOnClickListener(this);
	}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_single_iv:
				finish();
				break;
			case R.id.btn_olduserorder_topay:
				// 付款
				if ("nopay".equals(tag)) {
					if (dfo==null) {
						return;
					}
				// Forwards the order id, the saved user id (empty string if none is stored), the
				// amount and the product name. The order type passed on is the Intent's own value.
				if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {	
					Intent intent = new Intent(this, OrderPayActivity.class);
					intent.putExtra("orderId", dfo.getOrderId());
					intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
					intent.putExtra("orderAmount", dfo.getOrderAmount());
					intent.putExtra("goodsClauses", dfo.getProductName());
					intent.putExtra("orderType", orderType);
					startActivity(intent);
				}
			
			}
				//申请退款
				if ("alreadypay".equals(tag)) {
					if (JudgeUtil.isNet(this)) {
						applyBackOrder();
					}
				}
				break;
			default:
				break;
			}
		}
public void applyBackOrder() {
	 RequestParams p =new RequestParams();
	 p.addBodyParameter("originType", "AND7S8A9Z");
	 p.addBodyParameter("serialNumber", serialNumber);
	 p.addBodyParameter("orderType", orderType);
	 HttpUtils http = new HttpUtils();
		// Assigned to handler3 so that onDestroy can cancel the request while it is in flight.
		handler3  = http.send(HttpRequest.HttpMethod.POST, ORDERBACK_URL, p, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogHelper.showDialogForLoading(OrderToOldUserOrderListActivity.this, "请稍后...", true);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showLocalToast(OrderToOldUserOrderListActivity.this, "服务器繁忙请稍候再试");
				DialogHelper.stopProgressDlg();
			}
			@Override
			public void onSuccess(ResponseInfo<String> Info) {
				MyToogleLog.e("arg0.result)", Info.result);
				String jsonContent = Info.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					String resultCode = jsonObject.getString("status");
					// SUCCESS disables the button to block a repeat request, and FAIL,
					// EMPTY_PARAMS and NO_ORDER each show their own message; an unparsable reply
					// gives no toast here.
					if (resultCode.equals("SUCCESS")) {
						ToastUtil.showLocalToast(OrderToOldUserOrderListActivity.this, "退款申请提交成功，客服将在24小时内处理完成");
						btn_pay.setText("退款审核中");
						btn_pay.setEnabled(false);
					}
					if (resultCode.equals("FAIL")) {
						ToastUtil.showLocalToast(OrderToOldUserOrderListActivity.this, "退款申请提交失败");
					}
					//空参数
					if (resultCode.equals("EMPTY_PARAMS")) {
						ToastUtil.showLocalToast(OrderToOldUserOrderListActivity.this, "空参数问题单请联系客服");
					}
					//无此订单
					if (resultCode.equals("NO_ORDER")) {
						ToastUtil.showLocalToast(OrderToOldUserOrderListActivity.this, "无此订单请联系客服");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogHelper.stopProgressDlg();
			}

		});

}
@Override
protected void onDestroy() {
	super.onDestroy();
	if (handler1 != null) {
		handler1.cancel();
		DialogHelper.stopProgressDlg();
	}
	if (handler2 != null) {
		handler2.cancel();
		DialogHelper.stopProgressDlg();
	}
	if (handler3 != null) {
		handler3.cancel();
		DialogHelper.stopProgressDlg();
	}

}

}
