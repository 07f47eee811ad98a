/*
 * Builds the account page: it inflates a layout, sends clicks on the avatar, the login button and
 * the navigation rows to one click handler, and on each resume shows the stored phone number or a
 * login prompt. On each resume it also asks the server for the account value, order count and dm
 * count. Requests go through xUtils HttpUtils, and their asynchronous callbacks write straight
 * into the views. Their handles are kept in fields so onStop can cancel them. A version check
 * compares the installed versionName with the server's and offers a download link when they
 * differ.
 */
package com.org.equdao.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.AllsharegoodsActivity;
import com.org.equdao.activity.LoginSelectActivity;
import com.org.equdao.activity.MyKehuActivity;
import com.org.equdao.activity.MyOdersActivity;
import com.org.equdao.activity.MyRichActivity;
import com.org.equdao.activity.MyStatisticsActivity;
import com.org.equdao.activity.PersonalSetActivity;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.DistributionLogin;
import com.org.equdao.bean.UpDate;
import com.org.equdao.bean.UserVertification;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ExitPopupWindow;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.ShapedImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch on the view id serves every view
 * registered in initView.
 */
public class Fragment_MinePage extends Fragment implements View.OnClickListener{

	public static final String TAG = "Fragment_MinePage";
	private ImageView siv;
	UserVertification uv;
	DistributionLogin dl;

