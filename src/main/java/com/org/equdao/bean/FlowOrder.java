/*
 * Serializable order holding just an id and an amount, both strings.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class FlowOrder implements Serializable {

	/**
	 * Fixed version id; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;//订单id
	private String orderAmount;//订单金额

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
}
