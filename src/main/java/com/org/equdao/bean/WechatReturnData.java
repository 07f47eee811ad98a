/*
 * Pair of profile picture and nickname strings, both null until the setters run.
 */
package com.org.equdao.bean;

public class WechatReturnData {

	private String icon;//微信头像
	private String nickname;//微信昵称

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
