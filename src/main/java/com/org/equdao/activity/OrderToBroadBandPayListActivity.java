/*
 * Shows one broadband order's details and lets the user either pay for it or apply for a refund.
 * onCreate reads serialNumber, orderType and tag from the launching Intent. initView then binds
 * the views, sets up the button according to tag and calls getOrderDetail. That method POSTs the
 * order keys and fills the views from the parsed DetailBroadBandOrder kept in dfo. Debounced
 * clicks either start OrderPayActivity with dfo's fields or call applyBackOrder, which POSTs a
 * refund request and updates the button from the returned status. Request handles are kept in
 * fields so onDestroy can cancel the ones that were started and close the loading dialog.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.DetailBroadBandOrder;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves both the back icon and the pay button, told apart by view id.
 */
public class OrderToBroadBandPayListActivity extends Activity implements
	View.OnClickListener {

    public static final String TAG = "OrderToBroadBandPayListActivity";
    private static String PAYWAY_URL = "";
    // 获取订单详情
    private static String ORDERDETAIL_URL = "https://www.shop.example/mobile/orderdetail";
    // 宽带充值接口
    private static final String BROADBANDPAY_URL = "https://www.shop.example/mobile/payment";
    // 申请退款
    private static final String ORDERBACK_URL = "https://wap.shop.example/order/drawBack";
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_chapinmingcheng;// 产品名称
    private TextView tv_broadbandSpeed;// 宽带速率
    private TextView tv_broadbandTime;// 合约期
    private TextView tv_orderNum;// 流水
    private TextView tv_yucunkuandai;// 预存款
    private LinearLayout ll_alreadyselectnums;// 已选号码
    private TextView tv_name;// 姓名
    private TextView tv_idcardnum;// 身份证
    private TextView tv_bankbelong;
    private TextView tv_bankcarnum;
    private TextView tv_idcardpicstate;// 身份证图片审核状态
    private TextView tv_addressname;// 寄卡用户
    private TextView tv_addressphoneNum;
    private TextView tv_detailadress;// 寄卡地址
    private TextView tv_price;
    private TextView tv_monthfee;
    private TextView tv_monthreturn;
    private TextView tv_monthneedpay;
    private Button btn_pay;
    /**
     * Stays null until the detail request succeeds with parsed data; the pay branch of onClick
     * checks it, so payment cannot start before the detail has loaded.
     */
    DetailBroadBandOrder dfo;
    /**
     * Handles returned by HttpUtils.send; onDestroy cancels each one that is non-null.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    HttpHandler<String> handler3 = null;

    /**
     * These three come from Intent extras and are null when the extra is absent; a null tag leaves
     * the button with its layout defaults.
     */
    String serialNumber = "";
    String orderType = "";
    String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_ordertobroadbandpaylist);
	Intent intent = getIntent();
	serialNumber = intent.getStringExtra("serialNumber");
	orderType = intent.getStringExtra("orderType");
	tag = intent.getStringExtra("tag");// 用于判断该怎么显示按钮
	initView();
    }

    private void getOrderDetail() {
	RequestParams p = new RequestParams();
	// getOrderDetail and applyBackOrder send the same three body parameters.
	p.addBodyParameter("originType", "AND7S8A9Z");
	p.addBodyParameter("serialNumber", serialNumber);
	p.addBodyParameter("orderType", orderType);// 商品大类
	HttpUtils http = new HttpUtils();
	handler1 = http.send(HttpRequest.HttpMethod.POST, ORDERDETAIL_URL, p,
		new RequestCallBack<String>() {

		    @Override
		    public void onStart() {
			super.onStart();
			DialogHelper.showDialogForLoading(
				OrderToBroadBandPayListActivity.this,
				"请稍后...", true);
			ToastUtil.showLocalToast(
				OrderToBroadBandPayListActivity.this, "查询订单");
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
			DialogHelper.stopProgressDlg();
			ToastUtil.showLocalToast(
				OrderToBroadBandPayListActivity.this, "订单查询失败");

		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
			MyToogleLog.e("订单详情", responseInfo.result);
			String jsonContent = responseInfo.result;
			try {
			    JSONObject jsonObject = new JSONObject(jsonContent);
			    // Only a "SUCCESS" resultCode fills the views; any other code falls through to
			    // closing the dialog.
			    if (jsonObject.getString("resultCode").equals(
				    "SUCCESS")) {

				String data = jsonObject.getString("data");

				dfo = JSON.parseObject(data,
					DetailBroadBandOrder.class);
				// The early return skips the stopProgressDlg at the end of the method, so the
				// dialog is closed here first.
				if (dfo == null) {
				    DialogHelper.stopProgressDlg();
				    return;
				}
				tv_chapinmingcheng.setText(dfo.getProductName());
				tv_broadbandSpeed.setText(dfo.getBroadbandSpeed());
				// Only 12 and 24 months are mapped, to one and two years; any other value leaves
				// the contract-term text unchanged.
				if (dfo.getMonths().equals("12")) {
				    tv_broadbandTime.setText("1年");
				} else if (dfo.getMonths().equals("24")) {

				    tv_broadbandTime.setText("2年");
				}
				tv_orderNum.setText(serialNumber);
				tv_yucunkuandai.setText(dfo.getStoredCharge());
				// Adds one plain TextView per selected SIM number to the container.
				for (int i = 0; i < dfo.getSimNumber().size(); i++) {
				    TextView tv_num = new TextView(
					    OrderToBroadBandPayListActivity.this);
				    tv_num.setText(dfo.getSimNumber().get(i));
				    ll_alreadyselectnums.addView(tv_num);
				}

				tv_name.setText(dfo.getRealName());
				tv_idcardpicstate = (TextView) findViewById(R.id.tv_paylist_idcardstate);
				tv_idcardnum.setText(dfo.getIdCardNo());
				tv_addressname.setText(dfo
					.getReceivePeopleName());
				tv_addressphoneNum
					.setText(dfo.getReceiveMobile());
				tv_detailadress.setText(dfo.getAdressName());
				tv_price.setText(dfo.getOrderAmount());
				// Integer division gives the monthly refund of the prestored amount, e.g.
				// orderAmount "1200" over months "24" gives 50; with monthlyFee "100" the text
				// says 50 is still to pay each month.
				int monthreturn = Integer.parseInt(dfo
					.getOrderAmount())
					/ Integer.parseInt(dfo.getMonths());
				int monthfee = Integer.parseInt(dfo
					.getMonthlyFee());
				tv_monthfee
					.setText("套餐月资费 ："
						+ dfo.getMonthlyFee() + "元除去预约款每月返还的"
						+ monthreturn + "元每月还需支付"
						+ (monthfee - monthreturn) + "元");
			    }

			} catch (JSONException e) {
			    e.printStackTrace();
			} catch (NumberFormatException e) {
			    e.printStackTrace();
			}

			// Reached after success, after a non-SUCCESS code and after either caught exception.
			DialogHelper.stopProgressDlg();

		    }
		});
    }

    private void initView() {
	iv_back = (ImageView) findViewById(R.id.back_single_iv);
	iv_back.setOnClickListener(this);
	tv_title = (TextView) findViewById(R.id.title_single_tv);
	tv_title.setText("订单详情");
	tv_chapinmingcheng = (TextView) findViewById(R.id.chanpinmingcheng);
	tv_broadbandSpeed = (TextView) findViewById(R.id.tv_paylist_broadbandspeed);
	tv_broadbandTime = (TextView) findViewById(R.id.tv_paylist_broadbandtime);
	tv_orderNum = (TextView) findViewById(R.id.tv_paylist_ordernum);
	tv_yucunkuandai = (TextView) findViewById(R.id.tv_paylist_yucunkuandai);
	ll_alreadyselectnums = (LinearLayout) findViewById(R.id.ll_alreadyselectnums);
	tv_name = (TextView) findViewById(R.id.tv_paylist_name);
	tv_idcardnum = (TextView) findViewById(R.id.tv_paylist_idcardnum);
	tv_bankbelong = (TextView) findViewById(R.id.tv_paylist_bankbelong);
	tv_bankcarnum = (TextView) findViewById(R.id.tv_paylist_bankcarnum);
	tv_idcardpicstate = (TextView) findViewById(R.id.tv_paylist_idcardstate);
	// Default review state shown until changed.
	tv_idcardpicstate.setText("待审核");
	tv_addressname = (TextView) findViewById(R.id.tv_paylist_addressname);
	tv_addressphoneNum = (TextView) findViewById(R.id.tv_paylist_addressphonenum);
	tv_detailadress = (TextView) findViewById(R.id.tv_paylist_detailadress);
	tv_price = (TextView) findViewById(R.id.tv_paylist_price);
	tv_monthfee = (TextView) findViewById(R.id.tv_broadpaylist_monthfee);
	btn_pay = (Button) findViewById(R.id.btn_paylist_pay);

	// The null check is needed because tag.equals would throw on a null tag.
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
	// The detail request starts only after every view is bound, because its callback writes into
	// them.
	btn_pay.setOnClickListener(this);
	getOrderDetail();
    }

    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    public long time = 0;

    @Override
    public void onClick(View view) {
	// Clicks within 500 ms of the last accepted one are ignored, e.g. an accepted click at 1000 ms
	// followed by one at 1300 ms: the difference is 300, so the second does nothing.
	if ((System.currentTimeMillis() - time) >= 500) {
	    time = System.currentTimeMillis();

	    switch (view.getId()) {
	    case R.id.back_single_iv:
		finish();

		break;
	    case R.id.btn_paylist_pay:
		// 未付款时去付款，已付款时申请退款
		if ("nopay".equals(tag)) {
		    // Needs the loaded order, a network connection, a login and a user id; if any check
		    // fails, this click starts no payment screen.
		    if (dfo != null && JudgeUtil.isNet(this)
			    && JudgeUtil.isLogin(this)
			    && JudgeUtil.isUserId(this)) {
			Intent intent = new Intent(this, OrderPayActivity.class);
			intent.putExtra("orderId", dfo.getOrderId());
			intent.putExtra("userId",
				(String) SharedPreferencesUtils.getParam(this,
					"userid", ""));
			intent.putExtra("orderAmount", dfo.getOrderAmount());
			intent.putExtra("goodsClauses", dfo.getProductName());
			intent.putExtra("orderType", dfo.getOrderType());
			startActivity(intent);
		    }
		}

		// A tag can equal at most one of the two values, so at most one action runs per click.
		if ("alreadypay".equals(tag)) {
		    if (JudgeUtil.isNet(this)) {
			applyBackOrder();
		    }
		}

		break;
	    }
	}
    }

    /**
     * Posts a refund request for the same serialNumber and orderType used to load the detail.
     */
    public void applyBackOrder() {
	RequestParams p = new RequestParams();
	p.addBodyParameter("originType", "AND7S8A9Z");
	p.addBodyParameter("serialNumber", serialNumber);
	p.addBodyParameter("orderType", orderType);// 商品大类
	HttpUtils http = new HttpUtils();
	handler3 = http.send(HttpRequest.HttpMethod.POST, ORDERBACK_URL, p,
		new RequestCallBack<String>() {

		    @Override
		    public void onStart() {
			super.onStart();
			DialogHelper.showDialogForLoading(
				OrderToBroadBandPayListActivity.this,
				"请稍后...", true);
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
			ToastUtil.showLocalToast(
				OrderToBroadBandPayListActivity.this,
				"服务器繁忙请稍候再试");
			DialogHelper.stopProgressDlg();
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
			MyToogleLog.e("arg0.result)", responseInfo.result);
			String jsonContent = responseInfo.result;
			try {
			    JSONObject jsonObject = new JSONObject(jsonContent);
			    // The outcome is read from the "status" field; each known value gets its own
			    // toast, and unknown values show nothing.
			    String resultCode = jsonObject.getString("status");
			    if (resultCode.equals("SUCCESS")) {
				ToastUtil
					.showLocalToast(
						OrderToBroadBandPayListActivity.this,
						"退款申请提交成功，客服将在24小时内处理完成");

				// Disabling the button stops the refund from being submitted again from this
				// screen.
				btn_pay.setText("退款审核中");
				btn_pay.setEnabled(false);
			    }
			    if (resultCode.equals("FAIL")) {
				ToastUtil.showLocalToast(
					OrderToBroadBandPayListActivity.this,
					"退款申请提交失败");
			    }
			    if (resultCode.equals("EMPTY_PARAMS")) {
				ToastUtil.showLocalToast(
					OrderToBroadBandPayListActivity.this,
					"空参数问题单请联系客服");
			    }
			    if (resultCode.equals("NO_ORDER")) {
				ToastUtil.showLocalToast(
					OrderToBroadBandPayListActivity.this,
					"无此订单请联系客服");
			    }
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			// The dialog is closed after parsing, even when the JSON could not be parsed.
			DialogHelper.stopProgressDlg();
		    }
		});
    }

    @Override
    protected void onDestroy() {
	// Cancels any request still running so its callbacks stop touching this finished activity, and
	// closes the loading dialog.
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
