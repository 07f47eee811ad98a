/*
 * Confirmation screen for a network card order: shows the delivery address stored in shared
 * preferences and the SIM package details passed in the Intent, then submits the order and moves
 * on to payment. onCreate reads the "snso" and "snd" extras before initView fills the address and
 * price views. onResume re-reads the address so that a choice made in AddressManageActivity shows
 * on return. Submitting checks that the address texts differ from their placeholders and that
 * addressId is set; modifyGoodNumberOrder then posts serialNumber, addressId and userId and, on
 * success, opens OrderPayActivity with the order data returned by the server.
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
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.bean.SmartNumberModifyOrder;
import com.org.equdao.bean.SmartNumberSaveOrder;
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
 * 上网卡确认订单页面
 */ 
public class NetWorkCardOrderActivity extends Activity implements View.OnClickListener{
	public static final String TAG="NewSmartNumberSureOrderActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private RelativeLayout mRelativeLayout;
	private TextView mTv_receiveName;
	private TextView mTv_receivePhoneNo;
	private TextView mTv_receiveAddress;
	private TextView mTv_category;//服务套餐
	private TextView mTv_goodsPrice;//套餐价格
	private TextView mTv_goodsCount;//套餐时长
	private TextView mTv_transferFee;//运费
	private TextView mTv_totalPrice; //合计
	private Button btn_sureOrder;//提交订单
	private ImageView iv_goods;//服务套餐图片
	
	/**
	 * Order data from the "snso" extra; its image is shown and its serial number is sent on
	 * submit, so it is read without a null check.
	 */
	SmartNumberSaveOrder snso;
	/**
	 * SIM details from the "snd" extra; when it is null, the goods views keep their layout
	 * defaults.
	 */
	SimNumberDetails snd;
	
