/*
 * Plain stand-in for the QZone platform of ShareSDK (cn.sharesdk.tencent.qzone): only its name, for
 * ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
