/*
 * Collects a user's identity and bank card details, submits them for verification, and then leads
 * on to a photo upload screen. On creation it binds the views, fills in and locks the form when a
 * UserVertification arrives in the intent, and fetches the bank list. The fetched names and codes
 * fill a scroll picker, and each selection sets bankCodeStr and the bank name shown. Submitting
 * posts the form fields with bankCodeStr, and a SUCCESS reply hides the submit view. That hidden
 * state is what the photo entry checks before it opens BankCardUploadPicActivity, and both
 * requests share handler1, which onStop cancels.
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
import com.org.equdao.bean.BankMessage;
import com.org.equdao.bean.Pickers;
import com.org.equdao.bean.UserVertification;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description:银行卡认证
*/
public class BankCardIdentifyActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "BankCardIdentifyActivity";
	public static final String UPLOADUSERVERTIFICATION_URL =
			"https://www.appserver.example/mobile/bankBind";
	private static final String ALLBANK_URL = "https://www.appserver.example/mobile/bankList";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_submit;
	/**
	 * Holds whichever request was sent most recently, since getBankList and uploadVertification
	 * both assign it, so onStop can reach only that one.
	 */
	HttpHandler<String> handler1 = null;
	private EditText et_name;
	private EditText et_idCardNum;
	private EditText et_bankcardnum;
	private EditText et_phonenum;
	private UserVertification userVertification;
	private TextView tv_bankName;
	private RelativeLayout rl_submit;
	private TextView tv_identify;
	private ImageView iv_dropdown;
	private RelativeLayout picker_rel;
	private PickerScrollView pickerscrlllview;
	private Button bt_yes;
	private List<Pickers> list;
	/**
	 * Static, so the list is shared by every instance of this activity and is replaced by each
	 * successful bank list fetch.
	 */
	private static List<BankMessage> bankMsgList = new ArrayList<BankMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcardidentify);
		initView();
		if (getIntent().getSerializableExtra("userVertification") != null) {
			userVertification
					= (UserVertification) getIntent().getSerializableExtra("userVertification");
		}
		// With saved details present, every input and the bank dropdown are disabled and submit is
		// hidden, so the screen only shows the data. Hiding submit is also what later lets
		// rl_submit open the photo step unless resultCode blocks it. bankCodeStr takes the saved
		// code, so no picker choice is needed.
		if (userVertification != null) {
			userVertification
					= (UserVertification) getIntent().getSerializableExtra("userVertification");
			bankCodeStr = userVertification.getBankCode();
			if (userVertification != null) {
				et_name.setText(userVertification.getUserRealName());
				et_name.setEnabled(false);
				et_idCardNum.setText(userVertification.getIdCardNo());
				et_idCardNum.setEnabled(false);
				et_bankcardnum.setText(userVertification.getCardNo());
				et_bankcardnum.setEnabled(false);
				et_phonenum.setText(userVertification.getPhoneNo());
				et_phonenum.setEnabled(false);
				tv_submit.setVisibility(View.GONE);
				tv_bankName.setText(userVertification.getBankName());
				iv_dropdown.setEnabled(false);
			}
		}
		// The bank list is requested even for a locked form, so the picker fills in either way.
		getBankList();

	}

	/**
	 * bankNameList and bankCodeList are parallel: index i of each comes from the same BankMessage.
	 * bankCodeStr stays empty until the intent or a picker selection sets it, and that value is
	 * what gets submitted.
	 */
	private List<String> bankNameList = new ArrayList<String>();
	private List<String> bankCodeList = new ArrayList<String>();
	private String bankCodeStr = "";

	/**
	 * Posts to ALLBANK_URL and expects JSON whose resultCode is SUCCESS and whose data string
	 * holds a bankList JSON array.
	 */
	private void getBankList() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		handler1 = http.send(HttpRequest.HttpMethod.POST, ALLBANK_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						DialogHelper.showDialogForLoading(BankCardIdentifyActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "银行列表拉取失败请重试");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonContent = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// Any other resultCode leaves the picker empty and only falls through
							// to closing the loading dialog.
							if (jsonObject.getString("resultCode").equals("SUCCESS")) {
								String data = jsonObject.getString("data");
								JSONObject jsonObject2 = new JSONObject(data);
								String  bankList = jsonObject2.getString("bankList");
								MyToogleLog.e("bankList", bankList.toString());
								// fastjson maps each element of the array onto a BankMessage.
								bankMsgList = JSON.parseArray(bankList, BankMessage.class);
								
								// An empty list closes the dialog and returns early, so initData
								// never runs and the picker keeps no data.
								if (bankMsgList.size()==0) {
									DialogHelper.stopProgressDlg();
									return;
								}
								// For example, banks A and B with codes a and b give bankNameList
								// [A, B] and bankCodeList [a, b], which initData later pairs as
								// (A, a) and (B, b).
								for (int i = 0; i < bankMsgList.size(); i++) {
									bankNameList.add(bankMsgList.get(i).getBankname());
									bankCodeList.add(bankMsgList.get(i).getBankcode());
								}
								MyToogleLog.e("bankNameList", bankList.toString());
								names = toStringArray(bankNameList);
								for (int i = 0; i < names.length; i++) {
								}
								name=toStringArray(bankNameList);
								id=toStringArray(bankCodeList);
								// initData reads name and id, so both arrays must be assigned
								// before this call.
								initData();
							}
						} catch (JSONException e) {
							// A parse error is only logged, and control continues to the dialog
							// dismissal below.
							e.printStackTrace();
						}
						DialogHelper.stopProgressDlg();
					}
				});
	}

	/**
	 * @Description:初始化控件
	 */
	public void initView() {
		// Every other method reads these view fields, so onCreate calls this right after
		// setContentView.
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("银行卡认证");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idCardNum = (EditText) findViewById(R.id.et_idCardNum);
		et_bankcardnum = (EditText) findViewById(R.id.et_bankcardnum);
		et_phonenum = (EditText) findViewById(R.id.et_idcardnum);
		tv_bankName = (TextView) findViewById(R.id.tv_value);
		rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
		rl_submit.setOnClickListener(this);
		tv_identify = (TextView) findViewById(R.id.tv_identifystate);
		// The status text is taken directly from the identifyState intent extra.
		tv_identify.setText(getIntent().getStringExtra("identifyState"));
		iv_dropdown = (ImageView) findViewById(R.id.iv_bankspinner);
		iv_dropdown.setOnClickListener(this);
		picker_rel = (RelativeLayout) findViewById(R.id.picker_rel);
		pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerscrlllview);
		bt_yes = (Button) findViewById(R.id.picker_yes);
		bt_yes.setOnClickListener(this);
		initLinstener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_single_iv:
				finish();
				break;
			case R.id.tv_submit://提交
				// Submission needs all three JudgeUtil checks to pass, in order: network, login,
				// then user id. If any check fails, nothing is sent.
				if (JudgeUtil.isNet(BankCardIdentifyActivity.this)) {
					if (JudgeUtil.isLogin(BankCardIdentifyActivity.this)) {
						if (JudgeUtil.isUserId(BankCardIdentifyActivity.this)) {
							uploadVertification();
						}
					}
				}
				break;
			case R.id.iv_bankspinner:
				// This only shows the picker overlay. The chosen bank is applied by onSelect, not
				// by the picker_yes button, which just hides the overlay.
				picker_rel.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_submit://进入上传照片页面
				// The resultCode passed in with the intent is checked before local state, so
				// SUCCESS or WAITING blocks photo upload even when the info is already saved.
				if (getIntent().getStringExtra("resultCode").equals("SUCCESS")) {
					ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "您已实名认证无需再次上传");
				} else if (getIntent().getStringExtra("resultCode").equals("WAITING")) {
					ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "审核中请耐心等待");
				} else if (tv_submit.getVisibility() == View.GONE) {
					Intent intent = new Intent(BankCardIdentifyActivity.this, BankCardUploadPicActivity.class);
					startActivity(intent);
				} else {
					ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "请先上传以上身份信息");
				}
				break;
			case R.id.picker_yes:
				picker_rel.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}

	/**
	 * @Description:上传银行卡认证信息
	 */
	public void uploadVertification() {
		// Builds the POST body. userId comes from shared preferences and defaults to "". The text
		// fields are sent exactly as typed, with no local checks.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(BankCardIdentifyActivity.this, "userid", ""));
		params.addBodyParameter("bankCode", bankCodeStr);
		params.addBodyParameter("cardNo", et_bankcardnum.getText().toString());
		params.addBodyParameter("userName", et_name.getText().toString());
		params.addBodyParameter("idCardNo", et_idCardNum.getText().toString());
		params.addBodyParameter("phoneNo", et_phonenum.getText().toString());
		params.addBodyParameter("type", "YJ");
		handler1 = http.send(HttpRequest.HttpMethod.POST, UPLOADUSERVERTIFICATION_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						DialogHelper.showDialogForLoading(BankCardIdentifyActivity.this, "请稍后...", true);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToogleLog.e("上传参数", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("resultCode").equals("SUCCESS")) {
								// The reply is parsed only for resultCode; any data it carries is
								// not read.
								PSAlertView.showAlertView(BankCardIdentifyActivity.this, "提示", "身份验证信息上传成功", "确定", null,
										null, null).show();
								// Only a SUCCESS result hides submit, which opens the photo step
								// in rl_submit.
								tv_submit.setVisibility(View.GONE);
							} else {
								ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "身份验证信息上传失败");
							}
						} catch (JSONException e) {
							// Unparseable JSON is reported to the user the same way as a
							// non-SUCCESS result.
							e.printStackTrace();
							ToastUtil.showLocalToast(BankCardIdentifyActivity.this, "身份验证信息上传失败");
						}
						// The loading dialog shown in onStart is dismissed on every onSuccess
						// path, including the error ones.
						DialogHelper.stopProgressDlg();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// handler1 stays null until the first request is sent, so the check avoids a call on null.
		if (handler1 != null) {
			handler1.cancel();
		}
	}

	String[] names;
	private String[] name;
	private String[] id;

	/**
	 * Copies the list into an array of exactly its size, so an empty list yields a zero-length
	 * array.
	 */
	public static String[] toStringArray(List<String> strList) {
		String[] array = new String[strList.size()];
		strList.toArray(array);
		return array;
	}

	/**
	 * @Description:初始化选择器数据
	 */
	private void initData() {
		// Rebuilds the picker entries from scratch, pairing name[i] with id[i], so id must be at
		// least as long as name. The first entry is then marked selected.
		list = new ArrayList<Pickers>();
		for (int i = 0; i < name.length; i++) {
			list.add(new Pickers(name[i], id[i]));
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(0);
	}

	/**
	 * 滚动选择器选中事件回调
	 */
	PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

		@Override
		public void onSelect(Pickers pickers) {
			// The chosen entry supplies the code sent by uploadVertification and the bank name
			// shown in tv_bankName.
			bankCodeStr = pickers.getShowId();
			tv_bankName.setText(pickers.getShowConetnt());
		}
	};

	/**
	 * @Description:初始化选择器事件监听
	 */
	private void initLinstener() {

		// Without this listener, picker choices would never reach bankCodeStr, and submit would
		// send whatever value it already held.
		pickerscrlllview.setOnSelectListener(pickerListener);
		bt_yes.setOnClickListener(this);
	}
}
