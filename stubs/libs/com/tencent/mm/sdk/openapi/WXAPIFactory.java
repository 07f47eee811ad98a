/*
 * Plain stand-in for WXAPIFactory of the WeChat SDK (com.tencent.mm.sdk.openapi). Billing
 * stand-in: WeChat counts as installed, and a payment request starts the app's
 * <package>.wxapi.WXPayEntryActivity at once, as WeChat would on its return; handleIntent then
 * answers the payment with errCode -2 (cancelled by the user), so nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** Only stores its arguments: the context may not be attached yet. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {

		private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
		private static final int COMMAND_PAY_BY_WX = 5;

		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			String packageName = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_COMMAND_TYPE, COMMAND_PAY_BY_WX);
			intent.putExtra("appId", pay.appId);
			intent.putExtra("partnerId", pay.partnerId);
			intent.putExtra("prepayId", pay.prepayId);
			intent.putExtra("packageValue", pay.packageValue);
			intent.putExtra("nonceStr", pay.nonceStr);
			intent.putExtra("timeStamp", pay.timeStamp);
			intent.putExtra("sign", pay.sign);
			context.startActivity(intent);
			return true;
		}

		/** Answers an intent that sendReq made with an unpaid result; ignores any other intent. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = -2;
			resp.errStr = "用户取消";
			handler.onResp(resp);
			return true;
		}
	}
}
