/*
 * City entry with id and name, the same shape as AllCity but kept as a separate type.
 */
package com.org.equdao.bean;

public class HotCity {

	private String id;//城市id
	private String name;//城市名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
