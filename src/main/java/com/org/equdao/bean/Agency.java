/*
 * Plain data holder for a mobile number and a registration time, both kept as strings with
 * matching getters and setters.
 */
package com.org.equdao.bean;

public class Agency {

	private String mobile;//手机号
	private String registerTime;//注册时间

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}
