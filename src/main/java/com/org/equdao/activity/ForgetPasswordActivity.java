/*
 * Drives a password-recovery screen in two network steps: the user enters a mobile number,
 * requests an SMS code, then submits that code to be checked. onClick reads both input fields into
 * static fields on every click, validates them, and calls sendRequestAquireSmsCode or
 * IdentifyCode. Each of those posts form parameters through xUtils HttpUtils, shows a loading
 * dialog in onStart and closes it when the response or failure arrives. A SUCCESS result from the
 * check opens SetNewPassWordActivity with the phone number, and the two request handlers are kept
 * in fields so onStop can cancel what is still pending.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.TimeButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "ForgetPasswordActivity";
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Static, so these values are shared by every instance of this activity;
     * sendRequestAquireSmsCode reads phonenumber from here, so it depends on onClick having filled
     * it just before the call.
     */
    private static String phonenumber, msgCode;
    private ClearEditText mEt_phoneNum, mEt_msgCode;
    private TimeButton mBtn_aqureCode;
    private Button mBtn_next;


    /**
     * Handles of the SMS-send and code-check requests; each holds only the latest request of its
     * kind and stays null until that request is first made, hence the null checks in onStop.
     */
    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;
    /**
     * Receives the validCode field from the SMS-send response.
     */
    private String returnMsg = "";
    private String returnResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("找回密码");

        mEt_phoneNum = (ClearEditText) findViewById(R.id.et_forget_phonenum);
        mEt_phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        mEt_msgCode = (ClearEditText) findViewById(R.id.et_forget_password);

        mBtn_aqureCode = (TimeButton) findViewById(R.id.btn_forget_aqurecode);
        mBtn_aqureCode.setOnClickListener(this);

        mBtn_next = (Button) findViewById(R.id.btn_forget_next);
        mBtn_next.setOnClickListener(this);

    }

    //连续点击监听后的时间
    public long time = 0;

    @Override
    public void onClick(View v) {
        //连续点击控制
        if (System.currentTimeMillis() - time < 500) {
            return;
        } else {
            time = System.currentTimeMillis();
        }
        // Both fields are read on every click, before the switch, so even the back button
        // overwrites the static values. The phone number is trimmed but the code is not, so a code
        // made of spaces passes the empty check below.
        phonenumber = mEt_phoneNum.getText().toString().trim();
        msgCode = mEt_msgCode.getText().toString();
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_forget_aqurecode:
                if (phonenumber == null || phonenumber.equals("")) {
                    PSAlertView.showAlertView(this, "提示", "请输入手机号码", "确定", null, null, null).show();
                    break;
                }
                // Only the length of the trimmed text is checked: " 13800000000 " passes with 11
                // characters, and non-digit characters are not rejected here.
                if (phonenumber.length() != 11) {
                    PSAlertView.showAlertView(this, "提示", "请输入11位正确的手机号码", "确定", null, null, null).show();
                    break;
                }

                // The countdown starts right after the request is queued, without waiting for the
                // reply, and neither happens when JudgeUtil.isNet returns false.
                if (JudgeUtil.isNet(ForgetPasswordActivity.this)) {
                    sendRequestAquireSmsCode();
                    //倒计时
                    mBtn_aqureCode.countDown();
                }
                break;
            case R.id.btn_forget_next:
                if (phonenumber == null || phonenumber.equals("")) {
                    PSAlertView.showAlertView(this, "提示", "请输入手机号码", "确定", null, null, null).show();
                    break;
                }
                if (phonenumber.length() != 11) {
                    PSAlertView.showAlertView(this, "提示", "请输入11位手机号码", "确定", null, null, null).show();
                    break;
                }
                if (msgCode == null || msgCode.equals("")) {
                    PSAlertView.showAlertView(this, "提示", "请输入验证码", "确定", null, null, null).show();
                    break;
                }
                // Without a network the click ends here with no alert raised by this method.
                if (!JudgeUtil.isNet(ForgetPasswordActivity.this)) {

                    break;
                }
                IdentifyCode("AND7S8A9Z", phonenumber, msgCode);
                break;
        }
    }

    /**
     * 请求短信验证
     */
    private void sendRequestAquireSmsCode() {
        RequestParams params = new RequestParams();
        // validType is sent as "2" along with the same originType constant that the code check
        // uses.
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("mobile", phonenumber);
        params.addBodyParameter("validType", "2");
        HttpUtils http = new HttpUtils();

        handler1 = http.send(HttpRequest.HttpMethod.POST, "http://www.app.example/json/sendCode", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                MyToogleLog.e("start", "start");
                DialogHelper.showDialogForLoading(ForgetPasswordActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(ForgetPasswordActivity.this, "服务器繁忙");
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MyToogleLog.e("arg0.result", arg0.result);
                String jsonContent = arg0.result;
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showLocalToast(ForgetPasswordActivity.this, msg);
                    // getString throws JSONException when a key is absent, so a reply without
                    // status or validCode skips the assignment to returnMsg after the msg toast
                    // has already been shown.
                    jsonObject.getString("status");
                    String validCode = jsonObject.getString("validCode");
                    returnMsg = validCode;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the loading dialog closes even when parsing fails.
                DialogHelper.stopProgressDlg();
            }
        });
    }

    /**
     * 验证短信验证码是否正确,正确则执行下一步
     */
    public void IdentifyCode(String originType, final String phonenum, String code) {
        //设置参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", originType);
        params.addBodyParameter("mobile", phonenum);
        params.addBodyParameter("validCode", code);
        //发送http请求
        HttpUtils http = new HttpUtils();
        // Sets a 5000 ms cache expiry on this fresh HttpUtils instance only; the SMS request uses
        // its own instance without it.
        http.configCurrentHttpCacheExpiry(5000);
        handler2 = http.send(HttpRequest.HttpMethod.POST, Command.IDENTIFY_CODE, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                DialogHelper.showDialogForLoading(ForgetPasswordActivity.this, "请稍后...", true);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyToogleLog.e("arg1", arg1);
                ToastUtil.showToast(ForgetPasswordActivity.this, "服务器繁忙");
                DialogHelper.stopProgressDlg();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MyToogleLog.e("arg0.result", arg0.result);
                String jsonContent = arg0.result;
                try {
                    JSONObject jsonObject = new JSONObject(jsonContent);
                    String resultCode = jsonObject.getString("resultCode");
                    String msg = jsonObject.getString("msg");

                    ToastUtil.showToast(ForgetPasswordActivity.this, msg);

                    // Only the exact string SUCCESS moves on to the next screen; any other
                    // resultCode just leaves the server message toast. phonenum is final so the
                    // anonymous callback can capture it for the intent extra.
                    if (resultCode.equals("SUCCESS")) {
                        Intent intent = new Intent(ForgetPasswordActivity.this, SetNewPassWordActivity.class);
                        intent.putExtra("telephonenumber", phonenum);
                        startActivity(intent);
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
        // Cancels requests still pending when the screen leaves view; since each handler keeps
        // only its latest request, an earlier request of the same kind is not cancelled here.
        if (handler1 != null) {
            handler1.cancel();
        }
        if (handler2 != null) {
            handler2.cancel();
        }
    }
}
