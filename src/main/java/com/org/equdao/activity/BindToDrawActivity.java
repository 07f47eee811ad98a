/*
 * Lets the user verify their real name and ID card number before withdrawing money, talking to the
 * server through xUtils POST requests. On create it shows the "identifyState" extra and, if the
 * network, login and user-id checks pass, queries the withdrawal-verification endpoint in fill-in
 * mode: a known name and ID card number are written into the form and locked. The submit text
 * posts the typed name and ID card number for the WX channel. Tapping the submit row runs the same
 * query in navigation mode, opening the withdrawal screen or the scanner screen depending on the
 * result code.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 类说明：绑定到提现
 */
public class BindToDrawActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "WechatIdentifyActivity";
	public static final String USERVERTIFICATION_URL = "http://www.shopapp.example/mobile/userVerification";//调用用户身份证校验
	private RelativeLayout rl_submit;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_submit;
	private EditText et_idCardNum;
	private EditText et_name;
	private TextView tv_identify;
	/**
	 * Label text shown under the title, taken from the "identifyState" extra in onCreate.
	 */
	String identifyState="";
	String idCardNo="";
	String realName="";
	private UserVertification userVertification;
	String resultCode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_to_draw);
		identifyState=getIntent().getStringExtra("identifyState");
		initView();
	}
	
	public void initView(){
		iv_back=(ImageView)findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);	
		tv_title=(TextView)findViewById(R.id.title_single_tv);
		tv_title.setText("提现认证");
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		et_name=(EditText)findViewById(R.id.et_name);
		et_idCardNum=(EditText)findViewById(R.id.et_idCardNum);
		tv_identify=(TextView)findViewById(R.id.tv_identifystate);
		tv_identify.setText(identifyState);
		rl_submit=(RelativeLayout)findViewById(R.id.rl_submit);
		rl_submit.setOnClickListener(this);
		
		// The prefill query runs only when all three checks pass; otherwise the form stays empty
		// and editable.
		if(JudgeUtil.isNet(this)&&JudgeUtil.isLogin(this)&&JudgeUtil.isUserId(this)){
			qryPushMoneyDetails(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
			case R.id.tv_submit:
				// Trimming makes whitespace-only input count as empty, but wxAuthInfo sends the
				// untrimmed text.
				if(et_name.getText().toString().trim().length()==0){
					ToastUtil.showLocalToast(this, "请输入姓名");
				}
				else if(et_idCardNum.getText().toString().trim().length()==0){
					ToastUtil.showLocalToast(this, "请输入身份证号码");
				}else{
					//调用绑定通道
					if(JudgeUtil.isNet(this)&&JudgeUtil.isLogin(this)&&JudgeUtil.isUserId(this)){
						wxAuthInfo();
					}
				}
			break;
			case R.id.rl_submit:
				// Runs the verification query in navigation mode; the outcome screen is chosen in
				// the callback, not here.
				qryPushMoneyDetails(true);
				break;
		default:
			break;
		}
	}
	

	/*
	 * 访问六十四功能接口，查询提现校验信息
	 */
	public void qryPushMoneyDetails(final boolean isAccredit) {
		HttpUtils http=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("userId",(String) SharedPreferencesUtils.getParam(BindToDrawActivity.this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST, Command.QRYPUSHMONEYDETAIL_URL, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				// The loading dialog opened here is closed in onFailure and at the end of
				// onSuccess, whether or not parsing succeeded.
				DialogHelper.showDialogForLoading(BindToDrawActivity.this,"请稍后...", true);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(BindToDrawActivity.this, arg1+"服务器繁忙");
				DialogHelper.stopProgressDlg();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				 String jsonContent=arg0.result;
                    MyToogleLog.e("六十四．提现校验", jsonContent);
                    try {
						JSONObject jsonObject=new JSONObject(jsonContent);
						// getString throws JSONException when resultCode, msg or data is missing;
						// the catch below then shows a toast and nothing is navigated or filled.
						String resultCode=jsonObject.getString("resultCode");
						String msg=jsonObject.getString("msg");
						String data = jsonObject.getString("data");
						WithDrawIdentifyParams wip=JSON.parseObject(data, WithDrawIdentifyParams.class);
						// wip is null-checked before its getters are read, so a null parse leaves
						// both values null.
						String idCardNo=wip!=null?wip.getIdCardNo():null;
						String realName=wip!=null?wip.getRealName():null;
						MyToogleLog.e("用户提现参数", idCardNo+","+realName+","+msg);
						if(isAccredit){
							// The five checks are independent ifs on exact strings; a code outside
							// SUCCESS, FAIL, WAITING, NULL and NOT_BIND does nothing. In each
							// branch the server's msg becomes the next screen's "identifyState".
							// For example, "WAITING" opens ScannerCodeActivity with that msg.
							if(resultCode.equals("SUCCESS")){
								Intent intent = new Intent(BindToDrawActivity.this,WithDrawActivity.class);
								intent.putExtra("identifyState", msg);
								
								// The parsed object travels as an extra, which compiles only if
								// WithDrawIdentifyParams is Serializable or Parcelable.
								intent.putExtra("wip", wip);
								startActivity(intent);
							}
							if(resultCode.equals("FAIL")){
								Intent intent=new Intent(BindToDrawActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
							}
							if(resultCode.equals("WAITING")){
								Intent intent=new Intent(BindToDrawActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
							}
							if(resultCode.equals("NULL")){
								Intent intent=new Intent(BindToDrawActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
							}
							if(resultCode.equals("NOT_BIND")){
								Intent intent=new Intent(BindToDrawActivity.this,ScannerCodeActivity.class);
								intent.putExtra("identifyState", msg);
								startActivity(intent);
							}
						}else {
							// Both values must be present. The fields are then locked and the
							// submit text hidden, so known data cannot be edited or sent again.
							if(idCardNo!=null&&realName!=null){
								et_name.setText(realName);
								et_idCardNum.setText(idCardNo);
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(BindToDrawActivity.this, "服务器繁忙");
					}
				// Placed after the try/catch so the dialog closes on both parsed and unparsable
				// responses.
				DialogHelper.stopProgressDlg();
			}
		});
	}
	
	/**
	 * 访问提现认证接口，收集信息
	 */
	public void wxAuthInfo() {
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("originType","AND7S8A9Z");
		params.addBodyParameter("userName",et_name.getText().toString());
		params.addBodyParameter("idCardNo", et_idCardNum.getText().toString());
		params.addBodyParameter("type", "WX");//微信通道
		params.addBodyParameter("userId",(String) SharedPreferencesUtils.getParam(BindToDrawActivity.this, "userid", ""));
		http.send(HttpRequest.HttpMethod.POST, "https://www.shopapp.example/mobile/bankBind", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(BindToDrawActivity.this,"请稍后...", true);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showToast(BindToDrawActivity.this, arg1+"服务器繁忙");
				DialogHelper.stopProgressDlg();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
					String jsonContent=arg0.result;
                    MyToogleLog.e("六十三．收集微信认证信息", jsonContent);
                    try {
						JSONObject jsonObject=new JSONObject(jsonContent);
						String resultCode=jsonObject.getString("resultCode");
						MyToogleLog.e("resultCode", resultCode);
						// Only SUCCESS hides the submit text, which blocks a second upload. FAIL
						// only shows a toast, and any other code changes nothing.
						if(resultCode.equals("SUCCESS")){
							tv_submit.setVisibility(View.GONE);
							ToastUtil.showToast(BindToDrawActivity.this, "上传成功");
						}
						if(resultCode.equals("FAIL")){
							ToastUtil.showToast(BindToDrawActivity.this, "上传失败");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				DialogHelper.stopProgressDlg();
			}
		});
	}
	
	
	/**
	 * 访问用户身份证校验
	 */
	public void wxuserIsVertify() {	
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		params.addBodyParameter("type", "WX");
		params.addBodyParameter("userId", (String)SharedPreferencesUtils.getParam(BindToDrawActivity.this, "userid", ""));
		HttpUtils ht = new HttpUtils();
		ht.send(HttpRequest.HttpMethod.POST, USERVERTIFICATION_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showLocalToast(BindToDrawActivity.this, "服务器繁忙");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						MyToogleLog.e("arg0.tostring", arg0.result);
						 String jsonContent=arg0.result;
 	                    try {
 							JSONObject jsonObject=new JSONObject(jsonContent);
 							 // Unlike the other callbacks, this writes the activity's resultCode
 							 // field.
 							 resultCode=jsonObject.getString("resultCode");
 							 jsonObject.getString("msg");
 							String data;
 							
							if(resultCode.equals("VERIFYFAIL")){
								
							}
							if(resultCode.equals("NULL")){
								
							}
							if(resultCode.equals("FAIL")){
								data = jsonObject.getString("data");
								userVertification=JSON.parseObject(data, UserVertification.class);	
								// A null parse returns early, leaving the form editable.
								if(userVertification==null)return;
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
							}
							if(resultCode.equals("FAIL_PICTURE")){
								data = jsonObject.getString("data");
								userVertification=JSON.parseObject(data, UserVertification.class);	
								if(userVertification==null)return;
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
							}
							if(resultCode.equals("WAITING")){
								data = jsonObject.getString("data");
								userVertification=JSON.parseObject(data, UserVertification.class);	
								if(userVertification==null)return;
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
							}
							if(resultCode.equals("NOPICTURE")){
								data = jsonObject.getString("data");
								userVertification=JSON.parseObject(data, UserVertification.class);	
								if(userVertification==null)return;
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
							}
							if(resultCode.equals("SUCCESS")){
								data = jsonObject.getString("data");
								userVertification=JSON.parseObject(data, UserVertification.class);	
								if(userVertification==null)return;
								et_name.setText(userVertification.getUserRealName());
								et_idCardNum.setText(userVertification.getIdCardNo());
								et_name.setEnabled(false);
								et_idCardNum.setEnabled(false);
								tv_submit.setVisibility(View.GONE);
							}
							
 							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
