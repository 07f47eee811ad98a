/*
 * Plain stand-in for the Sina Weibo platform of ShareSDK (cn.sharesdk.sina.weibo): only its name,
 * for ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