	/**
	 * Handles of the asynchronous requests; onStop cancels each one that is non-null. handler2,
	 * handler3 and handler4 are assigned by userIsVertify, distributionLogin and checkUpdate.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;
	HttpHandler<String> handler3 = null;
	HttpHandler<String> handler4 = null;
	//抖动
	public long time = 0;
	private ExitPopupWindow menuWindow;
	private ShapedImageView iv_head;
	private TextView tv_login;
	private RelativeLayout rl_wodekehu;
	private RelativeLayout rl_wodedingdans;
	private RelativeLayout rl_customerservice;
	private LinearLayout ll_myrech;
	private LinearLayout ll_monthchengjiao;
	private LinearLayout ll_dmremain;
	public NetManager netManager;
	private TextView tv_account;
	private TextView tv_dmCount;
	private TextView tv_orderCount;
	private RelativeLayout rl_personal;
	UpDate ud;
	private RelativeLayout rl_checkupdata;


	/**
	 * Inflating with a null parent ignores the layout params of fragment_mine's root, which is why
	 * the InflateParams lint warning is suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		netManager = new NetManager(getActivity());
		View view = inflater.inflate(R.layout.fragment_mine, null);
		// initView must run before onResume, because onResume and the request callbacks write into
		// tv_login, iv_head and the count views looked up there.
		initView(view);
		return view;
	}

	private void initView(View view) {
		iv_head = (ShapedImageView) view.findViewById(R.id.iv_head);
		// Default avatar shown until distributionLogin receives a head image URL and loads it
		// through the image loader.
		iv_head.setBackgroundResource(R.drawable.mine_header);
		iv_head.setOnClickListener(this);
		tv_login = (TextView) view.findViewById(R.id.tv_loginimmediately);
		tv_login.setOnClickListener(this);
		rl_wodekehu = (RelativeLayout) view.findViewById(R.id.rl_wodekehu);
		rl_wodekehu.setOnClickListener(this);
		rl_wodedingdans = (RelativeLayout) view.findViewById(R.id.rl_wodedingdans);
		rl_wodedingdans.setOnClickListener(this);
		rl_customerservice = (RelativeLayout) view.findViewById(R.id.rl_customerservice);
		rl_customerservice.setOnClickListener(this);
		ll_myrech = (LinearLayout) view.findViewById(R.id.ll_myrich);
		ll_myrech.setOnClickListener(this);
		ll_monthchengjiao = (LinearLayout) view.findViewById(R.id.ll_monthchengjiaoliang);
		ll_monthchengjiao.setOnClickListener(this);
		ll_dmremain = (LinearLayout) view.findViewById(R.id.ll_dmremain);
		ll_dmremain.setOnClickListener(this);
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		tv_dmCount = (TextView) view.findViewById(R.id.tv_dmcount);
		tv_orderCount = (TextView) view.findViewById(R.id.tv_ordercount);
		rl_personal = (RelativeLayout) view.findViewById(R.id.rl_personal);
		rl_personal.setOnClickListener(this);
		rl_checkupdata = (RelativeLayout) view.findViewById(R.id.rl_checkupdata);
		rl_checkupdata.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the page, so a login or logout on another screen shows up here.
		// A non-empty stored phone number replaces the button text. Otherwise the button goes back
		// to the login prompt and is re-enabled, because onClick disables it once it shows a
		// number, and the avatar returns to the default drawable.
		if(!((String) SharedPreferencesUtils.getParam(getActivity(), "phonenum", "")).equals("")) {
			tv_login.setText((String) SharedPreferencesUtils.getParam(getActivity(), "phonenum", ""));
		}else{
			tv_login.setText("登录/注册");
			tv_login.setEnabled(true);
			iv_head.setImageResource(R.drawable.mine_header);
		}
		// The counts are fetched on every resume, even when no user id is stored; then the empty
		// default is posted as userId.
		distributionLogin();
	}


	@Override
	public void onClick(View v) {
		// Ignores any click within 1000 ms of the last accepted one, and the time field is shared
		// by all views. For example, a tap at t=5000 sets time to 5000, a tap at 5600 returns at
		// once, and a tap at 6100 is handled.
		if(System.currentTimeMillis()-time<1000) {
			return;
		}
		time=System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.ll_myrich:
			// Network, login and user-id checks run in order and stop at the first failure, in
			// which case no screen is opened here.
			if (JudgeUtil.isNet(getActivity())) {
				if (JudgeUtil.isLogin(getActivity())) {
					if(JudgeUtil.isUserId(getActivity())) {
						Intent intent14 = new Intent(getActivity(), MyRichActivity.class);
						startActivity(intent14);
					}
				}
			}
			break;
		case R.id.ll_dmremain:
			if (JudgeUtil.isNet(getActivity())) {
				if (JudgeUtil.isLogin(getActivity())) {
					if(JudgeUtil.isUserId(getActivity())) {
						Intent intent15 = new Intent(getActivity(), AllsharegoodsActivity.class);
						startActivity(intent15);
					}
				}
			}
			break;
		case R.id.iv_head:
			// Treats the user as logged out when the stored user id is empty or "0" or the islogin
			// flag is false, and then opens login selection; otherwise it opens personal settings.
			// Unlike the rows, this path does not check the network.
			if(((String) SharedPreferencesUtils.getParam(getActivity(), "userid", "")).equals("") || ((String) SharedPreferencesUtils.getParam(getActivity(), "userid", "")).equals("0") || !(boolean)SharedPreferencesUtils.getParam(getActivity(),"islogin",false)){
				Intent intent10 = new Intent(getActivity(), LoginSelectActivity.class);
				startActivity(intent10);
			}else{
				Intent intent9 = new Intent(getActivity(), PersonalSetActivity.class);
				startActivity(intent9);
			}
			break;

		case R.id.tv_loginimmediately:
			String content = tv_login.getText().toString();

			// The button text picks the action: the prompt set in onResume contains the login word
			// and opens login selection. Any other text is a phone number or real name, and the
			// button is then disabled until onResume resets it for a logged-out user.
			if(content.contains("登录")){
				Intent intent4 = new Intent(getActivity(), LoginSelectActivity.class);
				startActivity(intent4);
			}else{
				tv_login.setEnabled(false);
			}
			break;

		case R.id.ll_monthchengjiaoliang:
			if (JudgeUtil.isNet(getActivity())) {
				if (JudgeUtil.isLogin(getActivity())) {
					if(JudgeUtil.isUserId(getActivity())) {
						Intent i12 = new Intent(getActivity(), MyStatisticsActivity.class);
						startActivity(i12);
					}
				}
			}

			break;
		case R.id.rl_wodedingdans:
			if (JudgeUtil.isNet(getActivity())) {
				if (JudgeUtil.isLogin(getActivity())) {
					if(JudgeUtil.isUserId(getActivity())) {
						Intent i13 = new Intent(getActivity(), MyOdersActivity.class);
						startActivity(i13);
					}
				}
			}
			break;

		case R.id.rl_wodekehu:
			if (JudgeUtil.isNet(getActivity())) {
				if (JudgeUtil.isLogin(getActivity())) {
					if(JudgeUtil.isUserId(getActivity())){
					Intent i11 = new Intent(getActivity(), MyKehuActivity.class);
					startActivity(i11);
					}
				}
			}
			break;
		case R.id.rl_customerservice:
			// The confirm button opens the dialer pre-filled with the service number through
			// ACTION_DIAL, which places no call by itself; the cancel button has no listener.
			PSAlertView.showAlertView(getActivity(), "提示", "请选择方式来联系示例商城客服", "电话", new PSAlertView.OnAlertViewClickListener() {
				@Override
				public void OnAlertViewClick() {
					String number = "010-55501234";
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				}
			}, new String[]{"取消"}, null).show();
			break;
			//点击检测版本
		case R.id.rl_checkupdata:
			// Only network is required here; update checks do not need a login.
			if (JudgeUtil.isNet(getActivity())) {
				checkUpdate();
			}
			break;
		}
	}
	/**
	 * Posts the stored user id and, when the response data holds a real name, shows it on the
	 * login button. Otherwise the button shows either the login prompt or the stored phone number,
	 * chosen from the stored phone number and password. A failed request leaves the button
	 * unchanged.
	 */
	public void userIsVertify() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userid", ""));