	/**
	 * An empty value or "0" means no address is chosen, and submitting then shows a prompt instead
	 * of sending the order.
	 */
	private String addressId = "";//当前默认收货地址id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sureorder);
		snso  =(SmartNumberSaveOrder) getIntent().getSerializableExtra("snso");
		snd = (SimNumberDetails) getIntent().getSerializableExtra("snd");
		initView();
	}
	
	
	public void initView(){
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("确认订单");
		
		mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_selectaddress);
		mRelativeLayout.setOnClickListener(this);
		addressId = (String) SharedPreferencesUtils.getParam(this, "addressId", "");
		mTv_receiveName = (TextView) findViewById(R.id.tv_receive_name);
		mTv_receivePhoneNo = (TextView) findViewById(R.id.tv_receive_phonenum);
		mTv_receiveAddress = (TextView) findViewById(R.id.tv_receive_address);
		
		// 默认收货地址信息
		mTv_receiveName.setText((String)SharedPreferencesUtils.getParam(this, "defaultaddressname", "收货人姓名"));
		mTv_receivePhoneNo.setText((String)SharedPreferencesUtils.getParam(this, "defaultaddressphone", "手机号码"));
		mTv_receiveAddress.setText((String)SharedPreferencesUtils.getParam(this, "defaultaddressdetail", "收货人地址"));
		
		iv_goods =(ImageView) findViewById(R.id.iv_goods);
		mTv_category = (TextView) findViewById(R.id.tv_category);
		mTv_goodsPrice= (TextView) findViewById(R.id.tv_goodsprice);
		mTv_goodsCount = (TextView) findViewById(R.id.tv_goodscount);
		mTv_transferFee = (TextView) findViewById(R.id.tv_transportprice);
		mTv_totalPrice = (TextView) findViewById(R.id.tv_totalprice);
		//为商品订单页面赋值
		if(snd!=null){
			mTv_transferFee.setText("0.00");
			MyApplication.imageLoader.displayImage(snso.getImg(), iv_goods,
					MyApplication.getSmallOptions());
			mTv_category.setText(snd.getSimNumber());
			mTv_goodsPrice.setText(snd.getSimSalePrice());
			// Duration is the buy price divided by the sale price in integer division, e.g. buy
			// "120" and sale "30" show 4; both have to be integer strings for parseInt.
			int allprice = Integer.parseInt(snd.getSimBuyPrice());
			int saleprice = Integer.parseInt(snd.getSimSalePrice());
			int result = allprice/saleprice;
			//套餐时长
			mTv_goodsCount.setText(result+"");
			//合计
			float totalPrice = Float.parseFloat(snd.getSimBuyPrice());
			mTv_totalPrice.setText(totalPrice+"");
		}
		btn_sureOrder = (Button) findViewById(R.id.sureorder);
		btn_sureOrder.setOnClickListener(this);
	}
	
	
	@Override
	@SuppressWarnings({"deprecation","static-access" })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.rl_selectaddress:
			// The address manager opens only when JudgeUtil reports a network, a login and a user
			// id.
			if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				Intent intent = new Intent(this, AddressManageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.sureorder:
			// A field still showing its placeholder means no default address has been stored yet.
			if (mTv_receiveName.getText().toString().equals("收货人姓名")
					|| mTv_receivePhoneNo.getText().toString().equals("手机号码")
					|| mTv_receiveAddress.getText().toString().equals("收货人地址")
					|| addressId.equals("") || addressId.equals("0")) {
				
				// The alert's only button leads to the address manager so the user can complete
				// the address.
				PSAlertView.showAlertView(this, "提示", "请填写完整收货信息", "确定", new PSAlertView.OnAlertViewClickListener() {
					@Override
					public void OnAlertViewClick() {
						Intent intent = new Intent(NetWorkCardOrderActivity.this, AddressManageActivity.class);
						startActivity(intent);
					}
				}, null, null).show();
				
			} else {
				if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
					modifyGoodNumberOrder();
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every return to the screen, so an address picked in AddressManageActivity
		// appears here through shared preferences.
		mTv_receiveName.setText((String)SharedPreferencesUtils.getParam(this, "defaultaddressname", "收货人姓名"));
		mTv_receivePhoneNo.setText((String)SharedPreferencesUtils.getParam(this, "defaultaddressphone", "手机号码"));
		mTv_receiveAddress.setText((String)SharedPreferencesUtils.getParam(this, "defaultaddressdetail", "收货人地址"));
		addressId = (String) SharedPreferencesUtils.getParam(this, "addressId", "");
	}

	//返回指定的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with RESULT_OK is handled; it updates the displayed texts, while
		// addressId is still read from preferences in onResume.
		if (requestCode == 10 && resultCode==RESULT_OK) {
			String name = data.getStringExtra("receivername");
			mTv_receiveName.setText(name);
			String num = data.getStringExtra("receiverphonenum");
			mTv_receivePhoneNo.setText(num);
			String detailaddress = data.getStringExtra("receiverdetailaddress");
			mTv_receiveAddress.setText(detailaddress);
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses any progress dialog held by DialogHelper once this screen is no longer
		// visible.
		DialogHelper.stopProgressDlg();
	}
	
	
	// 提交信息
	@SuppressWarnings({"deprecation","static-access" })
	public void modifyGoodNumberOrder() {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");// 接口规范
		// The order is identified by the serial number from the "snso" extra, and the delivery
		// address by the stored addressId.
		params.addBodyParameter("serialNumber", snso.getSerialNumber());
		params.addBodyParameter("addressId", addressId);
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		MyToogleLog.e("serialNumber", snso.getSerialNumber());
		MyToogleLog.e("addressId", addressId);
		MyToogleLog.e("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		
		http.send(HttpRequest.HttpMethod.POST, "https://www.app.example/mobile/modifyNetWorkCardOrder", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1", arg1);
						// The failure text from the HTTP layer is shown in front of the busy
						// message.
						ToastUtil.showToast(NetWorkCardOrderActivity.this, arg1 + "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonContent = responseInfo.result;
						MyToogleLog.e("上网卡完善订单信息", jsonContent);
						
						try {
							JSONObject object = new JSONObject(jsonContent);
							JSONObject	data = object.getJSONObject("data");
							// The response must contain a "data" object. A JSON error is shown
							// to the user, who stays on this screen.
							SmartNumberModifyOrder snmo = JSON.parseObject(data.toString(), SmartNumberModifyOrder.class);
                            
							// The payment screen receives the order id, the user id, the amount,
							// the product name under "goodsClauses" and the order type, all taken
							// from the parsed response.
							Intent intent = new Intent(NetWorkCardOrderActivity.this, OrderPayActivity.class);
							intent.putExtra("orderId", snmo.getOrderId());
							intent.putExtra("userId",(String)SharedPreferencesUtils.getParam(NetWorkCardOrderActivity.this, "userid", ""));
							intent.putExtra("orderAmount", snmo.getOrderAmount());
							intent.putExtra("goodsClauses", snmo.getProductName());
							//订单类型
							intent.putExtra("orderType", snmo.getOrderType());
							startActivity(intent);
							
							// After payment starts, this screen is registered with
							// ActivityCollectorUtils instead of being finished.
							ActivityCollectorUtils.addActivity(NetWorkCardOrderActivity.this);
						} catch (JSONException e) {
							e.printStackTrace();
							// A response without a "data" object lands here, and the user stays on
							// this screen with the busy message.
							ToastUtil.showToast(NetWorkCardOrderActivity.this, "服务器繁忙");
						}
					}
				});
	}
}
