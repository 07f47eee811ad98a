/*
 * Serializable summary of a saved order: serial number, image, title, amount and product count,
 * all strings.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class UniversalSaveOrder implements Serializable {

	/**
	 * A fixed version id keeps stored instances readable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String serialNumber;//订单号
	private String img;//图片
	private String title;//标题
	private String orderAmount;//订单金额
	/**
	 * Count and amount are both text, so any total derived from them needs parsing first.
	 */
	private String productCount;//数量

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}
}
