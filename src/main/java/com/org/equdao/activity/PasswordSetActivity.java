package com.org.equdao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.equdao.equdao.R;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.ClearEditText;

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

    // Only switches to the success view; nothing is sent.
    private void sendMessageToServer() {
        this.ll_all.setVisibility(4);
        this.ll_success.setVisibility(0);
    }
}
