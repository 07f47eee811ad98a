/*
 * Plain stand-in for the WeChat friends platform of ShareSDK (cn.sharesdk.wechat.friends): only its
 * name, for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
