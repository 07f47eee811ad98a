/*
 * Shows the WeChat avatar and nickname parsed from the "wechatdata" JSON extra and asks for a
 * phone number to bind. On confirm, a trimmed input of exactly 11 characters with a network
 * connection leads to getCode. getCode posts the number to the send-code endpoint with validType
 * "1". On a "SUCCESS" status, the phone number and the validCode from the server are passed to
 * PasswordSetActivity. A DialogHelper progress dialog is open from request start until a reply or
 * failure arrives.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.WechatReturnData;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.AvatarImageView;
import com.org.equdao.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权后绑定手机号页面
 */
public class WechatBandPhoneNoActivity extends Activity implements
		View.OnClickListener {
	public static final String TAG = "WechatBandPhoneNoActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_sure;
	private AvatarImageView aiv;
	private TextView tv_nickname;
	/**
	 * Starts as an empty bean so it is non-null before parsing; it is replaced by the parsed
	 * result in onCreate.
	 */
	private WechatReturnData wrd = new WechatReturnData();
	private ClearEditText et_phone;
	private static String URL = "http://www.mall.example/json/sendCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechatbandphone);
		// Views must be bound first because the parsed avatar and nickname are written into them
		// right after.
		initView();
		String wechatdada = getIntent().getStringExtra("wechatdata");
		try {
			// org.json parses the string first, so malformed input throws JSONException and its
			// message is shown as a toast; fastjson then maps the fields onto WechatReturnData.
			JSONObject jsonObject = new JSONObject(wechatdada);
			Log.e("result", jsonObject.toString());
			wrd = JSON.parseObject(jsonObject.toString(),WechatReturnData.class);
			if (wrd != null) {
				MyApplication.imageLoader.displayImage(wrd.getIcon(), aiv, MyApplication.getSmallOptions());
				tv_nickname.setText(wrd.getNickname());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showLocalToast(this, e.toString());
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		aiv = (AvatarImageView) findViewById(R.id.wechat_header);
		tv_nickname = (TextView) findViewById(R.id.tv_wechatdata);

		// 标题栏
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("绑定手机号");

		et_phone = (ClearEditText) findViewById(R.id.et_phonenum);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	public void getUserId_2() {
	}

	public void getCode() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// The same trimmed text that onClick checked for length is sent as the mobile number.
		params.addBodyParameter("mobile", et_phone.getText().toString().trim());
		params.addBodyParameter("validType", "1");
		HttpUtils http = new HttpUtils();
		// Sets the xUtils cache expiry for this request to 5 * 1000 = 5000 milliseconds.
		http.configCurrentHttpCacheExpiry(5 * 1000);
		http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(WechatBandPhoneNoActivity.this, "请稍后...", true);
			}

			@Override
            public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showToast(WechatBandPhoneNoActivity.this, "验证码获取失败,请重试");
				DialogHelper.stopProgressDlg();
			}

			@Override
            public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("arg0.result", arg0.result);
				String jsonContent = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					// The server's msg is shown before the status is checked, so it appears for
					// both success and failure.
					String msg = jsonObject.getString("msg");
					ToastUtil.showLocalToast(WechatBandPhoneNoActivity.this, msg);
					String status = jsonObject.getString("status");
					// Read before the status check, so a reply without validCode throws and shows
					// the failure toast even when status is "SUCCESS".
					String validCode = jsonObject.getString("validCode");
					if (status.equals("SUCCESS")) {
						Intent intent = new Intent(WechatBandPhoneNoActivity.this, PasswordSetActivity.class);
						// Mobile is read again from the input when the reply arrives and passed on
						// together with the server's code.
						intent.putExtra("mobile", et_phone.getText().toString().trim());
						intent.putExtra("validCode", validCode);
						startActivity(intent);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					ToastUtil.showToast(WechatBandPhoneNoActivity.this, "验证码获取失败,请重试");
				}
				// Reached after both success and parse failure, so the loading dialog always
				// closes once a reply arrives.
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;

		case R.id.btn_sure:
			// Only the trimmed length is checked; any 11 characters pass, and, for example, a
			// 10-digit entry is rejected with a toast.
			if (et_phone.getText().toString().trim().length() != 11) {
				ToastUtil.showLocalToast(this, "请输入11位手机号码");
				return;
			}

			// The code is requested only when JudgeUtil reports a network; otherwise the click
			// does nothing further here.
			if (JudgeUtil.isNet(this)) {
				getCode();
			}
			break;

		default:
			break;
		}

	}
}
