/*
 * Offers three ways in: phone login, WeChat authorization and registration. Phone login replaces
 * this screen with LoginActivity, while registration opens RegistActivity on top of it. WeChat
 * login first checks that the app is installed, then asks ShareSDK to authorize and fetch the
 * user; on completion the platform's stored data is exported and handed to
 * WechatBandPhoneNoActivity, which also replaces this screen. ShareSDK is initialised in onCreate,
 * before any click can reach wechatLogin.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.org.equdao.equdao.R;
import com.org.equdao.util.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 选择登录方式：手机号登录、微信登录、注册
 */
public class LoginSelectActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "LoginSelectActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_phonelogin, btn_wechatlogin;
	private TextView tv_regist;
	/**
	 * Created during field initialisation, before onCreate runs; it is used only to test whether
	 * WeChat is installed.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginselect);
		// Must run before ShareSDK.getPlatform is called in wechatLogin.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("登录");
		btn_phonelogin = (Button) findViewById(R.id.btn_phonelogin);
		btn_phonelogin.setOnClickListener(this);
		btn_wechatlogin = (Button) findViewById(R.id.btn_wechatlogin);
		btn_wechatlogin.setOnClickListener(this);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_regist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_phonelogin:
			startActivity(new Intent(LoginSelectActivity.this, LoginActivity.class));
			// Finishing here means backing out of LoginActivity does not return to this chooser.
			finish();
			break;
		case R.id.btn_wechatlogin:
			if (msgApi.isWXAppInstalled()) {
				wechatLogin();
			} else {
				ToastUtil.showLocalToast(this, "请先安装微信");
			}
			break;
		case R.id.tv_regist:
			// This screen is not finished, so backing out of registration returns here.
			startActivity(new Intent(LoginSelectActivity.this, RegistActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 微信授权取得用户信息，再去绑定手机号
	 */
	private void wechatLogin() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
				// 回调可能不在主线程
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(LoginSelectActivity.this, WechatBandPhoneNoActivity.class);
						// The platform's stored authorization data is exported and passed on under
						// the "wechatdata" key.
						intent.putExtra("wechatdata", platform.getDb().exportData());
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showLocalToast(LoginSelectActivity.this, "微信授权失败");
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int i) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showLocalToast(LoginSelectActivity.this, "已取消微信授权");
					}
				});
			}
		});
		// Starts authorization if needed and requests the user's profile; the listener set above
		// receives the outcome.
		wechat.showUser(null);
	}
}