		HttpUtils ht = new HttpUtils();
		handler2 = ht.send(HttpRequest.HttpMethod.POST, "http://www.sample-shop.example/mobile/userVerification",
				params, new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						super.onStart();
						
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("实名认证", arg0.result);
						String jsonContent = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// The value is discarded, but getString throws JSONException when
							// resultCode is missing, which sends control to the catch branch.
							jsonObject.getString("resultCode");
							// getJSONObject throws when data is absent or not an object, so the
							// parse below runs only on an object.
							JSONObject ob = jsonObject.getJSONObject("data");
							uv = JSON.parseObject(ob.toString(),UserVertification.class);
							if(uv.getUserRealName() != null) {
								tv_login.setText(uv.getUserRealName());
							}else{
                                    //个人中心登录按钮显示
									if((SharedPreferencesUtils.getParam(getActivity(), "phonenum", "") == null && SharedPreferencesUtils.getParam(getActivity(), "phonenum", "").equals("")) || SharedPreferencesUtils.getParam(getActivity(), "password", "") == null || !SharedPreferencesUtils.getParam(getActivity(), "password", "").equals("")){
										tv_login.setText("登录/注册");
									}else{
										tv_login.setText((String) SharedPreferencesUtils.getParam(getActivity(), "phonenum", ""));
									}

							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(SharedPreferencesUtils.getParam(getActivity(), "phonenum", "") == null &&SharedPreferencesUtils.getParam(getActivity(), "phonenum", "").equals("")){
								tv_login.setText("登录/注册");
							}else{
								tv_login.setText((String) SharedPreferencesUtils.getParam(getActivity(), "phonenum", ""));
							}

						}
						
					}
				});

	}
	/**
	 * Fetches the account summary for the stored user and writes it into the three count views. A
	 * failed request, unparsable JSON, a null data object or a null field shows "0" in the
	 * affected views.
	 */
	public void distributionLogin() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(getActivity(),"userid",""));

		handler3 = http.send(HttpRequest.HttpMethod.POST,
				Command.QUERYFENXIAOUSERACCOUNT_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1", arg1);
						tv_account.setText("0");
						tv_orderCount.setText("0");
						tv_dmCount.setText("0");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonContent = arg0.result;
						MyToogleLog.e("四十五分销商登陆后台需要的数据",jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// data is read as a string and handed to fastjson; a missing key makes
							// getString throw and the catch shows zeros. For example, data holding
							// only an account value shows that value followed by 0 and 0.
							String data = jsonObject.getString("data");
							dl = JSON.parseObject(data,DistributionLogin.class);
							if(dl == null){
								tv_account.setText("0");
								tv_orderCount.setText("0");
								tv_dmCount.setText("0");
							}else{
								if(dl.getAccount() == null){
									tv_account.setText("0");
								}else {
									tv_account.setText(String.valueOf(dl.getAccount()));
								}
								if(dl.getOrderCount() == null){
									tv_orderCount.setText("0");
								}else{
									tv_orderCount.setText(String.valueOf(dl.getOrderCount()));
								}
								if(dl.getDmCount() == null){
									tv_dmCount.setText("0");
								}else{
									tv_dmCount.setText(String.valueOf(dl.getDmCount()));
								}
								// The avatar changes only when a head image URL comes back;
								// otherwise iv_head keeps whatever it already shows.
								if(dl.getHeadImg() != null){
									MyApplication.imageLoader.displayImage(dl.getHeadImg(),iv_head,MyApplication.smallOptions);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							tv_account.setText("0");
							tv_orderCount.setText("0");
							tv_dmCount.setText("0");
						}
					}
				});
	}

	/**
	 * Asks the server for the current version and compares it with the installed versionName by
	 * exact string equality, so any difference, not only a newer server version, brings up the
	 * update dialog. Request failures are only logged.
	 */
	public void checkUpdate() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		handler4 = http.send(HttpRequest.HttpMethod.POST,
				Command.CHECKUPDATE_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyToogleLog.e("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonContent = arg0.result;
						MyToogleLog.e("检查更新",jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String data = jsonObject.getString("data");
							ud = JSON.parseObject(data,UpDate.class);
							if(!getVersionNumber(getActivity()).equals(ud.getVersion())) {
								PSAlertView.showAlertView(getActivity(), "更新", "您的版本目前不是最新是否更新", "确定", new PSAlertView.OnAlertViewClickListener() {
									@Override
									public void OnAlertViewClick() {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										// ud is read when the button is pressed, so the URL comes
										// from the response most recently stored in that field.
										Uri content_url = Uri.parse(ud.getDownUrl());
										intent.setData(content_url);
										startActivity(intent);
									}
								}, new String[]{"忽略"}, null).show();
							}else{
								ToastUtil.showLocalToast(getActivity(),"已是最新版本");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 取出版本号
	 * @param context
	 * @return
	 */
	public String getVersionNumber(Context context){
		// Flag 0 asks for no extra package data, since only versionName is needed; if the lookup
		// fails the method returns null.
		PackageManager pm = context.getPackageManager();
		String versionnumber = null;
		try {
			PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(), 0);

			//取出版本号
			versionnumber = packinfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionnumber;
	}


	// 当Fragment destory的时候，onStop先执行
	@Override
	public void onStop() {
		super.onStop();
		// Cancels each assigned request handle when the page stops, so requests started here do
		// not keep running; onResume sends the count request again when the page returns.
		if (handler1 != null) {
			handler1.cancel();
		}
		if(handler2 != null){
			handler2.cancel();
		}

		if (handler3 != null) {
			handler3.cancel();
		}
		if (handler4 != null) {
			handler4.cancel();
		}
	}
}
