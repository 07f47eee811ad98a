/*
 * Loads the signed-in user's orders into a list and lets the adapter ask for shipment tracking
 * through the ExpressInterface callback. getOrderList runs from onResume, so the list is fetched
 * on first display and again each time the user comes back. Each SUCCESS reply builds a new
 * NoPayOrderAdapter and registers this activity as its express listener. toExpressView posts the
 * tracking number and carrier and, on success, opens ExpressNodeActivity with the parsed result.
 * Both requests are kept in handler1 and handler2 and cancelled in onStop.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.adapter.NoPayOrderAdapter;
import com.org.equdao.bean.Expressbean;
import com.org.equdao.bean.OrderDetail;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单：点击订单进入各类订单详情，已发货的可查看物流
 */
public class MyOdersActivity extends Activity implements View.OnClickListener,
		NoPayOrderAdapter.ExpressInterface {
	public static final String TAG = "MyOdersActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_noorder;
	private ListView listView;
	private NoPayOrderAdapter adapter;
	/**
	 * Replaced on each successful load and handed to a new adapter.
	 */
	private List<OrderDetail> orderList = new ArrayList<OrderDetail>();
	/**
	 * Order list request; handler2 holds the tracking request.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myoders);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("我的订单");
		tv_noorder = (TextView) findViewById(R.id.tv_noorder);
		listView = (ListView) findViewById(R.id.lv_myoders);
	}

	/**
	 * 支付、退款后回到本页时重新加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The checks short-circuit: without network, login or a stored user id nothing is
		// requested and the previous list stays on screen.
		if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
			getOrderList();
		}
	}

	/**
	 * 用户的订单列表
	 */
	private void getOrderList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYORDERLIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(MyOdersActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(MyOdersActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("我的订单", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						orderList = JSON.parseArray(jsonObject.getString("data"), OrderDetail.class);
						// The empty-state text shows only when the server returns zero orders, and
						// is hidden otherwise.
						tv_noorder.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
						adapter = new NoPayOrderAdapter(MyOdersActivity.this, orderList);
						// A new adapter is built on every load, so the callback has to be
						// registered again each time for tracking taps to reach toExpressView.
						adapter.setExpressInterface(MyOdersActivity.this);
						listView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try/catch so the dialog closes for any reply, including a
				// failed resultCode or an unparsable body.
				DialogHelper.stopProgressDlg();
			}
		});
	}

	/**
	 * 查看物流
	 */
	@Override
	public void toExpressView(String expressNum, String expressCompany) {
		// A null carrier is sent and forwarded as the empty string, so ExpressNodeActivity always
		// receives a non-null shipperName.
		final String shipperName = expressCompany == null ? "" : expressCompany;
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("expressNum", expressNum);
		params.addBodyParameter("expressCompany", shipperName);
		HttpUtils http = new HttpUtils();
		// Overwrites handler2, so onStop cancels only the latest tracking request.
		handler2 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYEXPRESS_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(MyOdersActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(MyOdersActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("物流信息", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						Expressbean expressbean = JSON.parseObject(jsonObject.getString("data"), Expressbean.class);
						Intent intent = new Intent(MyOdersActivity.this, ExpressNodeActivity.class);
						intent.putExtra("shipperName", shipperName);
						intent.putExtra("expressbean", expressbean);
						startActivity(intent);
					} else {
						// On a non-SUCCESS code the server's msg is shown and no screen opens.
						ToastUtil.showLocalToast(MyOdersActivity.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogHelper.stopProgressDlg();
			}
		});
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

	@Override
	protected void onStop() {
		super.onStop();
		// Both requests are cancelled; because onResume reloads, an order list cancelled here is
		// requested again when the user returns.
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
	}
}
