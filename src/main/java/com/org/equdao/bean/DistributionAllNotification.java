/*
 * Serializable message entry with id, text, creation time and read status.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class DistributionAllNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mId;//消息id
	private String mes;//消息内容
	private String createTime;//时间
	private String readStatus;//0未读 1已读

	public DistributionAllNotification() {

	}

	/**
	 * Sets only the message text; id, time and status stay null.
	 */
	public DistributionAllNotification(String mes) {
		this.mes = mes;
	}

	/**
	 * The accessors keep the field's lowercase m, as getmId and setmId, so callers have to use
	 * that exact spelling.
	 */
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
