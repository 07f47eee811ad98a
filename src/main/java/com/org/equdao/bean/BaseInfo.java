/*
 * Generic id-and-name pair: the no-argument constructor leaves both null, while the two-argument
 * one fills them at once.
 */
package com.org.equdao.bean;

public class BaseInfo {

	private String id;
	private String name;

	public BaseInfo() {

	}

	public BaseInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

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
