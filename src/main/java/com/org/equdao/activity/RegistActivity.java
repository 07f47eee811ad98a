/*
 * Drives a phone-number registration screen. Requesting an SMS code validates the fields and posts
 * the number to the send-code endpoint. The code returned in the response is kept in SMSCODE.
 * Pressing register validates again and compares the typed code with SMSCODE. If they match, it
 * posts the number, the salted MD5 password, the code and an optional referral code, then opens
 * LoginActivity on success. A code must be fetched before registering can pass, and onStop cancels
 * both requests.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MD5;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.SmoothCheckBox;
import com.org.equdao.view.TimeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class RegistActivity extends Activity implements OnClickListener {

	/**
	 * Set checked in initView, so registration is allowed unless the user unticks it.
	 */
	private SmoothCheckBox mCb_agree;//是否同意协议
	private ClearEditText mTv_phoneNum,mTv_password,mTv_ensurepassword,mTv_identifyCode,mTv_shareCode;//需要获取的信息
	private Button btn_regist;//注册按钮
	private LinearLayout ll_sharecode;
	private TextView tv_regist_agreement;//阅读e渠道协议
	private TimeButton mBtn_timecut;
	/**
	 * Stays null until a send-code response parses. While it is null, msgCode.equals(SMSCODE) is
	 * false, so registering shows the wrong-code alert.
	 */
	private String SMSCODE;//服务器返回的验证码
	/**
	 * Refreshed from the text fields at the start of every click. sendRequestRequireSmsCode and
	 * regist read these values rather than the views.
	 */
	private static String ensurePassword, phoneNum, msgCode, passWord;
	ImageView iv_sharejiantou;
	private ImageView iv_back;
	TextView tv_sharecode;
	private TextView tv_titile;
	
	/**
	 * handler1 holds the send-code request and handler2 the registration request, so onStop can
	 * cancel them.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_titile=(TextView)findViewById(R.id.title_single_tv);
		tv_titile.setText("个人注册");
		ll_sharecode=(LinearLayout) findViewById(R.id.ll_sharecode);
		mCb_agree = (SmoothCheckBox) findViewById(R.id.cb_agreement);
		mCb_agree.setChecked(true);
		mTv_phoneNum = (ClearEditText) findViewById(R.id.et_regist_phonenum);
		// Shows the phone keypad for the number field.
		mTv_phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
		
		mTv_password = (ClearEditText) findViewById(R.id.et_regist_password);
		mTv_ensurepassword = (ClearEditText) findViewById(R.id.et_regist_ensurepassword);
		mTv_identifyCode = (ClearEditText) findViewById(R.id.et_regist_identifycode);
		mTv_shareCode=(ClearEditText)findViewById(R.id.et_sharecode);
		tv_sharecode=(TextView)findViewById(R.id.tv_sharecode);
		tv_sharecode.setOnClickListener(this);
		mBtn_timecut = (TimeButton) findViewById(R.id.btn_aqurecode);
		mBtn_timecut.setOnClickListener(this);
		tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
		tv_regist_agreement.setOnClickListener(this);

		btn_regist = (Button) findViewById(R.id.btn_regist_regist);
		btn_regist.setOnClickListener(this);
		
		iv_sharejiantou=(ImageView)findViewById(R.id.sharejiantou);
		// The up-arrow image matches TAG's initial "off" state.
		iv_sharejiantou.setImageResource(R.drawable.shangjiantou);
	}

	/**
	 * Toggle state for the referral-code section: "off" means collapsed and "on" means expanded.
	 * Only these two values are ever assigned.
	 */
	private String TAG="off";
	@Override
	  public void onClick(View v) {
		// Reading every field on each click lets every branch below see the current text.
		phoneNum = mTv_phoneNum.getText().toString();
		passWord = mTv_password.getText().toString();
		ensurePassword = mTv_ensurepassword.getText().toString();
		msgCode = mTv_identifyCode.getText().toString();
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		// Hides the soft keyboard, using the clicked view's window token.
		case R.id.ll_regist_total:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.btn_aqurecode:
			phoneNum = mTv_phoneNum.getText().toString();
			passWord = mTv_password.getText().toString();
			ensurePassword = mTv_ensurepassword.getText().toString();
			msgCode = mTv_identifyCode.getText().toString();
			// Checks run in order and only the first failure is shown. The phone length is not
			// checked here; sendRequestRequireSmsCode checks it.
			if(phoneNum.equals("")||phoneNum==null){
				PSAlertView.showAlertView(this, "提示", "电话号码不能为空", "确定", null, null, null).show();
			}else if(passWord==null||passWord.equals("")){
				PSAlertView.showAlertView(this, "提示", "密码不能为空", "确定", null, null, null).show();
			}else if(passWord.length()<6){
				PSAlertView.showAlertView(this, "提示", "密码不能少于6位", "确定", null, null, null).show();
			}else if(ensurePassword==null||ensurePassword.equals("")){
				PSAlertView.showAlertView(this, "提示", "确认密码不能为空", "确定", null, null, null).show();
			}else if(ensurePassword.length()<6){
				PSAlertView.showAlertView(this, "提示", "确认密码不能少于6位", "确定", null, null, null).show();
			}else if(!passWord.equals(ensurePassword)){
				PSAlertView.showAlertView(this, "提示", "两次输入密码不一致", "确定", null, null, null).show();
			}else{
				// Nothing is sent unless JudgeUtil.isNet returns true. The countdown starts only
				// for an 11-digit number, which is the same length sendRequestRequireSmsCode
				// accepts. A 10-digit number shows an alert and leaves the button idle.
				if (JudgeUtil.isNet(this)) {
					sendRequestRequireSmsCode();
					if (phoneNum.length() == 11) {
						mBtn_timecut.countDown();
					}
				}
			}
			break;
		case R.id.tv_regist_agreement:
			// 进入同意页面
			Intent intent = new Intent(this, UserAgreementActivity.class);
			this.startActivity(intent);

			break;
		case R.id.btn_regist_regist:// 注册
			// Unlike the code request, this checks the 11-digit length first and adds checks for
			// the SMS code and the agreement box.
			if (phoneNum == null||phoneNum.equals("")||phoneNum.length()!=11) {
				PSAlertView.showAlertView(this, "提示", "请输入11位手机号码", "确定", null, null, null).show();
			} else if (passWord == null||passWord.equals("")) {
				PSAlertView.showAlertView(this, "提示", "密码不能为空", "确定", null, null, null).show();
			} else if (ensurePassword == null||ensurePassword.equals("")) {
				PSAlertView.showAlertView(this, "提示", "确认密码不能为空", "确定", null, null, null).show();
			} else if (passWord.length() < 6) {
				PSAlertView.showAlertView(this, "提示", "密码不能少于6位", "确定", null, null, null).show();
			} else if (!passWord.equals(ensurePassword)) {
				PSAlertView.showAlertView(this, "提示", "两次输入密码不一致", "确定", null, null, null).show();
			} else if (msgCode == null||msgCode.equals("")) {
				PSAlertView.showAlertView(this, "提示", "验证码不能为空", "确定", null, null, null).show();
			} else if (!mCb_agree.isChecked()) {
				PSAlertView.showAlertView(this, "提示", "请先阅读并同意e渠道协议", "确定", null, null, null).show();
			} else {
				// Example: if the server returned "123456" and the user typed "123456", regist
				// runs; any other input shows the wrong-code alert.
				if (msgCode.equals(SMSCODE)) {
					if (JudgeUtil.isNet(this)) {
						regist();
					}
				} else {
					PSAlertView.showAlertView(this, "提示", "验证码输入错误", "确定", null, null, null).show();
				}
				

			}

			break;
			
		case R.id.tv_sharecode:
			// Each tap flips the section's visibility, the arrow image and TAG together, keeping
			// the three in step.
			if(TAG.equals("off")){
				ll_sharecode.setVisibility(View.VISIBLE);
				iv_sharejiantou.setImageResource(R.drawable.xiajiantou);
				TAG="on";
			}else if(TAG.equals("on")){
				ll_sharecode.setVisibility(View.GONE);
				iv_sharejiantou.setImageResource(R.drawable.shangjiantou);
				TAG="off";
			}
			break;

		}

	}

	/**
	 * 请求获取验证码
	 */
	private void sendRequestRequireSmsCode() {
		// Only the length is checked here, so any 11-character text passes.
		if (phoneNum.length() != 11) {
			PSAlertView.showAlertView(this, "提示", "手机号码错误", "确定", null, null, null).show();
		} else {
			RequestParams params = new RequestParams();
			// The same originType value is sent with the registration request.
			params.addBodyParameter("originType", "AND7S8A9Z");
			params.addBodyParameter("mobile", phoneNum);
			params.addBodyParameter("validType", "1");
			HttpUtils http = new HttpUtils();
			handler1 = http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/json/sendCode",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							// The loading dialog opened here is closed in both onFailure and
							// onSuccess.
							DialogHelper.showDialogForLoading(RegistActivity.this, "请稍后...", true);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtil.showToast(RegistActivity.this, "验证码获取失败,请重试");
							DialogHelper.stopProgressDlg();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String result = response.result;
							try {
								// The response must hold "msg", "status" and "validCode". A
								// missing key throws JSONException and leaves SMSCODE unchanged.
								// The msg toast is shown before validCode is read.
								JSONObject obj = new JSONObject(result);
								String msg = obj.getString("msg");
								ToastUtil.showLocalToast(RegistActivity.this, msg);
								String status = obj.getString("status");
								String validcode =obj.getString("validCode");
								SMSCODE = validcode;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This runs after the try/catch, so the dialog also closes when
							// parsing fails.
							DialogHelper.stopProgressDlg();
						}

					});

		}

	}

	/**
	 * 注册请求
	 */
	private void regist() {
		// The password is hashed with MD5.encodeByMd5AndSalt before sending, so the typed text is
		// not posted.
		String newPass=MD5.encodeByMd5AndSalt(passWord);
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("mobile", phoneNum);
		params.addBodyParameter("password", newPass);
		// The code is read from the field again rather than from msgCode; both hold the text
		// captured at this click.
		params.addBodyParameter("validCode", mTv_identifyCode.getText().toString());
		// The referral code is optional and is sent as typed, or empty.
		params.addBodyParameter("referee",mTv_shareCode.getText().toString()==null?"":mTv_shareCode.getText().toString());
		HttpUtils http = new HttpUtils();
		handler2 = http.send(HttpRequest.HttpMethod.POST, Command.REGIST_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						DialogHelper.showDialogForLoading(RegistActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						MyToogleLog.e("arg1", msg);
						ToastUtil.showToast(RegistActivity.this, "服务器繁忙请稍候再试");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						try {
							// A missing "code", "msg", "resultCode", "data" or "userId" throws
							// JSONException, which skips navigation and leaves the user on this
							// screen.
							JSONObject obj = new JSONObject(result);
							String code = obj.getString("code");
							String msg = obj.getString("msg");
							ToastUtil.showToast(RegistActivity.this, msg);
							// On "SUCCESS" the login screen opens and this activity finishes. Any
							// other result repeats the msg toast already shown above.
							if (obj.getString("resultCode").equals("SUCCESS")) {
								String data = obj.getString("data");
								JSONObject dataObj = new JSONObject(data);
								String userId = dataObj.getString("userId");
								Intent intent = new Intent(RegistActivity.this,
										LoginActivity.class);
								startActivity(intent);
								RegistActivity.this.finish();
							} else {
								ToastUtil.showToast(RegistActivity.this, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the dialog closes whether or not the
						// response parsed.
						DialogHelper.stopProgressDlg();

					}
				});

	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Requests still in flight are cancelled when the screen stops. The null checks cover the
		// case where the user never pressed that button.
		if(handler1!=null){
			handler1.cancel();
		}
		if(handler2!=null){
			handler2.cancel();
		}
	}

}
