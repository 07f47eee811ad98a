/*
 * Holds a single string, officalMes, with an empty and a one-argument constructor, accessors, and
 * a toString that quotes the value.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class PublicMessage implements Serializable{
	
    private String officalMes;
 
    public  PublicMessage(){}

	public PublicMessage(String officalMes) {
		this.officalMes = officalMes;
	}

	public String getOfficalMes() {
		return officalMes;
	}

	public void setOfficalMes(String officalMes) {
		this.officalMes = officalMes;
	}

	@Override
	public String toString() {
		return "PublicMessage{" +
				"officalMes='" + officalMes + '\'' +
				'}';
	}
}
