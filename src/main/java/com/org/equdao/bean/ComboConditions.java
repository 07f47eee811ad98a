/*
 * Carries a condition text, a details link and a display flag, all as strings.
 */
package com.org.equdao.bean;

public class ComboConditions {

	private String conditions;//条件
	private String url;//详情链接
	/**
	 * The flag is text rather than a boolean, so the value 1 arrives as the string "1".
	 */
	private String isTrue;//1为不显示

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(String isTrue) {
		this.isTrue = isTrue;
	}
}
