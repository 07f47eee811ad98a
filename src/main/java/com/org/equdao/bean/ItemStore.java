/*
 * Serializable category entry with id, name and icon, all strings.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class ItemStore implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//类别id
	private String catagoryname;//类别名称
	private String icon;//类别图标

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatagoryname() {
		return catagoryname;
	}

	public void setCatagoryname(String catagoryname) {
		this.catagoryname = catagoryname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Lists all three fields: id 7, name Phones and icon a.png give ItemStore{id='7',
	 * catagoryname='Phones', icon='a.png'}.
	 */
	@Override
	public String toString() {
		return "ItemStore{" +
				"id='" + id + '\'' +
				", catagoryname='" + catagoryname + '\'' +
				", icon='" + icon + '\'' +
				'}';
	}
}
