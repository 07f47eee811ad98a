/*
 * Holds account, headImg, orderCount and dmCount as strings in a serializable bean, set through
 * the four-argument constructor or setters. The counts are text and nothing checks that they are
 * numeric.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class DistributionLogin implements Serializable{

	private String account;
	private String headImg;
	private String orderCount;
	private String dmCount;


	public DistributionLogin() {
		
	}

	/**
	 * orderCount and dmCount are adjacent String parameters, so passing them in the wrong order
	 * compiles and stores each count under the other name.
	 */
	public DistributionLogin(String account, String headImg, String orderCount, String dmCount) {
		super();
		this.account = account;
		this.headImg = headImg;
		this.orderCount = orderCount;
		this.dmCount = dmCount;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getAccount() {
		return account;
	}

	public String getDmCount() {
		return dmCount;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public void setDmCount(String dmCount) {
		this.dmCount = dmCount;
	}

	@Override
	public String toString() {
		// Prints dmCount before orderCount and headImg last, unlike the constructor order; nulls
		// show as 'null'.
		return "DistributionLogin{" + "account='" + account + '\'' + ", dmCount='" + dmCount + '\'' + ", orderCount='"
				+ orderCount + '\'' + ", headImg='" + headImg + '\'' + '}';
	}
}
