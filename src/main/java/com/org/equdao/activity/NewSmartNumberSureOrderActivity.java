/*
 * Shows a purchase confirmation screen for a number. onCreate reads the launching intent's "snso"
 * and "snd" extras, and initView fills the goods fields from them. The receiver fields and
 * addressId are filled from shared preferences, and onResume reloads them so an address chosen on
 * the address screen shows on return. The confirm button first checks that none of the receiver
 * fields still holds its default text and that a stored address id exists. It then posts the order
 * serial number and address id, and a reply with a "data" object is parsed into an order and
 * handed to the payment list screen.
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
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSmartNumberSureOrderActivity extends Activity implements View.OnClickListener{

	public static final String TAG = "NewSmartNumberSureOrderActivity";
	
	private ImageView iv_back;
	private TextView tv_title;
	
	private RelativeLayout mRelativeLayout;
	private TextView mTv_receiveName,mTv_receivePhoneNo,mTv_receiveAddress;
	
	private ImageView iv_goods;
	private TextView mTv_category,mTv_goodsPrice,mTv_goodsCount,mTv_transferFee,mTv_totalPrice;
	
	private Button btn_sureOrder;
	
	/**
	 * Starts empty and is overwritten from preferences in initView and again in onResume; onClick
	 * treats both "" and "0" as no address chosen.
	 */
	private String addressId = "";
	/**
	 * snso supplies the goods image URL here and the serial number sent by modifyGoodNumberOrder;
	 * snd supplies the number and its price.
	 */
	SmartNumberSaveOrder snso;
	SimNumberDetails snd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sureorder);
		// getSerializableExtra returns null when the key is absent, and initView fills the goods
		// fields only when snd is non-null.
		snso = (SmartNumberSaveOrder) getIntent().getSerializableExtra("snso");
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
		// Read under the key "addressId" with "" as the default, so no stored address leaves it
		// empty.
		addressId = (String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "addressId", "");
		mTv_receiveName = (TextView) findViewById(R.id.tv_receive_name);
		mTv_receivePhoneNo = (TextView) findViewById(R.id.tv_receive_phonenum);
		mTv_receiveAddress = (TextView) findViewById(R.id.tv_receive_address);
		
		//显示上一页数据保存下来作为默认地址
		mTv_receiveName.setText((String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "defaultaddressname", "收货人姓名"));
		// Each default text here, like the name's above, is the exact string onClick compares
		// against to decide the receiver information is incomplete.
		mTv_receivePhoneNo.setText((String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "defaultaddressphone", "手机号码"));
		mTv_receiveAddress.setText((String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "defaultaddressdetail", "收货人地址"));
		
		iv_goods = (ImageView) findViewById(R.id.iv_goods);
		
		mTv_category = (TextView) findViewById(R.id.tv_category);
		mTv_goodsPrice = (TextView) findViewById(R.id.tv_goodsprice);
		mTv_goodsCount = (TextView) findViewById(R.id.tv_goodscount);
		mTv_transferFee = (TextView) findViewById(R.id.tv_transportprice);
		mTv_totalPrice = (TextView) findViewById(R.id.tv_totalprice);
		
		if (snd!=null) {
			// Shipping is fixed at 0.00 and the count at 1, so the total is simply the unit price.
			mTv_transferFee.setText("0.00");	
			MyApplication.imageLoader.displayImage(snso.getImg(), iv_goods, MyApplication.getSmallOptions());
			mTv_category.setText(snd.getSimNumber());
			mTv_goodsPrice.setText(snd.getSimBuyPrice());
			mTv_goodsCount.setText("1");
			// The price string is parsed, not copied; for example "99.00" parses to 99.0 and is
			// shown as "99.0". A non-numeric price throws NumberFormatException, which is not
			// caught here.
			float totalPrice  = Float.parseFloat(snd.getSimBuyPrice());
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

		case R.id.rl_selectaddress:
			// The address manager opens only when all three JudgeUtil checks return true;
			// otherwise the tap does nothing here.
			if(JudgeUtil.isNet(NewSmartNumberSureOrderActivity.this) && JudgeUtil.isLogin(NewSmartNumberSureOrderActivity.this) && JudgeUtil.isUserId(NewSmartNumberSureOrderActivity.this)){
				Intent intent = new Intent(NewSmartNumberSureOrderActivity.this,AddressManageActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.sureorder:
			// Incomplete means any receiver field still shows its default text, or addressId is ""
			// or "0"; the dialog's confirm button then opens the address manager.
			if (mTv_receiveName.getText().toString().equals("收货人姓名") || mTv_receivePhoneNo.getText().toString().equals("手机号码") || mTv_receiveAddress.getText().toString().equals("收货人地址")||addressId.equals("")||addressId.equals("0")) {
				PSAlertView.showAlertView(NewSmartNumberSureOrderActivity.this, "提示","请填写完整收货信息", "确定", new PSAlertView.OnAlertViewClickListener() {
					@Override
					public void OnAlertViewClick() {
						Intent intent = new Intent(NewSmartNumberSureOrderActivity.this, AddressManageActivity.class);
						startActivity(intent);
					}
				}, null, null)
				.show();

			}else{
				if(JudgeUtil.isNet(NewSmartNumberSureOrderActivity.this) && JudgeUtil.isLogin(NewSmartNumberSureOrderActivity.this) && JudgeUtil.isUserId(NewSmartNumberSureOrderActivity.this)){
					// Only addressId and the serial number are sent; the receiver text shown on
					// screen is not part of the request.
					modifyGoodNumberOrder();//更新地址信息
			
			}
				}
			break;
			
		default:
			break;
		}
	}
	/*
	 * 从第二个页面回来时候的返回值
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 10 with RESULT_OK, and the three returned extras overwrite the
		// receiver text directly.
		if(requestCode == 10 && resultCode == RESULT_OK){
			String mReceiverName = data.getStringExtra("receivername");
			mTv_receiveName.setText(mReceiverName);
			
			String mReceiverPhone = data.getStringExtra("receiverphonenum");
			mTv_receivePhoneNo.setText(mReceiverPhone);
			
			String mReceiverAddress = data.getStringExtra("receiverdetailaddress");
			mTv_receiveAddress.setText(mReceiverAddress);
			

		} 
	}
	
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first display these fields are read
		// twice; on return from the address manager it picks up whatever address was stored there.
		super.onResume();
		//显示上一页数据保存下来作为默认地址
		mTv_receiveName.setText((String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "defaultaddressname", "收货人姓名"));
		mTv_receivePhoneNo.setText((String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "defaultaddressphone", "手机号码"));
		mTv_receiveAddress.setText((String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "defaultaddressdetail", "收货人地址"));
		
		// addressId is refreshed together with the text so the check in onClick matches the
		// address now displayed.
		addressId = (String) SharedPreferencesUtils.getParam(NewSmartNumberSureOrderActivity.this, "addressId", "");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the progress dialog through DialogHelper whenever the screen stops being visible.
		DialogHelper.stopProgressDlg();
	}

	
	/*
	 * 修改订单信息
	 */
	public void modifyGoodNumberOrder(){
		// A new HttpUtils is created on each confirm, so repeated taps send separate requests.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// A fixed origin type value is sent with every request.
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("serialNumber",snso.getSerialNumber());
		params.addBodyParameter("addressId",addressId);
		
			http.send(HttpRequest.HttpMethod.POST,Command.MODIFYGOODNUMBERORDER_URL,params,
				new RequestCallBack<String>() {
				@Override
				public void onStart() {
				MyToogleLog.e("start", "start");
				}
				
				@Override
				public void onFailure(HttpException error, String message) {
					MyToogleLog.e("arg1", message);
					// The server message is prefixed to the fixed text; a null message
					// concatenates as "null".
					ToastUtil.showToast(NewSmartNumberSureOrderActivity.this, message+"服务器繁忙");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					String jsonContent = response.result;
					MyToogleLog.e("六十九．靓号完善订单", jsonContent);
					try {
						JSONObject object = new JSONObject(jsonContent) ;
						// A response without a "data" object throws JSONException. That exception
						// is reported with a toast, and the screen stays where it is.
						JSONObject data = object.getJSONObject("data");
						// fastjson maps the fields of the "data" object onto
						// SmartNumberModifyOrder, which is then handed on under the key "snmo".
						SmartNumberModifyOrder snmo = JSON.parseObject(data.toString(),SmartNumberModifyOrder.class);
					
						Intent intent = new Intent(NewSmartNumberSureOrderActivity.this,PayListActivity.class);
						intent.putExtra("snmo", snmo);
						startActivity(intent);					
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(NewSmartNumberSureOrderActivity.this, "服务器繁忙");
				}
			}
		});
	}
}
