/*
 * Shows the distributor's account balance and a second money figure, and links to commission, fund
 * detail, transfer and explanation screens. The balance query runs on every onResume, so the
 * figures are fetched again each time the user comes back from a pushed screen. Tapping withdraw
 * sends a separate verification request. Its "resultCode" decides the next screen: SUCCESS opens
 * the withdrawal form with the parsed data, and four other codes open the binding screen. Both
 * request handles are kept in fields so onStop can cancel whatever is still in flight.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.org.equdao.bean.MyRichParams;
import com.org.equdao.bean.WithDrawIdentifyParams;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//　我的财富
public class MyRichActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "MyRichActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_account;
	private TextView tv_preincom;
	private LinearLayout ll_charge;
	private LinearLayout ll_withdraw;

	private RelativeLayout rl_commissiondetail;
	private RelativeLayout rl_moneydetail;
	private RelativeLayout rl_transfertowechat;
	private RelativeLayout rl_withdrawexplain;

	/**
	 * handler1 tracks the balance query and handler2 the withdrawal check; each is overwritten by
	 * the next call of its method.
	 */
	HttpHandler<String> handler1 = null;
	HttpHandler<String> handler2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproperty);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("我的财富");

		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_preincom = (TextView) findViewById(R.id.tv_preincome);

		rl_commissiondetail = (RelativeLayout) findViewById(R.id.rl_commissiondetail);
		rl_commissiondetail.setOnClickListener(this);

		rl_moneydetail = (RelativeLayout) findViewById(R.id.rl_zijindetail);
		rl_moneydetail.setOnClickListener(this);
		rl_transfertowechat = (RelativeLayout) findViewById(R.id.rl_transfertowechat);
		rl_transfertowechat.setOnClickListener(this);
		rl_withdrawexplain = (RelativeLayout) findViewById(R.id.rl_withdrawexplain);
		rl_withdrawexplain.setOnClickListener(this);

		ll_charge = (LinearLayout) findViewById(R.id.ll_charge);
		ll_charge.setOnClickListener(this);
		ll_withdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
		ll_withdraw.setOnClickListener(this);
		if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Not gated by the JudgeUtil checks, unlike withdraw. It runs on the first resume after
		// onCreate too, and resends any query that onStop cancelled.
		queryFxAccount();
	};

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.ll_withdraw:
			// The withdrawal check is sent only when all three checks pass; otherwise the tap does
			// nothing.
			if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				qryPushMoneyDetail();
			}
			break;
		case R.id.rl_commissiondetail:
			intent = new Intent(MyRichActivity.this, CommissionDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_zijindetail:
			intent = new Intent(MyRichActivity.this, WealthDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_transfertowechat:
			intent = new Intent(MyRichActivity.this, TransferAccountToWechatActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_withdrawexplain:
			intent = new Intent(MyRichActivity.this, WithDrawExplainActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 五十五．分销商我的财富
	 */
	public void queryFxAccount() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));

		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QUERYFXACCOUNT_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(MyRichActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(MyRichActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonContent = arg0.result;
				MyToogleLog.e("五十五．分销商我的财富", jsonContent);
				String data;
				try {
					// "data" is parsed into MyRichParams; getAccount fills the balance view and
					// getDealmoney the second figure.
					data = new JSONObject(jsonContent).getString("data");
					MyRichParams mrp = JSON.parseObject(data, MyRichParams.class);
					tv_account.setText(mrp.getAccount());
					tv_preincom.setText(mrp.getDealmoney());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sits after the try/catch so the dialog closes whether or not parsing succeeded.
				DialogHelper.stopProgressDlg();
			}

		});

	}

	/**
	 * 六十四．提现校验
	 */
	public void qryPushMoneyDetail() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));

		handler2 = http.send(HttpRequest.HttpMethod.POST, Command.QRYPUSHMONEYDETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(MyRichActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(MyRichActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonContent = arg0.result;
				MyToogleLog.e("六十四．提现校验", jsonContent);
				String data;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					// Both "resultCode" and "msg" must be present; a missing one throws
					// JSONException, so no screen opens and only the dialog is closed.
					String resultCode = jsonObject.getString("resultCode");
					String msg = jsonObject.getString("msg");
					// Comparison is exact and case-sensitive. For SUCCESS, "data" is parsed and
					// passed as the "wip" extra along with msg as "identifyState"; the putExtra
					// call compiles only because WithDrawIdentifyParams is Serializable or
					// Parcelable.
					if (resultCode.equals("SUCCESS")) {
						data = jsonObject.getString("data");
						WithDrawIdentifyParams wip = JSON.parseObject(data, WithDrawIdentifyParams.class);
						Intent intent = new Intent(MyRichActivity.this, WithDrawActivity.class);
						intent.putExtra("identifyState", msg);
						intent.putExtra("wip", wip);
						startActivity(intent);
					}
					// FAIL, WAITING, NULL and NOT_BIND each open BindToDrawActivity with msg only.
					// "NULL" is a literal string code, not a Java null. Any other code opens
					// nothing.
					if (resultCode.equals("FAIL")) {
						Intent intent = new Intent(MyRichActivity.this, BindToDrawActivity.class);
						intent.putExtra("identifyState", msg);
						startActivity(intent);
					}
					if (resultCode.equals("WAITING")) {
						Intent intent = new Intent(MyRichActivity.this, BindToDrawActivity.class);
						intent.putExtra("identifyState", msg);
						startActivity(intent);
					}
					if (resultCode.equals("NULL")) {
						Intent intent = new Intent(MyRichActivity.this, BindToDrawActivity.class);
						intent.putExtra("identifyState", msg);
						startActivity(intent);
					}
					if (resultCode.equals("NOT_BIND")) {
						Intent intent = new Intent(MyRichActivity.this, BindToDrawActivity.class);
						intent.putExtra("identifyState", msg);
						startActivity(intent);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every branch and after a caught exception, so the dialog from onStart
				// never stays open after a response.
				DialogHelper.stopProgressDlg();
			}

		});

	}

	@Override
	protected void onStop() {
		// Both requests are cancelled on stop rather than on destroy; the balance query is resent
		// by onResume, but an interrupted withdrawal check needs another tap.
		super.onStop();
		if (handler1 != null) {
			handler1.cancel();
		}
		if (handler2 != null) {
			handler2.cancel();
		}
	}
}
