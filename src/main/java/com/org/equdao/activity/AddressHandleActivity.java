/*
 * Collects a shipping address in a form and posts it to the server, either as a new address or as
 * an edit of an existing one. The mode is fixed in onCreate: the serialized address is read only
 * when the "handle" extra equals "edit", and from then on a non-null userAdress both pre-fills the
 * form and switches saveAddress to the alter endpoint with an addressId. The back arrow, the back
 * key and a successful save all leave through backToList. The pending request is kept in handler1
 * so onStop can cancel it.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.adapter.AddressAdapter;
import com.org.equdao.bean.UserAdress;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址，extras：handle（add/edit）、UserAdressItem（编辑时）
 */
public class AddressHandleActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "AddressHandleActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_username, et_phoneno, et_city, et_district, et_addressname;
	private Button btn_save;
	/**
	 * Non-null only in edit mode; initView and saveAddress both branch on it.
	 */
	private UserAdress userAdress;
	/**
	 * Handle of the last save request, cancelled in onStop; stays null if no save was attempted.
	 */
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresshandle);
		// Any other value, or no extra, leaves userAdress null and the screen in add mode even if
		// an address was passed.
		if ("edit".equals(getIntent().getStringExtra("handle"))) {
			userAdress = (UserAdress) getIntent().getSerializableExtra("UserAdressItem");
		}
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		et_username = (EditText) findViewById(R.id.et_username);
		et_phoneno = (EditText) findViewById(R.id.et_phoneno);
		et_city = (EditText) findViewById(R.id.et_city);
		et_district = (EditText) findViewById(R.id.et_district);
		et_addressname = (EditText) findViewById(R.id.et_addressname);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		if (userAdress != null) {
			tv_title.setText("编辑收货地址");
			et_username.setText(userAdress.getUserName());
			et_phoneno.setText(userAdress.getPhoneNo());
			et_city.setText(userAdress.getCity());
			et_district.setText(userAdress.getDistrict());
			et_addressname.setText(userAdress.getAddressName());
		} else {
			tv_title.setText("新增收货地址");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			backToList();
			break;
		case R.id.btn_save:
			// Checks run in order and stop at the first failure, so each tap shows at most one
			// validation toast.
			if (et_username.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请输入收货人姓名");
			} else if (et_phoneno.getText().toString().trim().length() != 11) {
				ToastUtil.showLocalToast(this, "请输入正确的手机号码");
			} else if (et_city.getText().toString().trim().length() == 0
					|| et_district.getText().toString().trim().length() == 0
					|| et_addressname.getText().toString().trim().length() == 0) {
				ToastUtil.showLocalToast(this, "请填写完整地址");
			} else if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
				saveAddress();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存收货地址：新增或修改
	 */
	private void saveAddress() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// The user id comes from shared preferences and defaults to the empty string when nothing
		// is stored.
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		params.addBodyParameter("userName", et_username.getText().toString().trim());
		params.addBodyParameter("phoneNo", et_phoneno.getText().toString().trim());
		params.addBodyParameter("city", et_city.getText().toString().trim());
		params.addBodyParameter("district", et_district.getText().toString().trim());
		params.addBodyParameter("addressName", et_addressname.getText().toString().trim());
		// Defaults to the add endpoint; in edit mode the block below swaps in the alter endpoint
		// and adds addressId.
		String url = AddressAdapter.ADDADDRESS_URL;
		if (userAdress != null) {
			params.addBodyParameter("addressId", userAdress.getAddressId());
			url = AddressAdapter.ALTERADDRESS_URL;
		}
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(AddressHandleActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(AddressHandleActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("保存地址", arg0.result);
				// The loading dialog is closed before parsing, so it goes away even if the JSON is
				// malformed.
				DialogHelper.stopProgressDlg();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// The server's msg is shown for both success and failure; only resultCode
					// "SUCCESS" leaves the screen.
					ToastUtil.showLocalToast(AddressHandleActivity.this, jsonObject.getString("msg"));
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						backToList();
					}
				} catch (JSONException e) {
					// A malformed reply is only printed and the form stays open.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 地址列表打开本页时已关闭，返回时重新打开
	 */
	private void backToList() {
		// Starts a fresh AddressManageActivity and then closes this form, so every way out lands
		// the user on the address list.
		Intent intent = new Intent(AddressHandleActivity.this, AddressManageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The system back key also returns to the list instead of simply closing this screen.
		backToList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling once the activity is no longer visible stops the callback from updating this
		// screen afterwards.
		if (handler1 != null) {
			handler1.cancel();
		}
	}
}
