/*
 * Tapping the transfer button posts a withdrawal check for the stored user id, and the reply
 * decides where to go next. On resultCode SUCCESS the data field is parsed into
 * WithDrawIdentifyParams, and WithDrawActivity opens with it and the server msg. Any other code
 * opens BindToDrawActivity with only the msg. The request handle is kept in handler1 so that
 * onStop can cancel a call still in flight.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 转到微信：余额经提现转入绑定的微信账户
 */
public class TransferAccountToWechatActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "TransferAccountToWechatActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_transfer;
	/**
	 * Null until the first request. Each new request overwrites it, so onStop cancels only the
	 * latest call.
	 */
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transferaccounttowechat);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("转到微信");
		btn_transfer = (Button) findViewById(R.id.btn_transfer);
		btn_transfer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.btn_transfer:
			// The checks run left to right and stop at the first failure, so no request goes out
			// unless network, login and user id all pass.
			if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				qryPushMoneyDetail();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提现校验：通过则去提现，否则去提现认证
	 */
	public void qryPushMoneyDetail() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// When no user id has been saved, it is sent as an empty string.
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.QRYPUSHMONEYDETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// The loading dialog opened here is closed in both onFailure and onSuccess through
				// stopProgressDlg.
				DialogHelper.showDialogForLoading(TransferAccountToWechatActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(TransferAccountToWechatActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("提现校验", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// getString throws JSONException if resultCode or msg is missing, and a body
					// that is not JSON fails in the constructor above. In either case the catch
					// skips navigation, and the dialog is still closed after it.
					String resultCode = jsonObject.getString("resultCode");
					String msg = jsonObject.getString("msg");
					Intent intent;
					if (resultCode.equals("SUCCESS")) {
						// The data value is read as a string and parsed again with fastjson. A
						// missing data key throws before WithDrawActivity is started.
						WithDrawIdentifyParams wip = JSON.parseObject(jsonObject.getString("data"), WithDrawIdentifyParams.class);
						intent = new Intent(TransferAccountToWechatActivity.this, WithDrawActivity.class);
						intent.putExtra("identifyState", msg);
						intent.putExtra("wip", wip);
					} else {
						intent = new Intent(TransferAccountToWechatActivity.this, BindToDrawActivity.class);
						intent.putExtra("identifyState", msg);
					}
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler1 != null) {
			// A request cancelled here is not resent when the screen comes back; the user has to
			// tap transfer again.
			handler1.cancel();
		}
	}
}
