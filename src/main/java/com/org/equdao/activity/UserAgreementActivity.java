/*
 * Opens AgreementActivity's page with the title fixed to 用户协议, placed in the intent before the
 * parent's onCreate runs.
 */
package com.org.equdao.activity;

import android.os.Bundle;

/**
 * 注册页的《e渠道协议》：AgreementActivity显示用户协议
 */
public class UserAgreementActivity extends AgreementActivity {
	public static final String TAG = "UserAgreementActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AgreementActivity必须收到title
		getIntent().putExtra("title", "用户协议");
		super.onCreate(savedInstanceState);
	}
}
