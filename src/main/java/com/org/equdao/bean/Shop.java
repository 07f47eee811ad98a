/*
 * Goods name and price pair; the price is a string, so it is shown or stored as given, without
 * parsing.
 */
package com.org.equdao.bean;

public class Shop {

	private String goodsname;//商品名称
	private String goodsprice;//商品价格

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}
}
