/*
 * Withdrawal screen. onCreate takes a WithDrawIdentifyParams passed as the "wip" extra and fills
 * in the name, phone and available balance from it. Tapping the withdraw button runs network,
 * login and user-id checks through JudgeUtil, then fxApplyPushmoney posts the user id and the
 * typed amount. On SUCCESS, a dialog shows the server message and qryPushMoneyDetail fetches the
 * new balance to refresh the screen. A shared DialogHelper progress dialog is shown when each
 * request starts and stopped when it ends or when the activity stops.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class WithDrawActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "WithDrawActivity";
	/**
	 * Account details supplied by the caller. initView dereferences this field, so the activity
	 * expects the "wip" extra to be present.
	 */
	WithDrawIdentifyParams wip;
	/**
	 * The pending withdrawal request, cancelled in onStop.
	 */
	HttpHandler<String> handler1 = null;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView mTv_withdrawname;
	private TextView mTv_withwithdrawphonenum;
	private TextView mTv_commercialname;
	private TextView mTv_usefulprice;
	private EditText mEt_withdraw;
	private Button mBtn_withdraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		if (getIntent().getSerializableExtra("wip") != null) {
			wip = (WithDrawIdentifyParams) getIntent().getSerializableExtra(
					"wip");
		}
		initView();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("提现");
		mTv_withdrawname = (TextView) findViewById(R.id.tv_name);
		mTv_withdrawname.setText(wip.getRealName());
		mTv_withwithdrawphonenum = (TextView) findViewById(R.id.tv_phonenum);
		mTv_withwithdrawphonenum.setText(wip.getMobile());
		mTv_commercialname = (TextView) findViewById(R.id.tv_commercialname);
		mTv_commercialname.setText(wip.getRealName());
		mTv_usefulprice = (TextView) findViewById(R.id.tv_usefulmoney);
		// The balance shown here is the value from the intent until qryPushMoneyDetail replaces
		// it.
		mTv_usefulprice.setText(wip.getBalance());
		mEt_withdraw = (EditText) findViewById(R.id.et_withdrawvalue);
		mBtn_withdraw = (Button) findViewById(R.id.btn_withdraw);
		mBtn_withdraw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_withdraw:
			// The three checks run in this order, and any failed check ends the click without
			// sending the request.
			if (!JudgeUtil.isNet(WithDrawActivity.this)) {
				return;
			}
			if (!JudgeUtil.isLogin(WithDrawActivity.this)) {
				return;
			}
			if (!JudgeUtil.isUserId(WithDrawActivity.this)) {
				return;
			}
			fxApplyPushmoney();
			break;
		}
	}

	// 提现申请
	public void fxApplyPushmoney() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(this, "userid", ""));
		// The amount is sent as the raw typed text, with no parsing here; an empty field sends an
		// empty string.
		params.addBodyParameter("money", mEt_withdraw.getText().toString());
		handler1 = http.send(HttpRequest.HttpMethod.POST,
				Command.FXAPPLYPUSHMONEY_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						// The loading dialog is shared through DialogHelper, so stopProgressDlg in
						// any callback, or in onStop, closes it.
						DialogHelper.showDialogForLoading(
								WithDrawActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						MyToogleLog.e("arg1", arg1);
						ToastUtil.showToast(WithDrawActivity.this, arg1 + "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg1) {
						String jsonContent = arg1.result;
						MyToogleLog.e("五十二．分销商提现", jsonContent);
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject
									.getString("resultCode");
							// "msg" is read before the code is checked, so a reply without it
							// throws and skips the success path. A code other than SUCCESS shows
							// the server's message as a toast.
							msg = jsonObject.getString("msg");
							if (resultCode.equals("SUCCESS")) {
								openSuccessDialog(WithDrawActivity.this, msg);
								// After a successful withdrawal, the balance is fetched again from
								// the server rather than worked out locally.
								qryPushMoneyDetail();
							} else {
								ToastUtil.showToast(WithDrawActivity.this, msg);
							}
						} catch (JSONException e) {
							// A JSON error is only logged; the progress dialog is still stopped
							// below.
							e.printStackTrace();
						}
						DialogHelper.stopProgressDlg();
					}
				});
		// The amount is cleared as soon as the request is queued. Its value already sits in
		// params, so clearing the field does not change what is sent.
		mEt_withdraw.setText("");

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler1 != null) {
			handler1.cancel();
		}
		// Also closes the loading dialog in case a request callback has not run yet.
		DialogHelper.stopProgressDlg();
	}

	/**
	 * Shows the server message in a centred, animated dialog; the close icon cancels it.
	 */
	public void openSuccessDialog(Activity activity, String msg) {

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.pop_ientifyaiting, null);
		dialog.setView(view);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.popwin_anim);
		// The content is set on the window after show(), and iv_close and tv_msg are looked up
		// from the window, so they belong to this layout rather than to the view passed to
		// setView.
		window.setContentView(R.layout.pop_ientifyaiting);
		// 设置关闭按钮监听事件
		ImageView iv_finish = (ImageView) window.findViewById(R.id.iv_close);
		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		iv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	// 提现详情展示
	public void qryPushMoneyDetail() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId",
				(String) SharedPreferencesUtils.getParam(this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST,
				Command.QRYPUSHMONEYDETAIL_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(
								WithDrawActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						MyToogleLog.e("arg1", arg1);
						ToastUtil.showToast(WithDrawActivity.this, "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg1) {
						String jsonContent = arg1.result;
						MyToogleLog.e("六十四．提现校验", jsonContent);

						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject
									.getString("resultCode");
							// getString requires "msg" even though only the balance is used; a
							// reply without it throws and leaves the screen unchanged.
							String msg = jsonObject.getString("msg");
							if (resultCode.equals("SUCCESS")) {
								String data = jsonObject.getString("data");
								WithDrawIdentifyParams wip = JSON.parseObject(
										data, WithDrawIdentifyParams.class);
								// Only the balance text changes. The parsed object is local, so
								// the wip field keeps the intent's values, and a code other than
								// SUCCESS is ignored without a message.
								mTv_usefulprice.setText(wip.getBalance());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DialogHelper.stopProgressDlg();
					}
				});
	}
}
