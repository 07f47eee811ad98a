/*
 * Plain stand-in for BaseResp of the WeChat SDK (com.tencent.mm.sdk.modelbase): WeChat's answer,
 * with its error code (0 ok, -2 cancelled by the user) and the type of request it answers.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;

	public abstract int getType();
}
