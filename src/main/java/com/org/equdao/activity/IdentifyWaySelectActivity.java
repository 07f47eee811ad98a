/*
 * Lets the user pick WeChat or bank-card identity verification. The WeChat button opens
 * WechatIdentifyActivity directly. The bank-card button runs three JudgeUtil checks, and only if
 * all pass does it post the stored user id to the userVerification endpoint. It then opens
 * BankCardIdentifyActivity according to the returned resultCode, passing the server message, the
 * code and, for some codes, a UserVertification parsed from the data field. wxuserIsVertify sends
 * the same query for the WeChat screen with fixed status texts. Both queries keep their handle in
 * handler2, and onStop cancels pending requests.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.org.equdao.bean.UserVertification;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ShuoMClickableSpan;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyWaySelectActivity extends Activity implements View.OnClickListener{
	public static final String TAG = "IdentifyWaySelectActivity";
	private ImageView iv_back;
	private TextView tv_title,tv_aggrement;
	private Button btn_wechatIdentify,btn_BankCardIdentify;
	/**
	 * Holds the resultCode of the latest parsed verification response from either query; empty
	 * until one arrives.
	 */
	private String returnStateStr = "";
	/**
	 * Request handles kept so onStop can cancel them; each stays null until assigned. Both query
	 * methods write handler2, so a second query replaces the first one's handle.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	/**
	 * Last verification record parsed from a response's data field, shared by both query
	 * callbacks; a bank-card FAIL resets it to null.
	 */
	private  UserVertification userVertification = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identifywayselect);
		initView();
	}

	public void initView() {
		iv_back = (ImageView)findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.title_single_tv);
		tv_title.setText("身份认证");
		tv_aggrement = (TextView)findViewById(R.id.tv_agreement);
		// The span covers index 0 up to the title's length, so the whole bracketed title is
		// clickable; INCLUSIVE_EXCLUSIVE lets text inserted at its start join the span but not
		// text added at its end.
		String agreement = "《电话用户真实信息等级规定》";
		SpannableString spanttt = new SpannableString(agreement);
		ClickableSpan clickttt = new ShuoMClickableSpan(agreement, this);
		spanttt.setSpan(clickttt, 0, agreement.length(),SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		// setText must come before the two appends: it replaces the content, so anything appended
		// earlier would be lost. The result is plain lead-in, clickable title, plain remainder.
		tv_aggrement.setText("根据国家工信部");
		tv_aggrement.append(spanttt);
		tv_aggrement.append("(工业和信息部令第25号)文件要求,用户通过网络办理新号码需要上传身份证照片并通过实名验证，收货时需再出示本人身份证原件。");
		// Without LinkMovementMethod the span is drawn but touches never reach its click handler.
		tv_aggrement.setMovementMethod(LinkMovementMethod.getInstance());
		btn_wechatIdentify = (Button)findViewById(R.id.btn_wechatidentify);
		btn_wechatIdentify.setOnClickListener(this);
		btn_BankCardIdentify = (Button)findViewById(R.id.btn_bankcardidentify);
		btn_BankCardIdentify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_single_iv:
			finish();
			break;
		// Opens the WeChat screen with no extras and no server query, unlike the bank-card path.
		case R.id.btn_wechatidentify:
			Intent intent = new Intent(this,WechatIdentifyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_bankcardidentify:
			//网络，登录，userid有没有，以上三个条件无异常，才能进入查询
			if(JudgeUtil.isNet(IdentifyWaySelectActivity.this)
					&&JudgeUtil.isLogin(this)
					&&JudgeUtil.isUserId(this)){
				// Reached only when all three checks return true; && stops at the first false one,
				// so the later checks are skipped and no request is sent.
				userIsVertify();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts originType, type YJ and the userId saved in SharedPreferences (empty string when none
	 * is stored) as form fields. The reply must be JSON with string resultCode and msg. A non-JSON
	 * body or a missing key throws JSONException, which is only printed, so no screen opens. A
	 * recognised code starts BankCardIdentifyActivity once; an unrecognised code does nothing.
	 */
	public void userIsVertify() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("type", "YJ");
		params.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(this, "userid", ""));
		HttpUtils ht = new HttpUtils();
		handler2 = ht.send(HttpRequest.HttpMethod.POST,
				"http://www.appserver.example/mobile/userVerification" , params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						// Network or HTTP errors only show a server-busy toast; no field changes.
						ToastUtil.showLocalToast(IdentifyWaySelectActivity.this, "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.tostring", arg0.result);
						String jsonContent = (String) arg0.result;

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject.getString("resultCode");
							// Stored before any branch, so the field holds the code even when a
							// later step throws or returns early.
							returnStateStr = resultCode;
							String msg = jsonObject.getString("msg");
							MyToogleLog.e("returnStateString", returnStateStr);
							// The codes are distinct strings, so at most one of these if blocks
							// runs for a response.
							if (resultCode.equals("VERIFYFAIL")) {
								ToastUtil.showLocalToast(IdentifyWaySelectActivity.this, "实名认证失败");
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							// NULL and VERIFYFAIL send no userVertification extra; VERIFYFAIL
							// differs only by its toast.
							if (resultCode.equals("NULL")) {
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}

							if (resultCode.equals("FAIL")) {
								// FAIL does not read the data field; it clears the shared record
								// and puts that null into the extra.
								userVertification = null;
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							// For WAITING and the codes below, data is parsed into
							// UserVertification with fastjson. If the key is absent, getString
							// throws into the catch block. If parsing yields null, the callback
							// returns without opening a screen.
							if (resultCode.equals("WAITING")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("NOPICTURE")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("FAIL_PICTURE")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("SUCCESS")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,BankCardIdentifyActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				});
	}

	/**
	 * Same request as userIsVertify but with type WX. Each branch opens WechatIdentifyActivity
	 * with a fixed status text instead of the server message. FAIL_PICTURE has no branch here, so
	 * that reply opens nothing.
	 */
	public void wxuserIsVertify() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("type", "WX");
		params.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(this, "userid", ""));
		HttpUtils ht = new HttpUtils();
		handler2 = ht.send(HttpRequest.HttpMethod.POST,
				"http://www.appserver.example/mobile/userVerification" , params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						ToastUtil.showLocalToast(IdentifyWaySelectActivity.this, "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.tostring", arg0.result);
						String jsonContent = (String) arg0.result;

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject.getString("resultCode");
							returnStateStr = resultCode;
							// The value is discarded, but the call still throws when msg is
							// absent, so such a reply ends in the catch block.
							jsonObject.getString("msg");
							MyToogleLog.e("returnStateString", returnStateStr);
							if (resultCode.equals("VERIFYFAIL")) {
								Intent intent = new Intent(IdentifyWaySelectActivity.this,WechatIdentifyActivity.class);
								intent.putExtra("identifyState", "实名认证失败");
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("NULL")) {
								Intent intent = new Intent(IdentifyWaySelectActivity.this,WechatIdentifyActivity.class);
								intent.putExtra("identifyState", "未实名认证");
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}

							// Unlike the bank-card path, FAIL here requires a data field and
							// passes the parsed record.
							if (resultCode.equals("FAIL")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,WechatIdentifyActivity.class);
								intent.putExtra("identifyState", "照片审核未通过，请重新上传");
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("WAITING")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,WechatIdentifyActivity.class);
								intent.putExtra("identifyState", "照片审核中");
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("NOPICTURE")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,WechatIdentifyActivity.class);
								intent.putExtra("identifyState", "照片未上传,请上传照片");
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}
							if (resultCode.equals("SUCCESS")) {
								String data = jsonObject.getString("data");
								userVertification =  JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								Intent intent = new Intent(IdentifyWaySelectActivity.this,WechatIdentifyActivity.class);
								intent.putExtra("identifyState", "已通过实名认证");
								intent.putExtra("userVertification", userVertification);
								intent.putExtra("resultCode", resultCode);
								startActivity(intent);
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				});
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels whichever handles are non-null so their callbacks do not start activities after
		// this screen stops; returning to the screen does not resend them.
		if(handler1 != null){
			handler1.cancel();
		}
		if(handler2 != null){
			handler2.cancel();
		}
	}
	
}
