/*
 * Shows a contact screen that fades in a banner and a text block when opened and copies the
 * address text to the clipboard on a long press.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.equdao.equdao.R;
import com.org.equdao.util.ToastUtil;

public class CollaborateActivity extends Activity implements View.OnClickListener {
    private TextView tv_emailaddress;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_banner;
    private LinearLayout text_layout;
    private AlphaAnimation mShowAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collaborate);
        initView();
        viewvisible();
    }
    /**
     * Both fades go from transparent to opaque: the banner over 1200 ms, the text block over 2200
     * ms, so the text finishes a second later. mShowAction is reassigned, so the field ends up
     * holding only the text animation.
     */
    private void viewvisible(){
        mShowAction = new AlphaAnimation(0, 1);
        mShowAction.setDuration(1200);
        iv_banner.startAnimation(mShowAction);
        iv_banner.setVisibility(View.VISIBLE);
        mShowAction = new AlphaAnimation(0, 1);
        mShowAction.setDuration(2200);
        text_layout.startAnimation(mShowAction);
        text_layout.setVisibility(View.VISIBLE);
    }

    private void initView() {
        tv_emailaddress = (TextView) findViewById(R.id.tv_emailaddress);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        text_layout = (LinearLayout) findViewById(R.id.text_layout);
        tv_emailaddress.setOnClickListener(this);
        // A long press copies the trimmed address text and shows a toast; returning true keeps the
        // ordinary click listener from also firing for the same press.
        tv_emailaddress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_emailaddress.getText().toString().trim());
                ToastUtil.showToast(CollaborateActivity.this,"已复制");
                return true;   //返回true表示已消费长按事件
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Only back_single_iv finishes the activity; taps on the address view fall to default and
        // do nothing.
        switch (view.getId()) {
            case R.id.back_single_iv:
                finish();
                break;

            default:
                break;
        }
    }
}
