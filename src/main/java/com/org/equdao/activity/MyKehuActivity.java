/*
 * Shows the signed-in distributor's three customer counts and opens a detail screen for each one.
 * onCreate binds the views first, then sends one POST with the stored user id. The success
 * callback parses the response's "data" field into a DistributionClient and writes its three
 * counts into the TextViews. Each row click passes along whatever count text is showing at that
 * moment. The request handle is shared with onDestroy so the request can be cancelled there.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.org.equdao.bean.DistributionClient;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//　我的客户
public class MyKehuActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "MyKehuActivity";
	private ImageView iv_back;
	private TextView tv_title;

	public NetManager netManager;
	private RelativeLayout rl_registClient;
	private RelativeLayout rl_orderClient;
	private RelativeLayout rl_agency;

	private TextView tv_registclientcount;
	private TextView tv_orderclientcount;
	private TextView tv_agency;
	/**
	 * Set only by the success callback, and replaced on each parse, so it stays null until a
	 * response arrives.
	 */
	DistributionClient dc;
	/**
	 * Stays null when the checks in onCreate fail and no request is sent, which is why onDestroy
	 * tests it before cancelling.
	 */
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mykehu);
		initView();
		netManager = new NetManager(this);
		// The request runs only when all three JudgeUtil checks return true; otherwise the count
		// views keep their layout text and no loading dialog appears.
		if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
			queryMyInvater();
		}

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("我的客户");

		rl_registClient = (RelativeLayout) findViewById(R.id.rl_registclient);
		rl_registClient.setOnClickListener(this);
		rl_orderClient = (RelativeLayout) findViewById(R.id.rl_orderclient);
		rl_orderClient.setOnClickListener(this);
		rl_agency = (RelativeLayout) findViewById(R.id.rl_agency);
		rl_agency.setOnClickListener(this);

		tv_registclientcount = (TextView) findViewById(R.id.tv_registclientcount);
		tv_orderclientcount = (TextView) findViewById(R.id.tv_orderclientcount);
		tv_agency = (TextView) findViewById(R.id.tv_agencycount);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.rl_registclient:
			intent = new Intent(MyKehuActivity.this, RegistClientActivity.class);
			// The extra is the view's current text, not a fresh value: "12" if the response
			// already set it, or the layout's initial text if the request has not finished or
			// never ran.
			intent.putExtra("registerusercount", tv_registclientcount.getText().toString());
			startActivity(intent);
			break;
		case R.id.rl_orderclient:
			intent = new Intent(MyKehuActivity.this, OrderClientActivity.class);
			intent.putExtra("orderusercount", tv_orderclientcount.getText().toString());
			startActivity(intent);
			break;
		case R.id.rl_agency:
			intent = new Intent(MyKehuActivity.this, AgencyAcitivity.class);
			intent.putExtra("agencycount", tv_agency.getText().toString());
			startActivity(intent);
			break;
		}
	}

	/** 修改文字颜色 */
	public void changeTextColor(TextView tv1, TextView tv2, TextView tv3) {
		// Argument order picks the highlighted view: the first gets the accent colour and the
		// other two get the same grey.
		tv1.setTextColor(Color.parseColor("#EA9D69"));
		tv2.setTextColor(Color.parseColor("#A2A1A1"));
		tv3.setTextColor(Color.parseColor("#A2A1A1"));
	}

	/**
	 * 四十六．分销商查询客户数量
	 */
	public void queryMyInvater() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// The user id is read from shared preferences under "userid", with an empty string passed
		// as the default argument.
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));

		// Handler is kept so onDestroy can cancel the request if the screen closes before it
		// completes.
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QYERYINVATER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				// The dialog opened here is closed on both paths, by onFailure and at the end of
				// onSuccess.
				DialogHelper.showDialogForLoading(MyKehuActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(MyKehuActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonContent = arg0.result;
				MyToogleLog.e("四十六．分销商查询客户数量", jsonContent);
				String data;
				try {
					// Only the "data" member is read; if the body is not JSON or lacks "data", a
					// JSONException is caught and the counts stay unchanged.
					data = new JSONObject(jsonContent).getString("data");
					dc = JSON.parseObject(data, DistributionClient.class);
					// Guards against a null parse result, so no view is touched in that case.
					if (dc != null) {
						tv_registclientcount.setText(dc.getUserCount());
						tv_orderclientcount.setText(dc.getOrderCount());
						tv_agency.setText(dc.getDistributorCount());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try/catch so the dialog closes even when parsing threw.
				DialogHelper.stopProgressDlg();
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler1 != null) {
			handler1.cancel();
			DialogHelper.stopProgressDlg();
		}
	}

}
