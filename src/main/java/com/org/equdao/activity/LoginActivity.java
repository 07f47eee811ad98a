/*
 * Signs a user in with a phone number and password. The login button first checks connectivity and
 * validates both fields. It then posts the account and a salted MD5 hash of the password. The
 * callback toasts the server message. On SUCCESS it clears SharedPreferences, stores the login
 * flag, phone, hash, userId and isVerify, calls ActivityCollectorUtils.finishAll and opens
 * NewMainActivity. Any other outcome stores islogin as false. Clicks are throttled to one per 500
 * ms, and onStop cancels a pending login.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.org.equdao.util.ActivityCollectorUtils;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.IntentUtil;
import com.org.equdao.util.MD5;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "LoginActivity";
	private ImageView iv_back;
	private TextView tv_title, tv_regist;
	private ClearEditText et_phonenum, et_password;
	/**
	 * Static, so the typed values outlive this instance; the request callback reads them when
	 * saving the phone number and rehashing the password.
	 */
	public static String mPhoneNum = "";// 输入的手机号
	public static String mPassword = "";// 输入的密码
	public NetManager netManager;
	private Button btn_login;
	private TextView tv_forgetPassword;
	HttpHandler<String> handler = null;
	/**
	 * Time in milliseconds of the last accepted click; starting at 0 lets the first click through.
	 */
	public long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netManager = new NetManager(this);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		// The back arrow keeps its listener but, being invisible, receives no taps.
		iv_back.setVisibility(View.INVISIBLE);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("登录");
		et_phonenum = (ClearEditText) findViewById(R.id.et_phonenum);
		// The phone input type only changes the keyboard; the 11-character length is enforced at
		// login.
		et_phonenum.setInputType(InputType.TYPE_CLASS_PHONE);
		et_password = (ClearEditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_regist = (TextView) findViewById(R.id.tv_regist_immediately);
		tv_regist.setOnClickListener(this);
		tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetpassword);
		tv_forgetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// ignore clicks that follow the previous one within 500 ms
		if (System.currentTimeMillis() - time >= 500) {
			// Example: a click at 10000 ms sets time to 10000. A click at 10300 is 300 ms later
			// and returns. One at 10600 passes and moves time to 10600. Rejected clicks never move
			// the timer, and this throttle covers every view, not only the login button.
			time = System.currentTimeMillis();
		} else {
			return;
		}
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		// Hides the keyboard using the clicked view's window token, and only while the input
		// method manager reports itself active.
		case R.id.ll_total:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		case R.id.btn_login:
			// Login is blocked only when both NetManager checks are false; either one true lets
			// the request go ahead.
			if (!netManager.isOpenNetwork() && !netManager.isOpenWifi()) {
				PSAlertView.showAlertView(this, "提示", "请先联网", "确定",
						new PSAlertView.OnAlertViewClickListener() {
							@Override
							public void OnAlertViewClick() {
								try {
									// Build.VERSION.SDK is the API level as a string. Above 10 the
									// public wireless-settings action is used; otherwise the
									// settings app's WirelessSettings component is named directly.
									String sdkVersion = android.os.Build.VERSION.SDK;
									Intent intent;
									if (Integer.valueOf(sdkVersion) > 10) {
										intent = new Intent(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									} else {
										intent = new Intent();
										ComponentName comp = new ComponentName(
												"com.android.settings",
												"com.android.settings.WirelessSettings");
										intent.setComponent(comp);
										intent.setAction("android.intent.action.VIEW");
									}
									startActivity(intent);
									// The login screen finishes once settings are started; any
									// exception while building or starting the intent is only
									// printed.
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, null, null).show();
			} else {
				// The phone is trimmed but the password is not, so surrounding spaces count toward
				// the six-character minimum and are hashed. Example: " 12345678901 " trims to 11
				// characters and passes.
				mPhoneNum = et_phonenum.getText().toString().trim();
				mPassword = et_password.getText().toString();
				if (et_phonenum.getText().toString().trim().length() != 11) {
					PSAlertView.showAlertView(this, "提示", "请输入正确的手机号码", "确定",
							null, null, null).show();
				} else if (et_password.getText().toString().length() < 6) {
					PSAlertView.showAlertView(this, "提示", "请输入至少六位密码", "确定",
							null, null, null).show();
				} else {
					RequestParams params = new RequestParams();
					// Only this hash goes to the server; onSuccess computes it again from
					// mPassword when storing it.
					String newPassword = MD5.encodeByMd5AndSalt(mPassword);

					params.addBodyParameter("originType",
							"AND7S8A9Z");
					params.addBodyParameter("account", mPhoneNum);
					params.addBodyParameter("password", newPassword);
					HttpUtils http = new HttpUtils();
					handler = http
							.send(HttpRequest.HttpMethod.POST,
									"http://www.appserver.example/mobile/dologin",
									params, new RequestCallBack<String>() {

										@Override
										public void onStart() {
											MyToogleLog.e("start", "start");
											// Skips the loading dialog when the activity is
											// already finishing, since a dialog cannot be shown on
											// a finishing window.
											if (!LoginActivity.this
													.isFinishing()) {
												DialogHelper
														.showDialogForLoading(
																LoginActivity.this,
																"正在登录，请稍后...",
																true);
											}
										}

										@Override
										public void onFailure(
												HttpException arg0, String arg1) {
											MyToogleLog.e("arg1", arg1);
											ToastUtil.showToast(
													LoginActivity.this,
													"服务器繁忙");
											// Failure marks the user logged out and closes the
											// dialog opened in onStart.
											SharedPreferencesUtils.setParam(
													LoginActivity.this,
													"islogin", false);
											DialogHelper.stopProgressDlg();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											MyToogleLog.e("arg0.result",
													arg0.result);
											String jsonContent = (String) arg0.result;
											JSONObject jsonObject;
											try {
												jsonObject = new JSONObject(
														jsonContent);
												String resultCode = jsonObject
														.getString("resultCode");
												String msg = jsonObject
														.getString("msg");
												// The server message is shown for every parsed
												// reply, whether or not the code is SUCCESS.
												ToastUtil
														.showLocalToast(
																LoginActivity.this,
																msg);
												if (resultCode
														.equals("SUCCESS")) {
													String data = jsonObject
															.getString("data");
													JSONObject ob = new JSONObject(
															data);
													String userId = ob
															.getString("userId");
													String isVerify = ob
															.getString("isVerify");
													// Clearing must come first; placed after the
													// setParam calls it would erase the login data just
													// written.
													SharedPreferencesUtils
															.clearData(LoginActivity.this);
													SharedPreferencesUtils
															.setParam(
																	LoginActivity.this,
																	"islogin",
																	true);
													SharedPreferencesUtils
															.setParam(
																	LoginActivity.this,
																	"phonenum",
																	mPhoneNum);
													SharedPreferencesUtils
															.setParam(
																	LoginActivity.this,
																	"password",
																	MD5.encodeByMd5AndSalt(mPassword));
													SharedPreferencesUtils
															.setParam(
																	LoginActivity.this,
																	"userid",
																	userId);
													SharedPreferencesUtils
															.setParam(
																	LoginActivity.this,
																	"isVerify",
																	isVerify);

													// finishAll runs before NewMainActivity starts, and
													// this screen finishes last.
													ActivityCollectorUtils
															.finishAll();
													IntentUtil
															.startActivity(
																	LoginActivity.this,
																	NewMainActivity.class);
													LoginActivity.this.finish();
												} else {
													// Any non-SUCCESS code leaves the user marked as
													// logged out; the catch below does the same for
													// malformed JSON or a missing data, userId or
													// isVerify key.
													SharedPreferencesUtils
															.setParam(
																	LoginActivity.this,
																	"islogin",
																	false);
												}
											} catch (JSONException e) {
												e.printStackTrace();
												SharedPreferencesUtils
														.setParam(
																LoginActivity.this,
																"islogin",
																false);
											}
											// Sits outside the try, so the loading dialog closes
											// for every reply that reaches onSuccess, parsed or
											// not.
											DialogHelper.stopProgressDlg();
										}
									});
				}

			}
			break;
		case R.id.tv_regist_immediately:
			Intent intent = new Intent(this, RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_forgetpassword:
			Intent intent2 = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels an in-flight login request when the screen stops.
		if(handler != null){
			handler.cancel();
		}
	}

}
