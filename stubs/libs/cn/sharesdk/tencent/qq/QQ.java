/*
 * Plain stand-in for the QQ platform of ShareSDK (cn.sharesdk.tencent.qq): its name, for
 * ShareSDK.getPlatform, and its ShareParams.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {

	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}
}
