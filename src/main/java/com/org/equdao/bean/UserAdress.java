/*
 * Serializable delivery address with id, receiver name, phone, city, district, detailed address
 * and a default marker.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class UserAdress implements Serializable {

	/**
	 * A fixed version id keeps stored instances readable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String addressId;//地址id
	private String userName;//收货人
	private String phoneNo;//电话
	/**
	 * City and district are separate from the detailed address text, so a full address is built by
	 * joining them.
	 */
	private String city;//市
	private String district;//区
	private String addressName;//详细地址
	/**
	 * The default marker is a string, not a boolean, so its values depend on whoever sets it.
	 */
	private String flagTag;//默认地址标记

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getFlagTag() {
		return flagTag;
	}

	public void setFlagTag(String flagTag) {
		this.flagTag = flagTag;
	}
}
