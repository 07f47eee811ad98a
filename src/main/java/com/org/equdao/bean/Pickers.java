/*
 * Display text and id for one entry, fixed at construction because only getters are offered.
 */
package com.org.equdao.bean;

/**
 * 滚动选择器的一项
 */
public class Pickers {

	private String showConetnt;//显示的内容
	private String showId;//对应的id

	public Pickers(String showConetnt, String showId) {
		this.showConetnt = showConetnt;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showConetnt;
	}

	public String getShowId() {
		return showId;
	}
}
