/*
 * Identity verification step in buying a number; it passes the received snso and snd objects on to
 * NewSmartNumberSureOrderActivity when Next is pressed. The bank-card button, after network, login
 * and user-id checks, posts a status query of type YJ for the stored user id. It then opens
 * BankCardIdentifyActivity with the returned resultCode, the server msg and, for some codes, a
 * parsed UserVertification. wxuserIsVertify sends the same query with type WX and opens
 * WechatIdentifyActivity with fixed status texts. The callbacks write the shared fields
 * returnStateStr and userVertification; handler2 holds the latest request and is cancelled in
 * onStop.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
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
import com.org.equdao.bean.SimNumberDetails;
import com.org.equdao.bean.SmartNumberSaveOrder;
import com.org.equdao.bean.UserVertification;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ShuoMClickableSpan;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 实名认证
 */

public class BuyIdentifyActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "BuyIdentifyActivity";

	// 标题
	private TextView tv_title;
	// 返回按钮
	private ImageView iv_back;

	// 微信认证按钮
	private Button btn_wechatIdentify;
	// 银行卡实名认证按钮
	private Button btn_BankCardIdentify;

	// 下一步按钮
	private Button btn_next;

	/**
	 * Number details and saved order from the previous screen; here they are only forwarded
	 * unchanged to the confirm-order screen.
	 */
	SimNumberDetails snd;
	SmartNumberSaveOrder snso;

	private TextView tv_aggrement;

	/**
	 * Both status methods assign to handler2, so a new request replaces the reference to the
	 * previous one.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;

	/**
	 * Last resultCode returned by either status request; it is written in the callbacks and only
	 * logged here.
	 */
	private String returnStateStr = "";

	/**
	 * Verification record parsed from the response data for the codes that carry one, and
	 * forwarded as an extra to the identify screens.
	 */
	private UserVertification userVertification = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyidetify);
		snso = (SmartNumberSaveOrder) getIntent().getSerializableExtra("snso");
		snd = (SimNumberDetails) getIntent().getSerializableExtra("snd");
		initView();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("身份认证");

		tv_aggrement = (TextView) findViewById(R.id.tv_agreement);
		// The agreement title becomes a ShuoMClickableSpan over its full length and is appended
		// between two plain text pieces.
		String agreement = "《电话用户真实信息等级规定》";
		SpannableString spanttt = new SpannableString(agreement);
		ClickableSpan clickttt = new ShuoMClickableSpan(
				agreement, BuyIdentifyActivity.this);
		spanttt.setSpan(clickttt, 0, agreement.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_aggrement.setText("根据国家工信部");
		tv_aggrement.append(spanttt);
		tv_aggrement.append("(工业和信息部令第25号)文件要求,用户通过网络办理新号码需要上传身份证照片并通过实名验证，收货时需再出示本人身份证原件。");
		// A TextView passes taps to a ClickableSpan only with LinkMovementMethod set; without it
		// the title would not respond.
		tv_aggrement.setMovementMethod(LinkMovementMethod.getInstance());

		btn_wechatIdentify = (Button) findViewById(R.id.btn_wechatidentify);
		btn_wechatIdentify.setOnClickListener(this);
		btn_BankCardIdentify = (Button) findViewById(R.id.btn_bankcardidentify);
		btn_BankCardIdentify.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		// Opens the WeChat screen directly, with no status request first.
		case R.id.btn_wechatidentify:
			// 微信认证
			Intent wxintent = new Intent(BuyIdentifyActivity.this,
					WechatIdentifyActivity.class);
			startActivity(wxintent);
			break;
		case R.id.btn_bankcardidentify:
			// 银行卡认证
			if (JudgeUtil.isNet(this)) {
				if (JudgeUtil.isLogin(this)) {
					if (JudgeUtil.isUserId(BuyIdentifyActivity.this)) {
						userIsVertify();
					}
				}
			}
			break;
		// Next forwards snso and snd whatever the verification state is.
		case R.id.btn_next:
			// 下一步
			Intent nextIntent = new Intent(BuyIdentifyActivity.this,
					NewSmartNumberSureOrderActivity.class);
			nextIntent.putExtra("snso", snso);
			nextIntent.putExtra("snd", snd);
			startActivity(nextIntent);
			break;
		default:
			break;
		}

	}

	/*
	 * 判断实名验证状态
	 */
	public void userIsVertify() {
		// Request fields are originType, type and userId. This path sends type YJ and
		// wxuserIsVertify sends WX; userId falls back to an empty string when none is stored.
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType",
				"AND7S8A9Z");
		params.addBodyParameter("type", "YJ");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils
				.getParam(BuyIdentifyActivity.this, "userid", ""));
		HttpUtils ht = new HttpUtils();
		handler2 = ht.send(HttpRequest.HttpMethod.POST,
				"http://www.broadband-shop.example/mobile/userVerification", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network or server failure the only result is a toast; no screen
						// opens.
						ToastUtil.showLocalToast(BuyIdentifyActivity.this,
								"服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.tostring", arg0.result);
						String jsonContent = arg0.result;
						JSONObject jsonObject;
						String data = null;
						try {
							// getString throws JSONException when resultCode or msg is missing,
							// which goes to the catch below and shows the user nothing.
							jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject
									.getString("resultCode");
							returnStateStr = resultCode;
							String msg = jsonObject.getString("msg");
							MyToogleLog.e("returnStateString", returnStateStr);
							// The codes are checked with separate ifs, but each compares one
							// string against distinct values, so at most one branch runs; an
							// unrecognised code opens nothing. For example, resultCode WAITING
							// with a parseable data object opens BankCardIdentifyActivity with
							// identifyState set to the server msg. VERIFYFAIL is the only branch
							// that also shows a toast.
							if (resultCode.equals("VERIFYFAIL")) {
								ToastUtil.showLocalToast(BuyIdentifyActivity.this, "实名认证失败");
								Intent wxintent = new Intent(BuyIdentifyActivity.this,
											BankCardIdentifyActivity.class);
								wxintent.putExtra("identifyState", msg);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

							// VERIFYFAIL and NULL read no data; only msg and the code are
							// forwarded.
							if (resultCode.equals("NULL")) {
								Intent wxintent;
								wxintent = new Intent(BuyIdentifyActivity.this,
										BankCardIdentifyActivity.class);

								wxintent.putExtra("identifyState", msg);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

							if (resultCode.equals("FAIL")) {
								// For FAIL the field is cleared, so the userVertification extra is
								// null and a record from an earlier response is not passed along.
								userVertification = null;
								Intent wxintent;
								wxintent = new Intent(BuyIdentifyActivity.this,
										BankCardIdentifyActivity.class);

								wxintent.putExtra("identifyState", msg);
								wxintent.putExtra("userVertification",
										userVertification);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}
							// WAITING, NOPICTURE, FAIL_PICTURE and SUCCESS read data and parse it
							// with fastjson into a UserVertification. If parsing yields null, the
							// callback returns and no screen opens. A missing data key throws
							// JSONException instead.
							if (resultCode.equals("WAITING")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent = new Intent(
										BuyIdentifyActivity.this,
										BankCardIdentifyActivity.class);
								wxintent.putExtra("identifyState",
										msg);
								wxintent.putExtra("userVertification",
										userVertification);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

							if (resultCode.equals("NOPICTURE")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent;
								wxintent = new Intent(BuyIdentifyActivity.this,
										BankCardIdentifyActivity.class);
								wxintent.putExtra("identifyState", msg);
								wxintent.putExtra("userVertification",
										userVertification);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

							if (resultCode.equals("FAIL_PICTURE")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent;
								wxintent = new Intent(BuyIdentifyActivity.this,
										BankCardIdentifyActivity.class);

								wxintent.putExtra("identifyState", msg);
								wxintent.putExtra("userVertification",
										userVertification);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

							if (resultCode.equals("SUCCESS")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent = new Intent(
										BuyIdentifyActivity.this,
										BankCardIdentifyActivity.class);
								wxintent.putExtra("identifyState",
										msg);
								wxintent.putExtra("userVertification",
										userVertification);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	/*
	 * 判断微信实名认证状态
	 */
	public void wxuserIsVertify() {
		// Same request and code handling as userIsVertify, except type is WX and every branch
		// opens WechatIdentifyActivity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType",
				"AND7S8A9Z");
		params.addBodyParameter("type", "WX");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils
				.getParam(BuyIdentifyActivity.this, "userid", ""));
		HttpUtils ht = new HttpUtils();
		handler2 = ht.send(HttpRequest.HttpMethod.POST,
				"http://www.broadband-shop.example/mobile/userVerification", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showLocalToast(BuyIdentifyActivity.this,
								"服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.tostring", arg0.result);
						String jsonContent = arg0.result;
						JSONObject jsonObject;
						String data = null;
						try {
							jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject
									.getString("resultCode");
							returnStateStr = resultCode;
							String msg = jsonObject.getString("msg");
							MyToogleLog.e("returnStateString", returnStateStr);
							// Unlike the bank-card path, identifyState here is a fixed text for
							// each code rather than the server msg, and VERIFYFAIL shows no toast.
							if (resultCode.equals("VERIFYFAIL")) {
									Intent wxintent = new Intent(
											BuyIdentifyActivity.this,
											WechatIdentifyActivity.class);
									wxintent.putExtra("identifyState",
											"实名认证失败");
									wxintent.putExtra("resultCode", resultCode);
									startActivity(wxintent);
							}

							if (resultCode.equals("NULL")) {
									Intent wxintent;
									wxintent = new Intent(
											BuyIdentifyActivity.this,
											WechatIdentifyActivity.class);
											wxintent.putExtra("identifyState",
													"未实名认证");
											wxintent.putExtra("resultCode", resultCode);
											startActivity(wxintent);
							}

							// On this path FAIL reads and parses data like WAITING, and stops
							// without navigating when the parse result is null.
							if (resultCode.equals("FAIL")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent;

											wxintent = new Intent(
													BuyIdentifyActivity.this,
													WechatIdentifyActivity.class);

											wxintent.putExtra("identifyState",
													"照片审核未通过，请重新上传");
											wxintent.putExtra(
													"userVertification",
													userVertification);
											wxintent.putExtra("resultCode",
													resultCode);
											startActivity(wxintent);

							}
							if (resultCode.equals("WAITING")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent = new Intent(
										BuyIdentifyActivity.this,
										WechatIdentifyActivity.class);
								wxintent.putExtra("identifyState",
										"照片审核中");
								wxintent.putExtra("userVertification",
										userVertification);
								wxintent.putExtra("resultCode", resultCode);
								startActivity(wxintent);
							}

							if (resultCode.equals("NOPICTURE")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent;

											wxintent = new Intent(
													BuyIdentifyActivity.this,
													WechatIdentifyActivity.class);

											wxintent.putExtra("identifyState",
													"照片未上传,请上传照片");
											wxintent.putExtra(
													"userVertification",
													userVertification);
											wxintent.putExtra("resultCode",
													resultCode);
											startActivity(wxintent);
							}

							if (resultCode.equals("SUCCESS")) {
								data = jsonObject.getString("data");
								userVertification = JSON.parseObject(
										data,
										UserVertification.class);
								if (userVertification == null) {
									return;
								}
								Intent wxintent = new Intent(
										BuyIdentifyActivity.this,
										WechatIdentifyActivity.class);
									wxintent.putExtra("identifyState",
											"已通过实名认证");
									wxintent.putExtra("userVertification",
											userVertification);
									wxintent.putExtra("resultCode", resultCode);
									startActivity(wxintent);
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	/**
	 * Cancels the stored requests when the activity stops; handler2 refers only to the most
	 * recently started status request.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
	}

}
