/*
 * Holds a version string and a download location; any version comparison happens outside this
 * class.
 */
package com.org.equdao.bean;

public class UpDate {

	private String version;//最新版本号
	private String downUrl;//下载地址

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
