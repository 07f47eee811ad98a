/*
 * Serializable pair of an order serial number and an image, both strings.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class SmartNumberSaveOrder implements Serializable {

	/**
	 * A fixed version id keeps stored instances readable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String serialNumber;//订单号
	private String img;//图片

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
