/*
 * Sets a new password for the phone number passed in the "telephonenumber" extra. `onClick`
 * debounces taps, then checks both fields: neither may be empty, each must be at least 6
 * characters after trimming, and they must match. It then hashes the trimmed password with
 * `MD5.encodeByMd5AndSalt` and POSTs it to `Command.NEW_PWD`. The server's "msg" is toasted for
 * any parsable reply, and a "resultCode" of SUCCESS opens `LoginActivity` and finishes this
 * screen. `handler1` keeps the pending request so `onStop` can cancel it and close the dialog.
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
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MD5;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNewPassWordActivity extends Activity implements View.OnClickListener{
	public static final String TAG = "SetNewPassWordActivity";
	private TextView tv_titile;
	private ImageView iv_back;
	private ClearEditText  et_newPassword, et_ensureNewPassword;
	private Button btn_submitNewPassword;
	/**
	 * `phoneNum` is read once in `onCreate`; the two passwords are re-read from the fields on
	 * every accepted click.
	 */
	private String newPassword, ensurePassword, phoneNum;
	/**
	 * Set only when a submit request is sent; `onStop` uses it to cancel that request.
	 */
	HttpHandler<String> handler1 = null;
	private String returnResult = "";
	/**
	 * Time in milliseconds of the last accepted click; starting at 0 lets the first click through.
	 */
	public long time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewpassword);
		phoneNum = getIntent().getStringExtra("telephonenumber");
		initView();
	}
	private void initView() {
		iv_back=(ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_titile=(TextView)findViewById(R.id.title_single_tv);
		tv_titile.setText("设置新密码");
		et_newPassword = (ClearEditText) findViewById(R.id.et_setnewpassword_password);
		et_ensureNewPassword = (ClearEditText) findViewById(R.id.et_setnewpassword_ensurepassword);
		btn_submitNewPassword = (Button) findViewById(R.id.btn_setnewpassword_submit);
		btn_submitNewPassword.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// ignore clicks within one second of the previous one
		if (System.currentTimeMillis()-this.time<1000) {
			return;
		} else {
			this.time = System.currentTimeMillis();
		}
		// The fields are read before the switch, so back taps read them too and are also subject
		// to the one-second debounce.
		newPassword = et_newPassword.getText().toString();
		ensurePassword = et_ensureNewPassword.getText().toString();
		switch (view.getId()) {
			case R.id.back_single_iv:
				this.finish();
				break;
			case R.id.btn_setnewpassword_submit:
				if (newPassword == null || newPassword.equals("")) {
					PSAlertView.showAlertView(SetNewPassWordActivity.this, "提示",
							"请输入新密码", "确定", null, null, null).show();
					return;
				}
				// The length check uses the trimmed text, so "  abc12 " counts as 5 characters and
				// is rejected.
				if (newPassword.trim().length() < 6) {
					PSAlertView.showAlertView(SetNewPassWordActivity.this, "提示",
							"新密码不能少于6位", "确定", null, null, null).show();
					return;
				}
				if (ensurePassword == null || ensurePassword.equals("")) {
					PSAlertView.showAlertView(SetNewPassWordActivity.this, "提示",
							"请输入确认密码", "确定", null, null, null).show();
					return;
				}
				if (ensurePassword.trim().length() < 6) {
					PSAlertView.showAlertView(SetNewPassWordActivity.this, "提示",
							"确认密码不能少于6位", "确定", null, null, null).show();
					return;
				}
				// Equality is tested on the untrimmed text, so "abcdef" and "abcdef " are reported
				// as different even though both pass the length checks.
				if (!newPassword.equals(ensurePassword)) {
					PSAlertView.showAlertView(SetNewPassWordActivity.this, "提示",
							"两次输入密码不一致", "确定", null, null, null).show();
					return;
				}

				// Only the trimmed password is hashed, so leading and trailing spaces are never
				// part of what is sent.
				String Md5Pwd = MD5.encodeByMd5AndSalt(newPassword.trim());
				RequestParams params = new RequestParams();
				params.addBodyParameter("originType", "AND7S8A9Z");
				params.addBodyParameter("mobile", phoneNum);
				params.addBodyParameter("password", Md5Pwd);
				HttpUtils http = new HttpUtils();
				// Sets the HTTP cache expiry to 5000 ms.
				http.configCurrentHttpCacheExpiry(5000);
				handler1 = http.send(HttpRequest.HttpMethod.POST, Command.NEW_PWD,
						params, new RequestCallBack<String>() {

							public void onStart() {
								DialogHelper.showDialogForLoading(SetNewPassWordActivity.this, "请稍后...", true);
							}
							@Override
							public void onFailure(
									HttpException arg0,
									String arg1) {
								MyToogleLog.e("arg1", arg1);
								ToastUtil.showToast(SetNewPassWordActivity.this, "服务器繁忙");
								DialogHelper.stopProgressDlg();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> arg0) {
								MyToogleLog.e("arg0.result",arg0
										.result);
								String jsonContent = arg0.result;
								JSONObject jsonObject;
								String resultCode,msg;
								try {
									jsonObject = new JSONObject(jsonContent);
									// A reply missing "code", "msg" or "resultCode" throws
									// `JSONException` and falls to the generic toast.
									jsonObject.getString("code");
									msg = jsonObject.getString("msg");
									resultCode = jsonObject.getString("resultCode");
									ToastUtil.showToast(SetNewPassWordActivity.this, msg);
									// Any result code other than SUCCESS leaves the user on this
									// screen after the toast, so they can correct the input and
									// submit again.
									if(resultCode.equals("SUCCESS")){
										Intent intent=new Intent(SetNewPassWordActivity.this,LoginActivity.class);
										startActivity(intent);
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtil.showToast(SetNewPassWordActivity.this, "服务器繁忙");
								}
								DialogHelper.stopProgressDlg();
							}
						});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a request that was actually sent is cancelled; the dialog is closed here because a
		// cancelled request may never reach its callbacks.
		if (handler1 != null) {
			handler1.cancel();
			DialogHelper.stopProgressDlg();
		}
	}
}
