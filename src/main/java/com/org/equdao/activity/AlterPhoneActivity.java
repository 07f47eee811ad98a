/*
 * Lets a logged-in user move the account to a new mobile number in two steps. The code button asks
 * the server to send an SMS verification code to the entered number. The submit button then sends
 * the number, the salted MD5 password and that code. Both requests are xUtils POSTs with a fixed
 * originType; each shows a loading dialog while it runs and reports the server's text in a toast.
 * Each request handle sits in its own field, handler1 for the change and handler2 for the code, so
 * onStop can cancel whichever is pending.
 */
package com.org.equdao.activity;

import android.app.Activity;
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
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MD5;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.PSAlertView;
import com.org.equdao.view.TimeButton;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPhoneActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "AlterPhoneActivity";
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Endpoint for requesting the SMS code. The number change itself is posted to
     * Command.MODIFYACCOUNTMOBILE_URL.
     */
    private static String URL = "http://www.app-service.example/json/sendCode";
    private TimeButton btn_getCode;
    private EditText mEt_phoneNum;
    private EditText mEt_identifyCode;
    private EditText mEt_oldPassword;
    private Button btn_alterphone;
    public NetManager netManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterphone);
        netManager = new NetManager(this);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("修改手机号");
        mEt_phoneNum = (EditText) findViewById(R.id.et_phonenum);
        mEt_oldPassword = (EditText) findViewById(R.id.et_oldpassword);
        mEt_identifyCode = (EditText) findViewById(R.id.et_identifycode);
        btn_getCode = (TimeButton) findViewById(R.id.btn_aqurecode);
        btn_getCode.setOnClickListener(this);
        btn_alterphone = (Button) findViewById(R.id.btn_alterphone);
        btn_alterphone.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_aqurecode:
                if (JudgeUtil.isNet(this)) {
                    sendRequestRequireSmsCode();
                    // sendRequestRequireSmsCode runs its own 11-character check and shows an alert
                    // on failure. The countdown starts only under that same condition, so a short
                    // number gives an alert without locking the button.
                    if (mEt_phoneNum.getText().toString().trim().length() == 11) {
                        btn_getCode.countDown();
                    }
                }
                break;

            case R.id.btn_alterphone:
                // Checks run in order and the first failure shows a toast. The 11-character rule
                // checks length only, not digits. A trimmed password of 1 to 5 characters gives
                // the length error. The code is checked only for emptiness and is not trimmed, so
                // a single space passes.
                if (mEt_phoneNum.getText().toString().trim().length() != 11) {
                    ToastUtil.showLocalToast(this, "请输入11位手机号码");
                } else if (mEt_oldPassword.getText().toString().trim().length() == 0) {
                    ToastUtil.showLocalToast(this, "请输入密码");
                } else if (mEt_oldPassword.getText().toString().trim().length() < 6) {
                    ToastUtil.showLocalToast(this, "密码位数错误");
                } else if (mEt_identifyCode.getText().toString().equals("")) {
                    ToastUtil.showLocalToast(this, "请输入短信验证码");
                } else {
                    // The change is posted only when the network, login and stored-user-id checks
                    // all return true.
                    if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this) && JudgeUtil.isUserId(this)) {
                        modifyAccountMobile();
                    }
                }
                break;

            default:
                break;
        }

    }

    HttpHandler<String> handler1 = null;
    HttpHandler<String> handler2 = null;

    //修改手机号
    public void modifyAccountMobile() {
        // Builds the POST from the stored user id, the trimmed new number, the hashed password and
        // the SMS code, and keeps the handle in handler1.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("userId",
                (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        params.addBodyParameter("mobile",
                mEt_phoneNum.getText().toString().trim());
        // The password is hashed from the untrimmed text, although the length checks above used
        // the trimmed length.
        params.addBodyParameter("password",
                MD5.encodeByMd5AndSalt(mEt_oldPassword.getText().toString()));

        params.addBodyParameter("validCode",
                mEt_identifyCode.getText().toString());
        handler1 = http.send(HttpRequest.HttpMethod.POST, Command.MODIFYACCOUNTMOBILE_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        MyToogleLog.e("start", "start");

                        DialogHelper.showDialogForLoading(
                                AlterPhoneActivity.this, "请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        MyToogleLog.e("arg1", arg1);
                        // The toast shows the error string passed in by xUtils, followed by a
                        // server-busy message.
                        ToastUtil.showToast(AlterPhoneActivity.this, arg1
                                + "服务器繁忙");
                        DialogHelper.stopProgressDlg();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String jsonContent = arg0.result;
                        MyToogleLog.e("五十六．用户更改手机号", jsonContent);

                        try {
                            JSONObject jo = new JSONObject(jsonContent);
                            // Unlike the code request, this reply is reported from its "data"
                            // field. If that key is missing, getString throws, no toast appears,
                            // and the dialog is still closed after the catch.
                            String data = jo.getString("data");
                            ToastUtil.showToast(AlterPhoneActivity.this,
                                    data);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogHelper.stopProgressDlg();
                    }
                }
        );
    }

    private void sendRequestRequireSmsCode() {
        // The number is validated again here because this method does its own check before
        // building the request.
        if (mEt_phoneNum.getText().toString().trim().length() != 11) {
            PSAlertView.showAlertView(this, "提示", "请输入11位手机号码", "确定",
                    null, null, null).show();
        } else {

            RequestParams params = new RequestParams();
            // The code request carries the fixed originType and validType values with the trimmed
            // number, and its handle is kept in handler2.
            params.addBodyParameter("originType", "AND7S8A9Z");
            params.addBodyParameter("mobile", mEt_phoneNum.getText().toString().trim());
            params.addBodyParameter("validType", "3");


            HttpUtils http = new HttpUtils();
            handler2 = http.send(HttpRequest.HttpMethod.POST, URL, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            DialogHelper.showDialogForLoading(
                                    AlterPhoneActivity.this, "请稍后...", true);
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtil.showToast(AlterPhoneActivity.this,
                                    "验证码获取失败,请重试");
                            DialogHelper.stopProgressDlg();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // the response carries the SMS code, so it is not logged
                            String jsonContent = arg0.result;
                            try {
                                JSONObject jo = new JSONObject(jsonContent);
                                String msg = jo.getString("msg");
                                ToastUtil.showLocalToast(
                                        AlterPhoneActivity.this, msg);

                                jo.getString("status");
                                jo.getString("validCode");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog is closed after the try/catch, so it also closes when the
                            // reply is not valid JSON or lacks one of the keys read above.
                            DialogHelper.stopProgressDlg();
                        }
                    }
            );
        }
    }

    /**
     * Both pending requests are cancelled when the screen stops, so neither callback shows dialogs
     * or toasts for a screen that is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler1 != null) {
            handler1.cancel();
        }
        if (handler2 != null) {
            handler2.cancel();
        }
    }
}
