/*
 * Plain stand-in for PayReq of the WeChat SDK (com.tencent.mm.sdk.modelpay): the payment request
 * that the app fills in and IWXAPI.sendReq hands over.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
