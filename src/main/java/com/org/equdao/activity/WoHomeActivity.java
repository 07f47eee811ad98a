/*
 * Collects the holder's name, ID number, phone, bank details, an install area and a delivery
 * address for a broadband order. It then posts them to complete the order and opens
 * BroadPayListActivity with the result. The area radio group picks one of three monthly fees from
 * broadBandPriceList, read from the app cache, and writes it back to the cache as broadbandprice;
 * modifyBroadbandOrder sends that value as monthlyFee. The address texts and addressId come from
 * shared preferences, which onResume rereads each time the screen returns to the front. Every
 * validation in onClick must pass, in order, before a request goes out.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.BroadbandModifyOrder;
import com.org.equdao.bean.BroandOrder;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沃家庭宽带：填写机主、银行卡、装机区域和收货地址，完成宽带订单
 * extras：orderAmount、editName、editNum、broadbandOrder
 */
public class WoHomeActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "WoHomeActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_orderamount;
	private EditText et_realname, et_idcardnum, et_realphonenum, et_bank, et_bankcardnum;
	private RadioGroup rg_area;
	private RadioButton rb_cityarea, rb_nearcounty, rb_farcounty;
	private RelativeLayout rl_selectaddress;
	private TextView tv_receive_name, tv_receive_phonenum, tv_receive_address;
	private Button btn_sure;
	/**
	 * Order passed in the broadbandOrder extra. Its serial number identifies the order on the
	 * server, and when it is null the sure button does nothing once validation passes.
	 */
	private BroandOrder bo;
	private List<String> broadBandPriceList;
	HttpHandler<String> handler1 = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wohome);
		bo = (BroandOrder) getIntent().getSerializableExtra("broadbandOrder");
		// [城区, 近郊, 远郊] 月资费
		broadBandPriceList = (List<String>) MyApplication.getCache().get("broadBandPriceList");
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("沃家庭");
		tv_orderamount = (TextView) findViewById(R.id.tv_orderamount);
		// If the orderAmount extra is missing, string concatenation turns null into "null", so the
		// view shows "null元".
		tv_orderamount.setText(getIntent().getStringExtra("orderAmount") + "元");
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_realname.setText(getIntent().getStringExtra("editName"));
		et_idcardnum = (EditText) findViewById(R.id.et_idcardnum);
		et_idcardnum.setText(getIntent().getStringExtra("editNum"));
		et_realphonenum = (EditText) findViewById(R.id.et_realphonenum);
		// Prefilled from the stored phone number, or left empty when none is saved.
		et_realphonenum.setText((String) SharedPreferencesUtils.getParam(this, "phonenum", ""));
		et_bank = (EditText) findViewById(R.id.et_bank);
		et_bankcardnum = (EditText) findViewById(R.id.et_bankcardnum);
		rb_cityarea = (RadioButton) findViewById(R.id.rb_cityarea);
		rb_nearcounty = (RadioButton) findViewById(R.id.rb_nearcounty);
		rb_farcounty = (RadioButton) findViewById(R.id.rb_farcounty);
		rb_cityarea.setText("城区" + broadBandPriceList.get(0) + "元/月");
		rb_nearcounty.setText("近郊" + broadBandPriceList.get(1) + "元/月");
		rb_farcounty.setText("远郊" + broadBandPriceList.get(2) + "元/月");
		rg_area = (RadioGroup) findViewById(R.id.rg_area);
		rg_area.setOnCheckedChangeListener(this);
		// The listener is set just above, so checking this button fires onCheckedChanged and
		// stores the first price as broadbandprice before the user touches the group. If these two
		// steps were swapped, the cache would hold no fee until the user picked an area.
		rb_cityarea.setChecked(true);
		rl_selectaddress = (RelativeLayout) findViewById(R.id.rl_selectaddress);
		rl_selectaddress.setOnClickListener(this);
		tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
		tv_receive_phonenum = (TextView) findViewById(R.id.tv_receive_phonenum);
		tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}

	/**
	 * 从地址管理返回时显示默认地址
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// When nothing is saved, the placeholder texts are shown. The same texts would then be
		// copied into the address extras passed on in onSuccess.
		tv_receive_name.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressname", "收货人姓名"));
		tv_receive_phonenum.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressphone", "手机号码"));
		tv_receive_address.setText((String) SharedPreferencesUtils.getParam(this, "defaultaddressdetail", "收货人地址"));
	}

	/**
	 * 装机区域决定套餐月资费，宽带支付页按 broadbandprice 计算
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked id to 0, 1 or 2. Any id other than the rb_nearcounty or rb_farcounty
		// buttons, including rb_cityarea, picks index 0.
		int index = 0;
		if (checkedId == R.id.rb_nearcounty) {
			index = 1;
		} else if (checkedId == R.id.rb_farcounty) {
			index = 2;
		}
		// Overwrites the shared fee on every change, so the last area picked wins; for example,
		// checking rb_farcounty stores broadBandPriceList.get(2).
		MyApplication.cache.put("broadbandprice", broadBandPriceList.get(index));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.rl_selectaddress:
			if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				startActivity(new Intent(WoHomeActivity.this, AddressManageActivity.class));
			}
			break;
		case R.id.btn_sure:
			// Read fresh on each tap. An empty string or "0" counts as no address chosen.
			String addressId = (String) SharedPreferencesUtils.getParam(this, "addressId", "");
			// Checks run in order and stop at the first failure, so each tap shows at most one
			// toast. For example, an empty name together with a bad phone reports only the name.
			if (et_realname.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请输入姓名");
			} else if (et_idcardnum.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请输入身份证号码");
			} else if (et_realphonenum.getText().toString().trim().length() != 11) {
				ToastUtil.showLocalToast(this, "请输入正确的手机号码");
			} else if (et_bank.getText().toString().trim().length() == 0
					|| et_bankcardnum.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请输入银行和银行卡号");
			} else if (addressId.equals("") || addressId.equals("0")) {
				ToastUtil.showLocalToast(this, "请选择收货地址");
			} else if (bo != null && JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				modifyBroadbandOrder(addressId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 完成宽带订单
	 */
	private void modifyBroadbandOrder(String addressId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		params.addBodyParameter("serialNumber", bo.getSerialNumber());
		params.addBodyParameter("addressId", addressId);
		params.addBodyParameter("realName", et_realname.getText().toString().trim());
		params.addBodyParameter("idCardNo", et_idcardnum.getText().toString().trim());
		params.addBodyParameter("mobile", et_realphonenum.getText().toString().trim());
		params.addBodyParameter("bank", et_bank.getText().toString().trim());
		params.addBodyParameter("bankCardNo", et_bankcardnum.getText().toString().trim());
		// Sends the fee that onCheckedChanged last cached; the cast expects a String under that
		// key.
		params.addBodyParameter("monthlyFee", (String) MyApplication.getCache().get("broadbandprice"));
		HttpUtils http = new HttpUtils();
		// The new handle replaces any earlier one, so onStop cancels only the most recent request.
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.MODIFYBROADBANDORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(WoHomeActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(WoHomeActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("宽带订单", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// Only a SUCCESS resultCode moves on. Any other code shows the server's msg as
					// a toast and keeps the user on this form.
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						// The extras below are read again from the views when the reply arrives.
						// Edits made while the request was pending therefore travel in the extras
						// but were not in the posted request.
						BroadbandModifyOrder bmo = JSON.parseObject(jsonObject.getString("data"), BroadbandModifyOrder.class);
						Intent intent = new Intent(WoHomeActivity.this, BroadPayListActivity.class);
						intent.putExtra("bmo", bmo);
						intent.putExtra("realname", et_realname.getText().toString().trim());
						intent.putExtra("realphonenum", et_realphonenum.getText().toString().trim());
						intent.putExtra("realidcardnum", et_idcardnum.getText().toString().trim());
						intent.putExtra("bank", et_bank.getText().toString().trim());
						intent.putExtra("bankcardnum", et_bankcardnum.getText().toString().trim());
						intent.putExtra("addressname", tv_receive_name.getText().toString());
						intent.putExtra("addressphonenum", tv_receive_phonenum.getText().toString());
						intent.putExtra("addressdetail", tv_receive_address.getText().toString());
						startActivity(intent);
					} else {
						ToastUtil.showLocalToast(WoHomeActivity.this, jsonObject.getString("msg"));
					}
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
		// Stopping, for example while address management is open, cancels a pending order request,
		// and its reply is then not handled.
		if (handler1 != null) {
			handler1.cancel();
		}
	}
}
