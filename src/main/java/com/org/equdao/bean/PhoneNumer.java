/*
 * Holds a number with two companion strings, eprice and phonefee, each set by the constructor or a
 * setter and printed together by toString.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class PhoneNumer implements Serializable {

    private String number;
    private String eprice;
    private String phonefee;
    
    public PhoneNumer(){}
    
	public PhoneNumer(String number, String eprice, String phonefee) {
		this.number = number;
		this.eprice = eprice;
		this.phonefee = phonefee;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEprice() {
		return eprice;
	}

	public void setEprice(String eprice) {
		this.eprice = eprice;
	}

	public String getPhonefee() {
		return phonefee;
	}

	public void setPhonefee(String phonefee) {
		this.phonefee = phonefee;
	}

	@Override
	public String toString() {
		// Unquoted, so after the empty constructor this prints PhoneNumer [number=null,
		// eprice=null, phonefee=null].
		return "PhoneNumer [number=" + number + ", eprice=" + eprice + ", phonefee=" + phonefee + "]";
	}
   
   
}
