/*
 * Plain stand-in for IWXAPI of the WeChat SDK (com.tencent.mm.sdk.openapi); WXAPIFactory makes the
 * billing stand-in behind it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
