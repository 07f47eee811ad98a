/*
 * Holds one number record as nine String fields: ISP, goodNumber, phoneFare, productTypeId, simId,
 * simNumber, status, updateTime and usedExpired. It has an empty constructor, a nine-argument
 * constructor in field order, plain accessors, and a toString that lists all nine fields.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class SelectPhoneNum implements Serializable {
    private String ISP;
    private String goodNumber;
    private String phoneFare;
    private String productTypeId;
    private String simId;
    private String simNumber;
    private String status;
    private String updateTime;
    private String usedExpired;

    public SelectPhoneNum(){}
    
	/**
	 * iSP differs from the field ISP only in the case of the first letter, so the bare assignment
	 * reaches the field. The other parameters share their field names and need this.
	 */
	public SelectPhoneNum(String iSP, String goodNumber, String phoneFare, String productTypeId, String simId,
			String simNumber, String status, String updateTime, String usedExpired) {
		ISP = iSP;
		this.goodNumber = goodNumber;
		this.phoneFare = phoneFare;
		this.productTypeId = productTypeId;
		this.simId = simId;
		this.simNumber = simNumber;
		this.status = status;
		this.updateTime = updateTime;
		this.usedExpired = usedExpired;
	}


	public String getISP() {
		return ISP;
	}


	/**
	 * If this parameter were renamed ISP, it would shadow the field and the assignment would leave
	 * the field unchanged.
	 */
	public void setISP(String iSP) {
		ISP = iSP;
	}


	public String getGoodNumber() {
		return goodNumber;
	}


	public void setGoodNumber(String goodNumber) {
		this.goodNumber = goodNumber;
	}


	public String getPhoneFare() {
		return phoneFare;
	}


	public void setPhoneFare(String phoneFare) {
		this.phoneFare = phoneFare;
	}


	public String getProductTypeId() {
		return productTypeId;
	}


	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}


	public String getSimId() {
		return simId;
	}


	public void setSimId(String simId) {
		this.simId = simId;
	}


	public String getSimNumber() {
		return simNumber;
	}


	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}


	/**
	 * usedExpired is returned as the unparsed String that was stored; nothing here compares it
	 * with updateTime or with the clock.
	 */
	public String getUsedExpired() {
		return usedExpired;
	}


	public void setUsedExpired(String usedExpired) {
		this.usedExpired = usedExpired;
	}


	@Override
	public String toString() {
		return "SelectPhoneNum [ISP=" + ISP + ", goodNumber=" + goodNumber + ", phoneFare=" + phoneFare
				+ ", productTypeId=" + productTypeId + ", simId=" + simId + ", simNumber=" + simNumber + ", status="
				+ status + ", updateTime=" + updateTime + ", usedExpired=" + usedExpired + "]";
	}

	   
}
