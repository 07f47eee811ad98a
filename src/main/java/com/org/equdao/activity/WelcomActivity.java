/*
 * Splash screen that decides, step by step, whether the app can start and where it goes next.
 * onCreate stops at a dialog if external storage is not mounted, and it offers wireless settings
 * if neither mobile data nor Wi-Fi is on. Otherwise checkUpdate posts a version check. When that
 * check finishes or is skipped, passwordIsTrue posts the saved account and password, stores the
 * outcome under "islogin" and calls into(), which opens NewMainActivity and closes the splash. The
 * steps are chained through asynchronous HTTP callbacks, so no later step runs until the server
 * answers or the request fails.
 */
package com.org.equdao.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.UpDate;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedConfig;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.PSAlertView.OnAlertViewClickListener;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class WelcomActivity extends InstrumentedActivity {
	/**
	 * Settings store returned by SharedConfig; into() reads its "First" flag.
	 */
	private SharedPreferences shared;
	private boolean first;
	/**
	 * Set by the login callbacks to the outcome of the latest login request.
	 */
	boolean passwordIsTrue;
	public static final String TAG = "WelcomActivity";
	/**
	 * Static, and filled in onCreate with the application context rather than the activity itself.
	 */
	private static Context context;
	/**
	 * Created in onCreate and shared statically; it answers the mobile data and Wi-Fi checks
	 * below.
	 */
	public static NetManager netManager;
	/**
	 * Update info parsed in checkUpdate. It is a field because the update dialog's click handler
	 * reads its download URL later, after the callback has returned.
	 */
	UpDate ud;
	HttpHandler<String> handler1 = null;
	/**
	 * Holds the pending login request so that onStop can cancel it.
	 */
	HttpHandler<String> handler2 = null;
	String mPhoneNum = "";
	String mPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Android requires window features to be requested before setContentView, so this call
		 // must stay ahead of the layout call.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		// 显示闪屏界面xml信息
		setContentView(R.layout.welcome);
		context = getApplicationContext();
		netManager=new NetManager(context);
		// 读取xml配置文件
		shared = new SharedConfig(context).GetConfig();
		// 查看sdcard的缓存是否存在,如果不存在，则提示
		if (!Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted storage the app goes no further; both buttons of this dialog close
			// the splash.
			sdCardIsExists();
		} else {
			// 进入程序前检查网络
			if (netManager.isOpenNetwork() || netManager.isOpenWifi()) {
				// Starts the chain: update check, then login check, then into().
				checkUpdate();
			} else {
				// 让用户设置网络
				PSAlertView.showAlertView(
						this,
						"无网络连接",
						"网络连接失败，请确认网络连接",
						"确定",
						new OnAlertViewClickListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void OnAlertViewClick() {
								try {
									Intent intent = null;
									// The deprecated string SDK level is parsed as an integer.
									// Above level 10 the generic wireless settings action is used;
									// at level 10 or lower the settings screen is addressed by its
									// explicit component name.
									String sdkVersion = Build.VERSION.SDK;
									if (Integer.valueOf(sdkVersion).intValue() > 10) {
										intent = new Intent(
												Settings.ACTION_WIRELESS_SETTINGS);
									} else {
										intent = new Intent();
										ComponentName comp = new ComponentName(
												"com.android.settings",
												"com.android.settings.WirelessSettings");
										intent.setComponent(comp);
										intent.setAction("android.intent.action.VIEW");
									}
									startActivity(intent);
									// The splash closes once settings open, so the user has to
									// start the app again after turning on a network.
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new String[] { "忽略" },
						new OnAlertViewClickListener[] { new OnAlertViewClickListener() {

							@Override
							public void OnAlertViewClick() {
								// Ignoring the warning skips both the update check and the login
								// check and goes straight to the main screen.
								into();
							}
						} }).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to JPush; paired with JPushInterface.onPause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void sdCardIsExists() {
		PSAlertView.showAlertView(this, "无内存卡", "未检测到内存卡，请插入内存卡", "确定",
				new OnAlertViewClickListener() {
					public void OnAlertViewClick() {
						finish();
					}
				}, new String[] { "忽略" },
				new OnAlertViewClickListener[] { new OnAlertViewClickListener() {
					public void OnAlertViewClick() {
						finish();
					}
				} }).show();
	}

	/**
	 * 登陆主页面
	 */
	private void into() {

		first = shared.getBoolean("First", false);
		// Both branches start NewMainActivity and finish. Whatever the saved phone number,
		// password and user id are, the user lands on the main screen, and back does not return to
		// the splash.
		if (SharedPreferencesUtils.getParam(this, "phonenum", "") == null
				|| SharedPreferencesUtils.getParam(this, "phonenum", "")
						.equals("")
				|| SharedPreferencesUtils.getParam(this, "password", "") == null
				|| SharedPreferencesUtils.getParam(this, "userid", "").equals("")) {
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			finish();
		}else {
			
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * 判断密码是否正确正确
	 */
	private boolean passwordIsTrue() {

		// Posts the saved phone number and the saved password, which LoginActivity keeps as its
		// salted MD5. "islogin" becomes true only when resultCode is SUCCESS, and false on a
		// network failure or any other code.
		mPhoneNum = (String) SharedPreferencesUtils.getParam(
				WelcomActivity.this, "phonenum", "");
		mPassword = (String) SharedPreferencesUtils.getParam(
				WelcomActivity.this, "password", "");
		// The request sends the fixed originType value together with the saved account and
		// password read just above.
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("account", mPhoneNum);
		params.addBodyParameter("password", mPassword);
		HttpUtils http = new HttpUtils();
		handler2 = http.send(HttpRequest.HttpMethod.POST,
				"https://www.app.example/mobile/dologin", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						MyToogleLog.e("arg1", arg1);
						passwordIsTrue = false;
						SharedPreferencesUtils.setParam(WelcomActivity.this,
								"islogin", false);
						// Even when the request fails, the user still goes on to the main screen,
						// with "islogin" set to false.
						into();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg1) {
						String jsonContent = arg1.result;
						MyToogleLog.e("登录返回", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject
									.getString("resultCode");
							if (resultCode.equals("SUCCESS")) {
								MyToogleLog
										.e("登录成功",
												"登录？"
														+ SharedPreferencesUtils
																.getParam(
																		WelcomActivity.this,
																		"islogin",
																		false));
								passwordIsTrue = true;
								SharedPreferencesUtils.setParam(
										WelcomActivity.this, "islogin", true);
								into();
							} else {
								passwordIsTrue = false;
								SharedPreferencesUtils.setParam(
										WelcomActivity.this, "islogin", false);
								MyToogleLog
										.e("登录成功else",
												"登录？"
														+ SharedPreferencesUtils
																.getParam(
																		WelcomActivity.this,
																		"islogin",
																		false));
								into();
							}

						} catch (JSONException e) {
							// A reply that is not valid JSON clears "islogin" and, like the
							// other outcomes, calls into().
							e.printStackTrace();
							MyToogleLog
									.e("登录异常",
											"登录？"
													+ SharedPreferencesUtils
															.getParam(
																	WelcomActivity.this,
																	"islogin",
																	false));
							passwordIsTrue = false;
							SharedPreferencesUtils.setParam(
									WelcomActivity.this, "islogin", false);
							into();
						}
					}
				});
		// The request runs asynchronously, so this returns the field as it stood before any reply.
		// The shown callers ignore the value; the result travels through "islogin" and into()
		// instead.
		return passwordIsTrue;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only requests kept in these fields are cancelled here; handler2 is set by
		// passwordIsTrue.
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
	}

	/**
	 * 功能描述 版本更新
	 * 
	 */
	public void checkUpdate() {
		// Update check. A network failure shows a toast and a bad reply is logged; in both cases
		// the flow goes on to the login check.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		http.send(HttpRequest.HttpMethod.POST, Command.CHECKUPDATE_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						MyToogleLog.e("arg1", arg1);
						// The toast puts the library's error text in front of the busy message,
						// and the flow still goes on to the login check.
						ToastUtil.showToast(WelcomActivity.this, arg1 + "服务器繁忙");
						passwordIsTrue();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg1) {
						String jsonContent = arg1.result;
						MyToogleLog.e("检查更新", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String list = jsonObject.getString("data");
							// The local versionName is compared with the server version as plain
							// strings, so any difference shows the dialog, not only a newer server
							// version. For example, local "1.2" against server "1.2.0" differ and
							// prompt an update.
							ud = JSON.parseObject(list, UpDate.class);
							// 获取本应用版本号 和网络版本号对比，如果不同则更新
							if (!getVersionNumber(WelcomActivity.this).equals(
									ud.getVersion())) {

								PSAlertView.showAlertView(
										WelcomActivity.this,
										"更新",
										"您的版本目前不是最新是否更新",
										"确定",
										new OnAlertViewClickListener() {
											public void OnAlertViewClick() {
												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri
														.parse(ud.getDownUrl());
												intent.setData(content_url);
												// Confirming opens the download URL in whatever app
												// handles VIEW. It does not go on to the login
												// check, so the splash stays open.
												startActivity(intent);
											}
										},
										new String[] { "忽略" },
										new OnAlertViewClickListener[] { new OnAlertViewClickListener() {
											@Override
											public void OnAlertViewClick() {
												passwordIsTrue();
											}
										} }).show();

							} else {
								passwordIsTrue();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not JSON, or has no "data", still moves on to the
							// login check.
							passwordIsTrue();
						}
					}
				});
	}

	/*
	 * 获取当前应用程序的版本号
	 */
	public String getVersionNumber(Context context) {
		// 包管理器
		PackageManager pm = context.getPackageManager();
		// Stays null if the package lookup fails, and null is then returned.
		String versionNumber = null;
		try {
			// 指定包名的包管理
			PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(),
					0);
			// versionName is the version string from the manifest, not the integer versionCode.
			versionNumber = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionNumber;
	};

}
