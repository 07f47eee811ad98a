/*
 * Lets a logged-in user change their password. onClick checks the old, new and confirm-new entries
 * locally. When every check and the network, login and user-id guards pass, it hands salted MD5
 * hashes of the old and new passwords to alterPassword. That method posts them with the stored
 * user id through xUtils, shows a loading dialog while the request runs and parses the JSON reply.
 * On a "SUCCESS" result code the stored login data is wiped and the login screen is opened, so the
 * user has to sign in again.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.JudgeUtil;
import com.org.equdao.util.MD5;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.NetManager;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ClearEditText;
import com.org.equdao.view.PSAlertView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class AlterPassWordActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_alterpassword;
    private ClearEditText cEt_oldPassWord;
    private ClearEditText cEt_newPassWord;
    private ClearEditText cEt_ensureNewPassWord;
    public static final String TAG = "AlterPassWordActivity";

    public NetManager netManager;
    /**
     * Endpoint that receives the password-change POST built in alterPassword.
     */
    public static final String ALTERPASSWORD_URL = "http://www.app-service.example/mobile/modifyPassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterpassword);
        netManager = new NetManager(this);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_single_tv);
        tv_title.setText("修改密码");

        cEt_oldPassWord = (ClearEditText) findViewById(R.id.et_alterpassword_oldpassword);
        cEt_newPassWord = (ClearEditText) findViewById(R.id.et_alterpassword_newpassword);
        cEt_ensureNewPassWord = (ClearEditText) findViewById(R.id.et_alterpassword_ensurenewpassword);

        btn_alterpassword = (Button) findViewById(R.id.btn_alterpassword);
        btn_alterpassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                finish();
                break;
            case R.id.btn_alterpassword:
                // The checks run in order and the first failing one shows an alert and stops.
                // Equality compares the untrimmed text while the length checks use trimmed text,
                // so "abc123 " and "abc123" are rejected as different, and "abc12" twice passes
                // equality but fails the 6-character minimum.
                if (cEt_oldPassWord.getText().toString().trim() == null
                        || cEt_oldPassWord.getText().toString().trim()
                        .equals("")) {
                    PSAlertView.showAlertView(this, "提示", "旧密码不能为空", "确定",
                            null, null, null).show();
                } else if (cEt_newPassWord.getText().toString().trim() == null
                        || cEt_newPassWord.getText().toString().trim()
                        .equals("")) {
                    PSAlertView.showAlertView(this, "提示", "新密码不能为空", "确定",
                            null, null, null).show();

                } else if (cEt_ensureNewPassWord.getText().toString().trim() == null
                        || cEt_ensureNewPassWord.getText().toString().trim()
                        .equals("")) {
                    PSAlertView.showAlertView(this, "提示", "确认新密码不能为空",
                            "确定", null, null, null).show();

                } else if (!cEt_newPassWord.getText().toString()
                        .equals(cEt_ensureNewPassWord.getText().toString())) {
                    PSAlertView.showAlertView(this, "提示", "新密码和确认新密码必须一致",
                            "确定", null, null, null).show();

                } else if (cEt_newPassWord.getText().toString().trim().length() < 6) {
                    PSAlertView.showAlertView(this, "提示", "新密码不能少于6位",
                            "确定", null, null, null).show();

                } else if (cEt_ensureNewPassWord.getText().toString().trim().length() < 6) {
                    PSAlertView.showAlertView(this, "提示", "确认新密码不能少于6位",
                            "确定", null, null, null).show();
                } else {
                    // The request is sent only when all three JudgeUtil checks return true;
                    // otherwise the click does nothing further here.
                    if (JudgeUtil.isNet(this) && JudgeUtil.isLogin(this)
                            && JudgeUtil.isUserId(this)) {
                        // The untrimmed text is hashed, so leading or trailing spaces become part
                        // of both passwords sent to the server.
                        alterPassword(
                                MD5.encodeByMd5AndSalt(cEt_oldPassWord.getText().toString()),
                                MD5.encodeByMd5AndSalt(cEt_newPassWord.getText().toString()));
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Handle of the latest password-change request, replaced on each send, so that onStop can
     * cancel it.
     */
    HttpHandler<String> handler1 = null;

    /**
     * 修改密码
     */
    private void alterPassword(String oldPassWord, String newPassWord) {
        // The POST body carries the stored user id, both hashed passwords and a fixed originType
        // value.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId",
                (String) SharedPreferencesUtils.getParam(this, "userid", ""));
        params.addBodyParameter("password", oldPassWord);
        params.addBodyParameter("newPassword", newPassWord);
        params.addBodyParameter("originType", "AND7S8A9Z");
        HttpUtils http = new HttpUtils();
        handler1 = http.send(HttpRequest.HttpMethod.POST, ALTERPASSWORD_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opened here is closed in onFailure and at the end of
                        // onSuccess.
                        DialogHelper.showDialogForLoading(
                                AlterPassWordActivity.this, "请稍后...", true);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        DialogHelper.stopProgressDlg();
                        ToastUtil.showLocalToast(
                                AlterPassWordActivity.this, "修改密码失败，请稍后重试");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        MyToogleLog.e("修改密码", arg0.result);
                        String jsonContent = arg0.result;
                        try {
                            JSONObject jo = new JSONObject(jsonContent);
                            // The server's msg is shown whatever the result code is. If msg or
                            // resultCode is missing, getString throws and control jumps to the
                            // catch, but the dialog is still stopped below.
                            String msg = jo.getString("msg");
                            ToastUtil.showLocalToast(
                                    AlterPassWordActivity.this, msg);
                            String resultCode = jo.getString("resultCode");
                            // On success the saved phone number, password, user id, verify flag
                            // and login flag are reset and the preferences are cleared. Then
                            // LoginActivity is started so the user logs in with the new password.
                            if (resultCode.equals("SUCCESS")) {
                                AlterPassWordActivity.this.finish();
                                SharedPreferencesUtils.setParam(
                                        AlterPassWordActivity.this, "phonenum",
                                        "");
                                SharedPreferencesUtils.setParam(
                                        AlterPassWordActivity.this, "password",
                                        "");
                                SharedPreferencesUtils.setParam(
                                        AlterPassWordActivity.this, "userid", "");
                                SharedPreferencesUtils.setParam(
                                        AlterPassWordActivity.this, "isVerify",
                                        "");
                                SharedPreferencesUtils.setParam(
                                        AlterPassWordActivity.this, "islogin",
                                        false);
                                SharedPreferencesUtils
                                        .clearData(AlterPassWordActivity.this);
                                Intent i = new Intent(
                                        AlterPassWordActivity.this,
                                        LoginActivity.class);
                                startActivity(i);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogHelper.stopProgressDlg();
                    }
                });
    }

    /**
     * Cancelling in onStop stops a pending request once the screen is no longer visible, so its
     * callbacks do not run after the user has left.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler1 != null) {
            handler1.cancel();
        }
    }
}
