/*
 * Shows an order confirmation screen for the order passed in the intent as "uso", and fills the
 * goods section once from it. The receiver name, phone, address and addressId come from
 * SharedPreferences, and onResume reloads them, so an address picked in AddressManageActivity
 * shows up on return. The confirm button checks that none of the receiver texts is still its
 * placeholder and that addressId is neither empty nor "0"; if a check fails, it offers to open the
 * address manager. If the checks pass, modifyOrder posts the serial number and address id, and on
 * a "SUCCESS" reply it opens UniversalPayListActivity with the parsed UniversalModifyOrder. A
 * DialogHelper progress dialog covers the request and is also stopped in onStop.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.UniversalModifyOrder;
import com.org.equdao.bean.UniversalSaveOrder;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class UniversalSureOrderActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "UniversalSureOrderActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private RelativeLayout mRelativeLayout;
	private TextView mTv_receiveName;
	private TextView mTv_receivePhoneNo;
	private TextView mTv_receiveAddress;

	private ImageView iv_goods;
	private TextView mTv_category;
	private TextView mTv_goodsPrice;
	private TextView mTv_goodsCount;
	private TextView mTv_transferFee;

	private TextView mTv_totalPrice;

	private Button btn_sureOrder;

	/**
	 * Order handed over by the previous screen; when it is null, initView leaves the goods views
	 * as the layout defines them.
	 */
	UniversalSaveOrder uso;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_universalsureorder);
		// Read before initView because initView fills the goods section from it; null if the extra
		// "uso" is absent.
		uso = (UniversalSaveOrder) getIntent().getSerializableExtra("uso");
		initView();
		
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("确认订单");
		
		mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_selectaddress);
		mRelativeLayout.setOnClickListener(this);
		// Empty default means no address has been chosen; onClick treats both "" and "0" as
		// missing.
		addressId = (String) SharedPreferencesUtils.getParam(this, "addressId", "");
		mTv_receiveName = (TextView) findViewById(R.id.tv_receive_name);
		mTv_receivePhoneNo = (TextView) findViewById(R.id.tv_receive_phonenum);
		mTv_receiveAddress = (TextView) findViewById(R.id.tv_receive_address);
		// The default texts double as placeholders: the confirm check in onClick compares against
		// these exact strings, so both places must change together.
		mTv_receiveName.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressname", "收货人姓名"));
		mTv_receivePhoneNo.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressphone", "手机号码"));
		mTv_receiveAddress.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressdetail", "收货人地址"));

		// 商品信息
		iv_goods = (ImageView) findViewById(R.id.iv_goods);
		mTv_category = (TextView) findViewById(R.id.tv_category);
		mTv_goodsPrice = (TextView) findViewById(R.id.tv_goodsprice);
		mTv_goodsCount = (TextView) findViewById(R.id.tv_goodscount);
		mTv_transferFee = (TextView) findViewById(R.id.tv_transportprice);
		mTv_totalPrice = (TextView) findViewById(R.id.tv_totalprice);

		if (uso != null) {
			// Freight is always shown as 0.00, so the total below is just the order amount.
			mTv_transferFee.setText("0.00");
			MyApplication.imageLoader.displayImage(uso.getImg(),iv_goods, MyApplication.getSmallOptions());
			mTv_category.setText(uso.getTitle());
			mTv_goodsPrice.setText(uso.getOrderAmount());
			mTv_goodsCount.setText(uso.getProductCount());

			// Parsed to float and printed with Float's toString, e.g. "12.50" shows as "12.5" and
			// "12" as "12.0".
			float totalPrice = Float.parseFloat(uso.getOrderAmount());
			mTv_totalPrice.setText(totalPrice + "");
		}
		
		btn_sureOrder = (Button) findViewById(R.id.sureorder);
		btn_sureOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;

		// Opened with startActivity, not for a result; the chosen address reaches this screen
		// through SharedPreferences read in onResume.
		case R.id.rl_selectaddress:
			if(JudgeUtil.isNet(this)&&JudgeUtil.isLogin(this)&&JudgeUtil.isUserId(this)){
				Intent intent = new Intent(this, AddressManageActivity.class);
				startActivity(intent);
			}
				
			break;

		case R.id.sureorder: // 下一步
			// Incomplete if any field still shows its placeholder or addressId is "" or "0"; each
			// receiver field must match the default string exactly to count as unset.
			if (mTv_receiveName.getText().toString().equals("收货人姓名")
					|| mTv_receivePhoneNo.getText().toString().equals("手机号码")
					|| mTv_receiveAddress.getText().toString().equals("收货人地址") ||addressId.equals("")||addressId.equals("0")) {
				PSAlertView.showAlertView(UniversalSureOrderActivity.this,
						"提示", "请填写完整收货信息", "确定",
						new PSAlertView.OnAlertViewClickListener() {
							@Override
							public void OnAlertViewClick() {
								// Confirming the alert takes the user straight to the address
								// manager to pick or add an address.
								Intent intent = new Intent(
										UniversalSureOrderActivity.this,
										AddressManageActivity.class);
								startActivity(intent);
							}
						}, null, null).show();
			} else {
				// The checks run left to right and stop at the first failure, so login is only
				// checked when the network check passes.
				if(JudgeUtil.isNet(this)&&JudgeUtil.isLogin(this)&&JudgeUtil.isUserId(this)){
				modifyOrder();
				}
			}
			break;

		}
	}
	/**
	 * Address id sent with modifyOrder; kept in step with the stored default address by initView
	 * and onResume.
	 */
	private String addressId = "";
	@Override
	protected void onResume() {
		super.onResume();
		mTv_receiveName.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressname", "收货人姓名"));
		mTv_receivePhoneNo.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressphone","手机号码"));
		mTv_receiveAddress.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressdetail", "收货人地址"));
		addressId = (String) SharedPreferencesUtils.getParam(this, "addressId", "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 is handled; it updates the three receiver texts but leaves
		// addressId unchanged.
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("receivername");
				 mTv_receiveName.setText(name);

				String num = data.getStringExtra("receiverphonenum");
				 mTv_receivePhoneNo.setText(num);

				String detailaddress = data.getStringExtra("receiverdetailaddress");
				 mTv_receiveAddress.setText(detailaddress);
			}
			break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses a loading dialog that may still be open if the user leaves while modifyOrder
		// is in flight.
		DialogHelper.stopProgressDlg();
	}

	/**
	 * 完善通用订单的收货地址
	 */
	public void modifyOrder() {
		// Relies on onClick having confirmed a usable addressId and on uso holding the serial
		// number.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("serialNumber", uso.getSerialNumber());
		params.addBodyParameter("addressId", addressId);
		MyToogleLog.e("serialNumber", uso.getSerialNumber());
		MyToogleLog.e("addressId", addressId);
		http.send(HttpRequest.HttpMethod.POST, Command.MODIFYCOMMONORDER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(UniversalSureOrderActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1", arg1);
						ToastUtil.showToast(UniversalSureOrderActivity.this, arg1 + "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The progress dialog is closed at the end whether parsing succeeds or
						// throws.
						String jsonContent = arg0.result;
						MyToogleLog.e("通用模板完善订单", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// Any resultCode other than "SUCCESS" leaves the user on this page
							// with no message; a missing key throws JSONException and shows the
							// parse-error toast.
							if (jsonObject.getString("resultCode").equals("SUCCESS")) {
								JSONObject obj = jsonObject.getJSONObject("data");
								// The "data" object is mapped by fastjson onto
								// UniversalModifyOrder and passed to the pay list as extra "umo".
								UniversalModifyOrder umo = JSON.parseObject(obj.toString(), UniversalModifyOrder.class);
								Intent intent = new Intent(UniversalSureOrderActivity.this, UniversalPayListActivity.class);
								intent.putExtra("umo", umo);
								startActivity(intent);
								ActivityCollectorUtils.addActivity(UniversalSureOrderActivity.this);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							ToastUtil.showLocalToast(UniversalSureOrderActivity.this, "通用模板完善订单解析错误");
						}
						DialogHelper.stopProgressDlg();
					}
				});
	}
}
