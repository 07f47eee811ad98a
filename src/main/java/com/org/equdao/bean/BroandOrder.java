/*
 * Serializable holder for a stored charge and a serial number, both kept as strings.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class BroandOrder implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after recompiling; changing it makes
	 * older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String storedCharge;//预存话费
	private String serialNumber;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getStoredCharge() {
		return storedCharge;
	}

	public void setStoredCharge(String storedCharge) {
		this.storedCharge = storedCharge;
	}

	/**
	 * Prints storedCharge alone, so a value of 50 gives BroandOrder{storedCharge='50'}; a null
	 * field prints as null through string concatenation.
	 */
	@Override
	public String toString() {
		return "BroandOrder{" +
				"storedCharge='" + storedCharge + '\'' +
				'}';
	}
}
