/*
 * Builds an Alipay order string from the builder's fields, signs it with the configured private
 * key and passes it to the SDK's PayTask on a new thread. The setters chain and are expected
 * before pay(), since getOrderInfo writes any unset field as the text null. When PayTask returns,
 * resultStatus and memo are pulled from its result string. The listener is then called on the UI
 * thread through the stored activity.
 */
package com.org.equdao.util;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：拼订单信息，交给 PayTask 支付，在主线程回调支付结果
 */
public class AliPay {

	public static class Builder {

		public interface PayCallBackListener {
			/**
			 * @param status       resultStatus 的数值（不是数字时为 0）
			 * @param resultStatus 9000 支付成功，8000 处理中，4000 失败，6001 取消，6002 网络出错
			 * @param progress     结果说明（memo）
			 */
			void onPayCallBack(int status, String resultStatus, String progress);
		}

		private Activity activity;
		private String SELLER;
		private String PARTNER;
		// PKCS#8, Base64: signs the order info.
		private String RSA_PRIVATE;
		private String notifyURL;
		private String subTitle;
		private String orderTitle;
		private String tradeOrderID;
		private String price;
		private PayCallBackListener payCallBackListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setSELLER(String SELLER) {
			this.SELLER = SELLER;
			return this;
		}

		public Builder setPARTNER(String PARTNER) {
			this.PARTNER = PARTNER;
			return this;
		}

		public Builder setRSA_PRIVATE(String RSA_PRIVATE) {
			this.RSA_PRIVATE = RSA_PRIVATE;
			return this;
		}

		public Builder setNotifyURL(String notifyURL) {
			this.notifyURL = notifyURL;
			return this;
		}

		public Builder setSubTitle(String subTitle) {
			this.subTitle = subTitle;
			return this;
		}

		public Builder setOrderTitle(String orderTitle) {
			this.orderTitle = orderTitle;
			return this;
		}

		public Builder setTradeOrderID(String tradeOrderID) {
			this.tradeOrderID = tradeOrderID;
			return this;
		}

		public Builder setPrice(String price) {
			this.price = price;
			return this;
		}

		public Builder setPayCallBackListener(PayCallBackListener payCallBackListener) {
			this.payCallBackListener = payCallBackListener;
			return this;
		}

		/**
		 * 支付在子线程进行，结果在主线程回调
		 */
		public void pay() {
			String info = getOrderInfo();
			// The signature covers exactly the getOrderInfo text, so nothing may be inserted
			// before the sign part; if signing fails, sign() gives "" and the order goes out with
			// an empty sign.
			final String orderInfo = info + "&sign=\"" + sign(info) + "\"&sign_type=\"RSA\"";
			new Thread() {
				public void run() {
					PayTask payTask = new PayTask(activity);
					// PayTask.pay blocks until the payment flow ends, which is why this runs on
					// its own thread.
					String result = payTask.pay(orderInfo, true);
					final String resultStatus = getValue(result, "resultStatus");
					final String memo = getValue(result, "memo");
					// For example "9000" becomes 9000, while a missing resultStatus comes back as
					// "" and the parse failure leaves 0.
					int status = 0;
					try {
						status = Integer.parseInt(resultStatus);
					} catch (NumberFormatException e) {
						status = 0;
					}
					final int statusCode = status;
					// Hands the result back on the main thread so the listener can touch views.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With no listener set, the result is dropped.
							if (payCallBackListener != null) {
								payCallBackListener.onPayCallBack(statusCode, resultStatus, memo);
							}
						}
					});
				}
			}.start();
		}

		/**
		 * 订单信息
		 */
		private String getOrderInfo() {
			StringBuilder sb = new StringBuilder();
			// Each value is wrapped in double quotes and the pairs are joined with &, the form
			// that is signed and sent.
			sb.append("partner=\"").append(PARTNER).append("\"");
			sb.append("&seller_id=\"").append(SELLER).append("\"");
			sb.append("&out_trade_no=\"").append(tradeOrderID).append("\"");
			sb.append("&subject=\"").append(orderTitle).append("\"");
			sb.append("&body=\"").append(subTitle).append("\"");
			sb.append("&total_fee=\"").append(price).append("\"");
			sb.append("&notify_url=\"").append(notifyURL).append("\"");
			sb.append("&service=\"mobile.securitypay.pay\"");
			sb.append("&payment_type=\"1\"");
			sb.append("&_input_charset=\"utf-8\"");
			return sb.toString();
		}

		/**
		 * 用 RSA_PRIVATE 对订单信息做 SHA1withRSA 签名，Base64 后 URL 编码；密钥不可用时为空字符串
		 */
		private String sign(String content) {
			try {
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
						new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
				signature.update(content.getBytes("UTF-8"));
				// NO_WRAP keeps line breaks out of the quoted value, and URL encoding keeps
				// characters such as + / = intact in the order string.
				return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}

		/**
		 * 从 resultStatus={...};memo={...};result={...} 中取出 key 的值，没有时为空字符串
		 */
		private static String getValue(String result, String key) {
			if (result == null) {
				return "";
			}
			for (String part : result.split(";")) {
				if (part.startsWith(key + "={") && part.endsWith("}")) {
					// For "memo={ok}" and key "memo", the prefix "memo={" is 6 characters, so the
					// substring from 6 to length−1 yields "ok".
					return part.substring(key.length() + 2, part.length() - 1);
				}
			}
			return "";
		}
	}
}
