/*
 * Registers an account: the user types a password twice, it is validated locally, and the mobile
 * number and verification code passed in the intent are posted with a salted MD5 of the password.
 * On a SUCCESS response the form is hidden and a success panel is shown in its place; any other
 * result shows a toast.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.MD5;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSetActivity extends Activity implements View.OnClickListener{
    private Button btn_sure;
    private ImageView iv_back;
    private ClearEditText mCet_password;
    private ClearEditText mCet_ensurePassword;
    private LinearLayout ll_all;
    private LinearLayout ll_success;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordset);
        initView();
    }

    private void initView() {
        this.iv_back = (ImageView) findViewById(R.id.back_single_iv);
        this.iv_back.setOnClickListener(this);
        this.tv_title = (TextView) findViewById(R.id.title_single_tv);
        this.tv_title.setText("设置密码");
        this.mCet_password = (ClearEditText) findViewById(R.id.et_password);
        this.mCet_ensurePassword = (ClearEditText) findViewById(R.id.et_ensurepassword);
        this.ll_all = (LinearLayout) findViewById(R.id.ll_all);
        this.ll_success = (LinearLayout) findViewById(R.id.ll_success);
        this.btn_sure = (Button) findViewById(R.id.btn_sure);
        this.btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                return;
            case R.id.btn_sure:
                // Checks run in order and stop at the first failure: each trimmed field must be at
                // least 6 characters, then the untrimmed texts must match exactly. For example,
                // "abcdef " and "abcdef" both pass the length checks but fail the match because of
                // the trailing space.
                if (this.mCet_password.getText().toString().trim().length() < 6) {
                    ToastUtil.showLocalToast(this, "密码不能少于6位");
                    return;
                } else if (this.mCet_ensurePassword.getText().toString().trim().length() < 6) {
                    ToastUtil.showLocalToast(this, "确认密码不能少于6位");
                    return;
                } else if (!this.mCet_password.getText().toString().equals(this.mCet_ensurePassword.getText().toString())) {
                    ToastUtil.showLocalToast(this, "两次输入密码不一致");
                    return;
                } else {
                    sendMessageToServer();
                    return;
                }
            default:
                return;
        }
    }

    // Registers the bound phone number with this password; on success switches to the success view.
    private void sendMessageToServer() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("originType", "AND7S8A9Z");
        params.addBodyParameter("mobile", getIntent().getStringExtra("mobile"));
        // The untrimmed text is hashed, so leading or trailing spaces change the value sent. The
        // plain password is not itself a request parameter.
        params.addBodyParameter("password", MD5.encodeByMd5AndSalt(this.mCet_password.getText().toString()));
        params.addBodyParameter("validCode", getIntent().getStringExtra("validCode"));
        // The referee field is always sent as an empty string.
        params.addBodyParameter("referee", "");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Command.REGIST_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showLocalToast(PasswordSetActivity.this, "服务器繁忙请稍候再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.result);
                    if (obj.getString("resultCode").equals("SUCCESS")) {
                        // 4 is View.INVISIBLE, so the form still takes up its layout space, and 0
                        // is View.VISIBLE. Any other resultCode shows the server's "msg" text
                        // instead.
                        ll_all.setVisibility(4);
                        ll_success.setVisibility(0);
                    } else {
                        ToastUtil.showLocalToast(PasswordSetActivity.this, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed gets the same message as a network failure.
                    ToastUtil.showLocalToast(PasswordSetActivity.this, "服务器繁忙请稍候再试");
                }
            }
        });
    }
}
