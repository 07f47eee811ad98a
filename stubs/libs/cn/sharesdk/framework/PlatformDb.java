/*
 * Plain stand-in for PlatformDb of ShareSDK (cn.sharesdk.framework): the signed-in user's profile,
 * which is empty here since the sign-in stand-in knows no user.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	public String exportData() {
		return "{}";
	}
}
