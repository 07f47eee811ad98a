/*
 * Billing stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app): no payment can be made
 * here, so every payment answers unpaid (resultStatus 6001, cancelled by the user), never 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
