/*
 * Lets the user enter a name and ID card number for WeChat identity verification, then moves on to
 * picture upload or withdrawal. On creation it asks the server for the current verification
 * status. The reply is stored in the resultCode field, and when the reply carries data, the inputs
 * are filled and locked and the submit button is hidden. Submit posts the entered name and ID
 * number. The identify row reads resultCode and the submit button's visibility to decide whether
 * to open picture upload. The withdraw row posts a check and routes to the withdrawal or scan
 * screen from the answer. Each request runs only when JudgeUtil.isNet, isLogin and isUserId all
 * return true.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.UserVertification;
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
 * 微信认证
 */

public class WechatIdentifyActivity extends Activity implements OnClickListener{

	public static final String TAG = "WechatIdentifyActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_submit;
	private EditText et_name,et_idCardNum;//姓名  身份证号
	private RelativeLayout rl_identify,rl_submit;
	private TextView tv_identify;
	public static final String USERVERTIFICATION_URL = "http://www.service.example/mobile/userVerification";//用户实名认证
	String identifyState = "";
	/**
	 * Last status code from wxuserIsVertify. It starts empty, so until that reply arrives the
	 * identify row treats the user as neither SUCCESS nor WAITING.
	 */
	String resultCode ="";
	/**
	 * Record parsed from the status reply's data field; only its real name and ID card number are
	 * read, to fill the inputs.
	 */
	private UserVertification userVertification;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechatidentify);
		initView();
	}
	
	public  void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("微信认证");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		et_name  = (EditText) findViewById(R.id.et_name);
		et_idCardNum = (EditText) findViewById(R.id.et_idCardNum);
		rl_identify = (RelativeLayout) findViewById(R.id.rl_identify);
		rl_identify.setOnClickListener(this);
		tv_identify = (TextView) findViewById(R.id.tv_identifystate);
		rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
		rl_submit.setOnClickListener(this);
		// The status query runs once, from onCreate. If any check fails, resultCode stays empty
		// and both inputs stay editable.
		if(JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)){
			wxuserIsVertify();//用户是否已经上传微信认证
		}
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back_single_iv:
			this.finish();
			break;
		case R.id.tv_submit:
			// Trimming is used only for this emptiness check, so input made only of spaces is
			// rejected, but wxAuthInfo later sends the untrimmed text.
			if (et_name.getText().toString().trim().length() ==0) {
				ToastUtil.showLocalToast(this, "请输入姓名");
				return;
			}
			if(et_idCardNum.getText().toString().trim().length() ==0){
				ToastUtil.showLocalToast(this, "请输入身份证号码");
				return;
			}
			if(JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)){
			wxAuthInfo();			//微信认证信息
			}
			break;
		case R.id.rl_submit:
			if(JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)){
			qryPushMoneyDetails();		//提现校验
			}
			break;
		case R.id.rl_identify:
			// Only wxuserIsVertify writes this field. wxAuthInfo and qryPushMoneyDetails keep
			// their codes in local variables, so their replies never change this branch.
			if(resultCode.equals("SUCCESS")){
				ToastUtil.showLocalToast(this, "您已实名认证无需再次上传");
				
			} else if (resultCode.equals("WAITING")) {
				ToastUtil.showLocalToast(this, "审核中请耐心等待");
				
			} else {
				// Picture upload is blocked while submit is visible. Submit is hidden only by a
				// SUCCESS from wxAuthInfo or by a status reply that carries data.
				if(tv_submit.getVisibility() == View.VISIBLE){
					ToastUtil.showLocalToast(this, "请先提交身份认证信息");
					return;
				}
				Intent intent = new Intent(this,BankCardUploadPicActivity.class);
				startActivity(intent);
			}
		default:
			break;
		}
		
	}
	
	
	
	/**
	 * 提现校验
	 */
	public void qryPushMoneyDetails(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); 
		// The same fixed originType value is sent with every request in this class, and the userId
		// comes from SharedPreferencesUtils under the key userid.
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST, Command.QRYPUSHMONEYDETAIL_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						// This loading dialog is closed in onFailure and at the end of onSuccess,
						// including after a JSON error.
						DialogHelper.showDialogForLoading(WechatIdentifyActivity.this, "请稍后...", true);
					}
					@Override
					public void onFailure(HttpException exception, String errorMessage) {
						MyToogleLog.e("arg1", errorMessage);
						ToastUtil.showToast(WechatIdentifyActivity.this, errorMessage + "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonContent = responseInfo.result;
						MyToogleLog.e("六十四．提现校验", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// This is a local variable that hides the field of the same name, so
							// the withdraw check leaves the identify row's state unchanged.
							String resultCode = jsonObject.getString("resultCode");
							String msg = jsonObject.getString("msg");
							// SUCCESS opens the withdrawal screen with the parsed data and msg.
							// FAIL, WAITING, NULL and NOT_BIND each open the scan screen with msg.
							// Any other code opens nothing, and the dialog is simply closed.
							if(resultCode.equals("SUCCESS")){
								String data = jsonObject.getString("data");
								// fastjson turns the data string into WithDrawIdentifyParams,
								// which is then put into the Intent as an extra. For that, the
								// class must match a putExtra overload such as Serializable or
								// Parcelable.
								WithDrawIdentifyParams wip =  JSON.parseObject(data, WithDrawIdentifyParams.class);
								//校验通过，去提现页面
								Intent intent = new Intent(WechatIdentifyActivity.this,WithDrawActivity.class);
								intent.putExtra("identifyState", msg);
								intent.putExtra("wip", wip);
								startActivity(intent);
							}
							if(resultCode.equals("FAIL")){
								Intent intent = new Intent(WechatIdentifyActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
								//去扫码页面
							}
							if(resultCode.equals("WAITING")){
								Intent intent = new Intent(WechatIdentifyActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
								//去扫码页面
							}
							if(resultCode.equals("NULL")){
								Intent intent = new Intent(WechatIdentifyActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
								//去扫码页面
							}
							if(resultCode.equals("NOT_BIND")){
								Intent intent = new Intent(WechatIdentifyActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
								//去扫码页面
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not JSON, or one missing resultCode or msg, lands
							// here. For SUCCESS, a missing data key lands here too.
							ToastUtil.showToast(WechatIdentifyActivity.this, "服务器繁忙");
						}
	                    DialogHelper.stopProgressDlg();
					}
				});
	}

	
	
	/**
	 * 微信认证信息
	 */
	public void wxAuthInfo() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("userName",et_name.getText().toString());
		params.addBodyParameter("idCardNo", et_idCardNum.getText().toString());
		// The same type value is sent by the status query in wxuserIsVertify.
		params.addBodyParameter("type", "WX");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST, "https://www.service.example/mobile/bankBind", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						MyToogleLog.e("start", "start");
						DialogHelper.showDialogForLoading(WechatIdentifyActivity.this, "请稍后...", true);
					}
					@Override
					public void onFailure(HttpException exception, String errorMessage) {
						MyToogleLog.e("arg1", errorMessage);
						ToastUtil.showToast(WechatIdentifyActivity.this, errorMessage + "服务器繁忙");
						DialogHelper.stopProgressDlg();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonContent = responseInfo.result;
						MyToogleLog.e("六十三．收集微信认证信息", jsonContent);
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							String resultCode = jsonObject.getString("resultCode");
							MyToogleLog.e("resultCode",resultCode);
							// On SUCCESS only the submit button is hidden; the inputs stay enabled
							// and the resultCode field keeps its old value. For example, after an
							// empty status reply and a successful submit, the identify row passes
							// its visibility check and opens picture upload.
							if(resultCode.equals("SUCCESS")){
								tv_submit.setVisibility(View.GONE);
								ToastUtil.showToast(WechatIdentifyActivity.this, "上传成功");
							}
							if(resultCode.equals("FAIL")){
								ToastUtil.showToast(WechatIdentifyActivity.this, "上传失败");
							}
						} catch (JSONException e) {
							// Parse errors are only printed, with no toast, unlike the withdraw
							// check. The next line still closes the dialog.
							e.printStackTrace();
						}
	                    DialogHelper.stopProgressDlg();
					}
				});
		
	}
	
	
	/**
	 * 用户微信认证信息是否已经提交
	 */
	
	public void wxuserIsVertify(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("type", "WX");
		params.addBodyParameter("userId", (String) SharedPreferencesUtils.getParam(this, "userid", ""));
		HttpUtils ht = new HttpUtils();
		// No loading dialog is shown for this query, and a failure only shows a toast.
		ht.send(HttpRequest.HttpMethod.POST, USERVERTIFICATION_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onFailure(HttpException exception, String errorMessage) {
						ToastUtil.showLocalToast(WechatIdentifyActivity.this, "服务器繁忙");
						
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyToogleLog.e("arg0.tostring", responseInfo.result);
						String jsonContent = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonContent);
							// Assigned to the field, so the identify row's later decisions follow
							// this reply. If the body is not JSON or lacks resultCode, the field
							// keeps its previous value. If msg is missing, the field is set before
							// the exception.
							resultCode = jsonObject.getString("resultCode");
							String msg = jsonObject.getString("msg");
							// VERIFYFAIL and NULL only show msg, leaving the inputs editable and
							// the submit button visible.
							if(resultCode.equals("VERIFYFAIL")){//验证失败
								tv_identify.setText(msg);
							}
							if(resultCode.equals("NULL")){//未上传
								tv_identify.setText(msg);
							}
							// FAIL, FAIL_PICTURE, WAITING, NOPICTURE and SUCCESS each run the same
							// steps: fill the name and ID from data, lock both inputs, hide submit
							// and show msg. For example, after FAIL the identify row stops only on
							// SUCCESS or WAITING, so tapping it then opens picture upload.
							if(resultCode.equals("FAIL")){//失败
								String data = jsonObject.getString("data");
								userVertification =	JSON.parseObject(data, UserVertification.class);
								// When data parses to null, the handler returns before any view
								// changes. The inputs stay editable and msg is not shown, even
								// though resultCode is already stored.
								if(userVertification == null){
									return;
								}
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
								tv_identify.setText(msg);
							}
							if(resultCode.equals("FAIL_PICTURE"))//图片认证失败
							{
								String data = jsonObject.getString("data");
								userVertification =	JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
								tv_identify.setText(msg);
							}
							// Because WAITING is kept in resultCode, the identify row will answer
							// with its wait message instead of opening picture upload.
							if(resultCode.equals("WAITING")){//审核中
								String data = jsonObject.getString("data");
								userVertification =	JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
								tv_identify.setText(msg);
							}
							if (resultCode.equals("NOPICTURE"))//没有提交图片
							{
								String data = jsonObject.getString("data");
								userVertification =	JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
								tv_identify.setText(msg);
							}
							// With SUCCESS stored in resultCode, the identify row refuses another
							// upload no matter what the inputs show.
							if(resultCode.equals("SUCCESS"))
							{//成功
								String data = jsonObject.getString("data");
								userVertification =	JSON.parseObject(data, UserVertification.class);
								if(userVertification == null){
									return;
								}
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
								tv_identify.setText(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
	}

}
