/*
 * Registered member entry with mobile number, registration time and career, each a string that
 * stays null until its setter runs.
 */
package com.org.equdao.bean;

public class DistributionRegister {

	private String mobile;//手机号
	private String registerTime;//注册时间
	private String career;//职业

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

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}
}
