/*
 * Displays a broadband order's details from intent extras and, on the pay button, posts the order
 * to the payment endpoint. If the server returns SUCCESS, the returned trade URL is opened in
 * PayActivity and this screen finishes; otherwise the server's message is shown. Clicks are
 * debounced through the time field, and the pending request is cancelled in onStop.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类说明：宽带充值界面
 */
public class BroadBandOrderListActivity extends Activity implements View.OnClickListener{
	public static final String TAG="BroadBandOrderListActivity";
	private static String URL ="https://www.shopapp.example/mobile/payment";
	private static String PAYWAY_URL="";
	private ImageView iv_back;
	private TextView tv_title;
	
	private TextView tv_phoneNum;//跳转到本界面是的传值
	private TextView tv_phoneFeeValue;
	private TextView tv_operator;
	private TextView tv_effectWay;
	private TextView tv_phonefeePrice;
	private TextView tv_phoneFeeOrderNum;
	private Button btn_toPay;
	
	/**
	 * Handle of the payment request, kept so onStop can cancel it; it stays null until toPay runs.
	 */
	HttpHandler<String> handler1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadbandorder);
		getIntent();
		initView();
	}
	
	private void initView() {
		iv_back=(ImageView)findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);	
		tv_title=(TextView)findViewById(R.id.title_single_tv);
		tv_title.setText("支付");
		
		tv_phoneNum=(TextView)findViewById(R.id.tv_phonefeeOrder_phonenumber);
		tv_phoneNum.setText(getIntent().getStringExtra("toMobile"));
		
		tv_phoneFeeValue=(TextView)findViewById(R.id.tv_phonefee_phonefeevalue);
		tv_phoneFeeValue.setText(getIntent().getStringExtra("rechargValue"));

		tv_operator=(TextView)findViewById(R.id.tv_phonefee_operator);
		tv_operator.setText(getIntent().getStringExtra("operator"));
		
		tv_effectWay=(TextView)findViewById(R.id.tv_phonefee_effecttype);
		tv_effectWay.setText(getIntent().getStringExtra("effectType"));
		
		tv_phonefeePrice=(TextView)findViewById(R.id.tv_phonefee_price);
		tv_phonefeePrice.setText(getIntent().getStringExtra("orderAmount"));
		
		tv_phoneFeeOrderNum=(TextView)findViewById(R.id.tv_phonefee_order);
		tv_phoneFeeOrderNum.setText(getIntent().getStringExtra("serialNumber"));
		
		btn_toPay=(Button)findViewById(R.id.btn_phonefee_enterpay);
		btn_toPay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Debounce: time starts at 0, so the first click passes. If a click at t=1000 ms sets time
		// to 1000, one at 1300 ms is ignored (300 < 500) and one at 1600 ms passes. time is reset
		// before the switch, so any accepted click restarts the window.
		if (System.currentTimeMillis() - time >= 500) {
			time = System.currentTimeMillis();// 赋值当前的时间
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
			case R.id.btn_phonefee_enterpay:
				if(JudgeUtil.isNet(BroadBandOrderListActivity.this)&&JudgeUtil.isLogin(BroadBandOrderListActivity.this)&&JudgeUtil.isUserId(BroadBandOrderListActivity.this)){
					toPay();
				}
			break;
		}
		}
	}
	private void toPay(){
		RequestParams params=new RequestParams();
		params.addBodyParameter("originType","AND7S8A9Z");
		// orderId and orderAmount are read again from the launching intent, so the amount paid
		// matches the price displayed.
		params.addBodyParameter("orderId",getIntent().getStringExtra("orderId"));
		params.addBodyParameter("userId",(String)SharedPreferencesUtils.getParam(BroadBandOrderListActivity.this, "userid", ""));
		params.addBodyParameter("orderAmount", getIntent().getStringExtra("orderAmount"));
		params.addBodyParameter("goodsClauses", "宽带充值");
		// The order type and goods description are fixed values sent with every broadband payment.
		params.addBodyParameter("orderType", "11");
		HttpUtils http = new HttpUtils();
		
		handler1=http.send(HttpRequest.HttpMethod.POST,URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(BroadBandOrderListActivity.this, "服务器繁忙");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("arg0.result",arg0.result);
				String jsonContent=arg0.result;
				try {
					JSONObject jsonObject=new JSONObject(jsonContent);
					String resultCode=jsonObject.getString("resultCode");
					if(resultCode.equals("SUCCESS")){
						jsonObject.getString("data");
						        // data must be a JSON object containing tradeUrl; otherwise a
						        // JSONException leads to the "server busy" toast.
						        String newUrl = jsonObject.getJSONObject("data").getString("tradeUrl");
                                Intent intent = new Intent(BroadBandOrderListActivity.this, PayActivity.class);
                                intent.putExtra("url", newUrl);
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);                                
                                // Finishing removes this screen, so going back from PayActivity
                                // does not return to the order summary.
                                finish();
					}else{
						// If msg is missing, getString throws and the catch shows the generic
						// toast instead.
						ToastUtil.showLocalToast(BroadBandOrderListActivity.this, jsonObject.getString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showLocalToast(BroadBandOrderListActivity.this, "服务器繁忙");
				}
			}
		});
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the pending request once the screen is no longer visible; the null check covers
		// the case where pay was never pressed.
		if(handler1!=null){
			handler1.cancel();
		}
	}
	/**
	 * Time of the last accepted click in milliseconds, read and updated by onClick.
	 */
	public long time=0;


}
