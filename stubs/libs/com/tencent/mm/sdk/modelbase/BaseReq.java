/*
 * Plain stand-in for BaseReq of the WeChat SDK (com.tencent.mm.sdk.modelbase): a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
