/*
 * Second step of a new card application. It shows the chosen card and package from the extras,
 * collects the real name and ID number, and takes the shipping address from values kept in shared
 * preferences. onResume refreshes the address block every time the screen returns, so an address
 * picked in AddressManageActivity shows up on coming back. On submit, modifyOrder posts the user
 * id, serialNumber, simId, identity data and addressId. A SUCCESS reply is parsed into an order
 * and forwarded, together with the display extras and the identity values, to
 * NewCardApplyPayListActivity.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.org.equdao.bean.NewCardApplicationOrder;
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
 * 新卡申请：实名信息和收货地址
 * extras：cardNum、cardType、serialNumber、simId、combocontent、price
 */
public class NewCardApplyIdentifyActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "NewCardApplyIdentifyActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_cardnum, tv_cardtype, tv_combocontent, tv_price;
	private EditText et_realname, et_idcardnum;
	private RelativeLayout rl_selectaddress;
	private TextView tv_receive_name, tv_receive_phonenum, tv_receive_address;
	private TextView tv_agreement;
	private Button btn_next;
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcardapplyidentify);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("实名登记");
		tv_cardnum = (TextView) findViewById(R.id.tv_cardnum);
		tv_cardnum.setText(getIntent().getStringExtra("cardNum"));
		tv_cardtype = (TextView) findViewById(R.id.tv_cardtype);
		tv_cardtype.setText(getIntent().getStringExtra("cardType"));
		tv_combocontent = (TextView) findViewById(R.id.tv_combocontent);
		tv_combocontent.setText(getIntent().getStringExtra("combocontent"));
		tv_price = (TextView) findViewById(R.id.tv_price);
		// The price extra is shown with a yuan suffix, e.g. "50" becomes "50元".
		tv_price.setText(getIntent().getStringExtra("price") + "元");
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_idcardnum = (EditText) findViewById(R.id.et_idcardnum);
		rl_selectaddress = (RelativeLayout) findViewById(R.id.rl_selectaddress);
		rl_selectaddress.setOnClickListener(this);
		tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
		tv_receive_phonenum = (TextView) findViewById(R.id.tv_receive_phonenum);
		tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	/**
	 * 从地址管理返回时显示默认地址
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each field falls back to a placeholder label when no default address is stored, so the
		// block is never blank.
		tv_receive_name.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressname", "收货人姓名"));
		tv_receive_phonenum.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressphone", "手机号码"));
		tv_receive_address.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressdetail", "收货人地址"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.rl_selectaddress:
			// Address management needs network, login and a user id; if any check fails, the tap
			// does nothing further here.
			if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				startActivity(new Intent(NewCardApplyIdentifyActivity.this, AddressManageActivity.class));
			}
			break;
		case R.id.tv_agreement:
			Intent agreement = new Intent(NewCardApplyIdentifyActivity.this, AgreementActivity.class);
			agreement.putExtra("title", "入网协议");
			startActivity(agreement);
			break;
		case R.id.btn_next:
			// Read from preferences at tap time rather than from the displayed text, so the
			// placeholder labels cannot pass as an address.
			String addressId = (String) SharedPreferencesUtils.getParam(this, "addressId", "");
			if (et_realname.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请输入姓名");
			} else if (et_idcardnum.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请输入身份证号码");
			} else if (addressId.equals("") || addressId.equals("0")) {
				ToastUtil.showLocalToast(this, "请选择收货地址");
			} else if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				// The id that passed validation is handed over, so the request uses exactly the
				// checked value.
				modifyOrder(addressId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 新卡订单补充号码、实名信息和收货地址
	 */
	private void modifyOrder(String addressId) {
		// Captured as final locals because the callback forwards them to the next screen, and by
		// then the fields could have been edited.
		final String realName = et_realname.getText().toString().trim();
		final String idCardNo = et_idcardnum.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		// serialNumber and simId come only from the extras and are sent as received; neither is
		// shown on screen.
		params.addBodyParameter("serialNumber", getIntent().getStringExtra("serialNumber"));
		params.addBodyParameter("simId", getIntent().getStringExtra("simId"));
		params.addBodyParameter("realName", realName);
		params.addBodyParameter("idCardNo", idCardNo);
		params.addBodyParameter("addressId", addressId);
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.MODIFYNEWCARDAPPLICATIONORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(NewCardApplyIdentifyActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(NewCardApplyIdentifyActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("新卡实名", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						// The data object is deserialized into NewCardApplicationOrder and passed
						// as an intent extra, which requires the bean to be Serializable or
						// Parcelable.
						NewCardApplicationOrder ncao = JSON.parseObject(jsonObject.getString("data"), NewCardApplicationOrder.class);
						Intent intent = new Intent(NewCardApplyIdentifyActivity.this, NewCardApplyPayListActivity.class);
						intent.putExtra("newCardApplicationOrder", ncao);
						// Display values are re-read from this activity's intent and forwarded
						// unchanged so the payment screen can show them.
						intent.putExtra("combocontent", getIntent().getStringExtra("combocontent"));
						intent.putExtra("cardNum", getIntent().getStringExtra("cardNum"));
						intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
						intent.putExtra("realname", realName);
						intent.putExtra("idNum", idCardNo);
						startActivity(intent);
					} else {
						// A server rejection shows its msg and keeps the user on this form.
						ToastUtil.showLocalToast(NewCardApplyIdentifyActivity.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after parsing so the dialog closes whatever the reply.
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also runs when the address screen opens on top, so a pending submit is cancelled at that
		// point too.
		if (handler1 != null) {
			handler1.cancel();
		}
	}
}
