/*
 * Plain stand-in for Platform of ShareSDK (cn.sharesdk.framework): share() takes the params, logs
 * them and reports completion to the listener; nothing is sent anywhere. A user request (showUser)
 * completes with an empty profile, as a sign-in stand-in knows no user.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + " share: " + params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	private static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();

	public void showUser(String account) {
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
		}
	}

	public PlatformDb getDb() {
		return db;
	}

	/** No account is stored here. */
	public void removeAccount() {
	}

	/** There is no sign-in here, single or not. */
	public void SSOSetting(boolean disable) {
	}

	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setExtInfo(String extInfo) {
			params.put("extInfo", extInfo);
		}

		public void setFilePath(String filePath) {
			params.put("filePath", filePath);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setVenueName(String venueName) {
			params.put("venueName", venueName);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		@Override
		public String toString() {
			return params.toString();
		}
	}
}
