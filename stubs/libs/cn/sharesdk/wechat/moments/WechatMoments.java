/*
 * Plain stand-in for the WeChat moments platform of ShareSDK (cn.sharesdk.wechat.moments): only its
 * name, for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
