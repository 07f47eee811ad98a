/*
 * Sells data top-up packages. getFlowProduct loads the package list, fills showList with one label
 * per package for the ComboAdapter grid, and preselects the first package. A grid tap stores its
 * index in currentID, highlights the cell and shows that package's price; confirming validates the
 * phone number and calls saveOrder, which posts the package at currentID in flowList. A SUCCESS
 * reply carries a nested rechargeOrder object that is parsed and forwarded with display details to
 * FlowOrderActivity. flowList and showList stay index-aligned, which is what lets a grid position
 * select a package.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.org.equdao.adapter.ComboAdapter;
import com.org.equdao.bean.FlowOrder;
import com.org.equdao.bean.FlowRecharge;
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
 * 流量充值，extras：title、rechargeType（流量）
 */
public class NewFlowRechargeActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "NewFlowRechargeActivity";
	/**
	 * Endpoint used by getFlowProduct.
	 */
	private String PRODUCT_URL = "http://www.shop.example/mobile/rechargeProduct";// 充值产品
	/**
	 * Endpoint used by saveOrder.
	 */
	private String ORDER_URL = "http://www.shop.example/mobile/saveRechargeOrder";// 保存order
	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_phonenum;
	private GridView gv_flow;
	private TextView tv_price;
	private Button btn_sure;
	private ComboAdapter adapter;
	private List<FlowRecharge> flowList = new ArrayList<FlowRecharge>();
	/**
	 * Filled from flowList in the same order, one label per package; it is cleared and refilled in
	 * place so the adapter keeps working on the same list object.
	 */
	private List<String> showList = new ArrayList<String>();
	/**
	 * Index into flowList of the selected package; it stays 0 until another cell is tapped.
	 */
	private int currentID = 0;
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newflowrecharge);
		initView();
		// Without network nothing loads here; onRestart retries while the list is still empty.
		if (JudgeUtil.isNet(this)) {
			getFlowProduct();
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText(getIntent().getStringExtra("title"));
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		// The phone input type brings up a number keypad but does not limit the length.
		et_phonenum.setInputType(InputType.TYPE_CLASS_PHONE);
		// Prefilled with the stored phone number, or left empty if none is stored.
		et_phonenum.setText((String) SharedPreferencesUtils.getParam(this, "phonenum", ""));
		tv_price = (TextView) findViewById(R.id.tv_price);
		gv_flow = (GridView) findViewById(R.id.gv_flow);
		adapter = new ComboAdapter(this, showList);
		gv_flow.setAdapter(adapter);
		gv_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentID = position;
				adapter.changeBack(position);
				// For example, tapping the third cell sets currentID to 2 and shows the sale price
				// of flowList.get(2) followed by "元".
				tv_price.setText(flowList.get(position).getBagSalePrice() + "元");
			}
		});
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	/**
	 * 流量包列表
	 */
	private void getFlowProduct() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("productTypeId", "3");// 流量
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, PRODUCT_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(NewFlowRechargeActivity.this, "正在加载，请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(NewFlowRechargeActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("流量包", arg0.result);
				try {
					// data is parsed as its own JSON object, and its rechargeProductList field
					// gives the package array; a missing key throws a JSONException that is caught
					// below.
					JSONObject dataObject = new JSONObject(new JSONObject(arg0.result).getString("data"));
					flowList = JSON.parseArray(dataObject.getString("rechargeProductList"), FlowRecharge.class);
					showList.clear();
					for (int i = 0; i < flowList.size(); i++) {
						// Each label has two lines, size then price, e.g. a bagSize of "100M" with
						// a price of 5 gives "100M\n5元".
						showList.add(flowList.get(i).getBagSize() + "\n" + flowList.get(i).getBagSalePrice() + "元");
					}
					adapter.notifyDataSetChanged();
					// Fires the grid's own listener for position 0, so the first package is
					// highlighted, currentID is set and its price is shown exactly as a real tap
					// would do.
					if (flowList.size() != 0) {
						gv_flow.getOnItemClickListener().onItemClick(gv_flow, gv_flow, 0, 0);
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
		case R.id.btn_sure:
			if (et_phonenum.getText().toString().trim().length() != 11) {
				ToastUtil.showLocalToast(this, "请输入正确的手机号码");
			} else if (flowList.size() == 0) {
				ToastUtil.showLocalToast(this, "请选择流量包");
			} else if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				saveOrder();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 流量下单
	 */
	private void saveOrder() {
		// Captured as final so the callback can still read the package's type name, size and
		// operator after the request completes.
		final FlowRecharge flow = flowList.get(currentID);
		final String mobile = et_phonenum.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		params.addBodyParameter("productId", flow.getFlowProductId());
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("productTypeName", flow.getProductTypeName());
		HttpUtils http = new HttpUtils();
		handler2 = http.send(HttpRequest.HttpMethod.POST, ORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(NewFlowRechargeActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(NewFlowRechargeActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("流量下单", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						// data is again a JSON string; its rechargeOrder object is read through
						// org.json for orderAmount and serialNumber and through fastjson into
						// FlowOrder.
						JSONObject o = new JSONObject(new JSONObject(jsonObject.getString("data")).getString("rechargeOrder"));
						FlowOrder fo = JSON.parseObject(o.toString(), FlowOrder.class);
						Intent intent = new Intent(NewFlowRechargeActivity.this, FlowOrderActivity.class);
						intent.putExtra("fo", fo);
						intent.putExtra("toMobile", mobile);
						intent.putExtra("flowType", flow.getProductTypeName());
						intent.putExtra("rechargValue", flow.getBagSize());
						intent.putExtra("operator", flow.getISPName());
						// Fixed validity text, not taken from the reply.
						intent.putExtra("effectType", "当月有效");
						intent.putExtra("orderAmount", o.getString("orderAmount"));
						intent.putExtra("serialNumber", o.getString("serialNumber"));
						startActivity(intent);
					} else {
						ToastUtil.showLocalToast(NewFlowRechargeActivity.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return only if nothing loaded before, e.g. when onCreate had no network or
		// the earlier request failed or was cancelled in onStop.
		if (flowList.size() == 0 && JudgeUtil.isNet(this)) {
			getFlowProduct();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both requests are cancelled; a package list cancelled here leaves flowList empty, so
		// onRestart fetches it again.
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
	}
}
