/*
 * Holds three counts, distributorCount, orderCount and userCount, as strings in a serializable
 * bean. Callers must parse them before any arithmetic, and no setter checks that a value is
 * numeric or non-negative.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class DistributionClient implements Serializable{

	private String distributorCount;
	private String orderCount;
	private String userCount;
	
	
	
	public DistributionClient() {
		
	}
	
	/**
	 * Arguments are taken in the order distributor, order, user; all are Strings, so a swap
	 * compiles.
	 */
	public DistributionClient(String distributorCount, String orderCount, String userCount) {
		super();
		this.distributorCount = distributorCount;
		this.orderCount = orderCount;
		this.userCount = userCount;
	}



	public String getDistributorCount() {
		return distributorCount;
	}



	public void setDistributorCount(String distributorCount) {
		this.distributorCount = distributorCount;
	}



	public String getOrderCount() {
		return orderCount;
	}



	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}



	public String getUserCount() {
		return userCount;
	}



	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}



	@Override
	public String toString() {
		// Renders DistributionClient{...} with quoted values; a null count prints as 'null'.
		return "DistributionClient{" + "distributorCount='" + distributorCount + '\'' + ", orderCount='" + orderCount
				+ '\'' + ", userCount='" + userCount + '\'' + '}';
	}
	
	
	
	
}
