/*
 * Reuses AdDetailActivity as a payment page: it copies the url extra into adUrl and fixes the
 * title to 支付 before the parent's onCreate runs.
 */
package com.org.equdao.activity;

import android.os.Bundle;

/**
 * 支付页面（易极付等网页收银台），extra：url
 */
public class PayActivity extends AdDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("adUrl", getIntent().getStringExtra("url"));
		getIntent().putExtra("title", "支付");
		super.onCreate(savedInstanceState);
	}
}
