/*
 * Shows one new-card order's details and lets the user pay for it or ask for a refund. onCreate
 * reads the order serial number, order type and a display tag from the launching Intent, and
 * initView uses the tag to set up the action button. getOrderDetail then posts the serial number
 * and type to the detail endpoint and fills the views from the reply. The parsed order is kept in
 * dna, which onClick needs before it can open the payment screen. The refund request's handler is
 * kept so that onDestroy can cancel it along with the detail request.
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
import com.org.equdao.bean.DetailNewCardApplyOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderToNewCardPayListActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "OrderToNewCardPayListActivity";
	private static final String ORDERBACK_URL = "http://wap.shop.example/order/drawBack";
	private static String ORDERDETAIL_URL = "http://www.shop.example/mobile/orderdetail";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_orderNum;
	private TextView tv_combocontent;
	private TextView tv_cardnum;
	private TextView tv_cardtype;
	private TextView tv_idname;
	private TextView tv_idcardnum;
	private TextView tv_addressname;
	private TextView tv_addressphonenum;
	private TextView tv_addressdetail;
	private TextView tv_price;
	private Button btn_pay;
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	HttpHandler<String> handler3 = null;
	/**
	 * Parsed detail reply, null until getOrderDetail succeeds; the pay branch of onClick returns
	 * early while it is null.
	 */
	DetailNewCardApplyOrder dna;
	String serialNumber = "";
	String orderType = "";
	/**
	 * Display mode from the caller: "alreadypay", "nopay" or "noshow"; any other value, or null,
	 * leaves the button as the layout defines it.
	 */
	String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordertonewcardapplypaylist);
		Intent intent = getIntent();
		serialNumber = intent.getStringExtra("serialNumber");
		orderType = intent.getStringExtra("orderType");
		tag = intent.getStringExtra("tag");
		// initView must run first: it reads tag, and it binds the views that the detail callback
		// writes to.
		initView();
		if (JudgeUtil.isNet(this)) {
			getOrderDetail();
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("订单详情");
		tv_orderNum = (TextView) findViewById(R.id.tv_newcardpaylist_ordernum);
		tv_combocontent = (TextView) findViewById(R.id.tv_newcardpaylist_combocontent);
		tv_cardnum = (TextView) findViewById(R.id.tv_newcardpaylist_cardnum);
		tv_cardtype = (TextView) findViewById(R.id.tv_newcardpaylist_cardtype);
		tv_idname = (TextView) findViewById(R.id.tv_newcardpaylist_idname);
		tv_idcardnum = (TextView) findViewById(R.id.tv_idcardnum);
		tv_addressname = (TextView) findViewById(R.id.tv_newcardpaylist_addressname);
		tv_addressphonenum = (TextView) findViewById(R.id.tv_newcardpaylist_addressphonenum);
		tv_addressdetail = (TextView) findViewById(R.id.tv_newcardpaylist_addressdetail);
		tv_price = (TextView) findViewById(R.id.tv_newcardpaylist_price);
		btn_pay = (Button) findViewById(R.id.btn_newcardpaylist_handle);
		// Each check is a separate if, so exactly one tag value takes effect; "alreadypay" turns
		// the button into a grey refund button, and "noshow" hides it.
		if (tag != null) {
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
		case R.id.btn_newcardpaylist_handle:
			// 付款
			if ("nopay".equals(tag)) {
				if (dna == null) {
					return;
				}
				if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
					Intent intent = new Intent(this, OrderPayActivity.class);
					intent.putExtra("orderId", dna.getOrderId());
					intent.putExtra("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
					intent.putExtra("orderAmount", dna.getOrderAmount());
					intent.putExtra("goodsClauses", dna.getProductName());
					// The order type sent to the payment screen comes from the detail reply, not
					// from the Intent extra used to fetch it.
					intent.putExtra("orderType", dna.getOrderType());
					startActivity(intent);
				}

			}
			// 申请退款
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
	private void getOrderDetail() {
		RequestParams p = new RequestParams();
		p.addBodyParameter("originType", "AND7S8A9Z");
		p.addBodyParameter("serialNumber", serialNumber);
		p.addBodyParameter("orderType", orderType);
		HttpUtils http = new HttpUtils();
		// The progress dialog opened in onStart is closed on failure, on a JSON error, or after a
		// successful fill.
		handler1 = http.send(HttpRequest.HttpMethod.POST, ORDERDETAIL_URL, p, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogHelper.showDialogForLoading(OrderToNewCardPayListActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> Info) {
				MyToogleLog.e("新卡订单详情", Info.result);
				String jsonContent = Info.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						String data = jsonObject.getString("data");
						// The data string is parsed twice: fastjson fills the bean, and this
						// org.json copy is kept to read the nested SIM number.
						JSONObject obj = new JSONObject(data);
						dna = JSON.parseObject(data, DetailNewCardApplyOrder.class);
						if (dna == null) {
							return;
						}
						tv_orderNum.setText(dna.getSerialNumber());
						tv_combocontent.setText(dna.getProductName());
						obj.getString("simNumber");
						// The "simNumber" field holds a JSON string that itself contains a
						// "simNumber" field. If either one is missing, a JSONException skips the
						// remaining setText calls and the busy toast is shown.
						JSONObject o = new JSONObject(obj.getString("simNumber"));
						tv_cardnum.setText(o.getString("simNumber"));
						String type = "";
						// Maps card type "1", "2" or "3" to regular, micro or nano card; any other
						// value stays empty. A null card type throws inside the try and is caught,
						// which also leaves it empty.
						try {
                            if (dna.getCardType().equals("1")) {
                                type = "普卡";
                            }
                            if (dna.getCardType().equals("2")) {
                                type = "微卡";
                            }
                            if (dna.getCardType().equals("3")) {
                                type = "nano卡";
                            }
                        } catch (Exception ignored) {
                            type = "";
                        }
						tv_cardtype.setText(type);
						tv_idname.setText(dna.getRealName());
						tv_idcardnum.setText(dna.getIdCardNo());
						tv_addressname.setText(dna.getReceivePeopleName());
						tv_addressphonenum.setText(dna.getReceiveMobile());
						tv_addressdetail.setText(dna.getAddressName());
						tv_price.setText(dna.getOrderAmount());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "服务器繁忙请稍候再试");
				}
				DialogHelper.stopProgressDlg();
			}
		});

	}
	/**
	 * Posts the same three parameters to the refund endpoint; the reply's outcome is read from
	 * "status", not "resultCode".
	 */
	public void applyBackOrder() {
		RequestParams p = new RequestParams();
		p.addBodyParameter("originType", "AND7S8A9Z");
		p.addBodyParameter("serialNumber", serialNumber);
		p.addBodyParameter("orderType", orderType);
		HttpUtils http = new HttpUtils();
		handler3 = http.send(HttpRequest.HttpMethod.POST, ORDERBACK_URL, p, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogHelper.showDialogForLoading(OrderToNewCardPayListActivity.this, "请稍后...", true);
			}


			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "服务器繁忙请稍候再试");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> Info) {
				MyToogleLog.e("arg0.result)", Info.result);
				String jsonContent = Info.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					String resultCode = jsonObject.getString("status");
					// On SUCCESS the button is relabelled as "refund under review" and disabled,
					// so the same screen cannot submit a second refund; status values other than
					// these four produce no message.
					if (resultCode.equals("SUCCESS")) {
						ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "退款申请提交成功，客服将在24小时内处理完成");
						btn_pay.setText("退款审核中");
						btn_pay.setEnabled(false);
					}
					if (resultCode.equals("FAIL")) {
						ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "退款申请提交失败");
					}
					// 空参数
					if (resultCode.equals("EMPTY_PARAMS")) {
						ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "空参数问题单请联系客服");
					}
					// 无此订单
					if (resultCode.equals("NO_ORDER")) {
						ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "无此订单请联系客服");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showLocalToast(OrderToNewCardPayListActivity.this, "服务器繁忙请稍候再试");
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
