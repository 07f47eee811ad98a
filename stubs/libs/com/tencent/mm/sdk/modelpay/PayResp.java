/*
 * Plain stand-in for PayResp of the WeChat SDK (com.tencent.mm.sdk.modelpay): the answer to a
 * payment request (type 5, pay by WeChat).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
