/*
 * Holds one monthly figure as a string; a sum of 12 prints as MyStatic{sum='12'}.
 */
package com.org.equdao.bean;

public class MyStatic {

	private String sum;//当月数值

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	@Override
	public String toString() {
		return "MyStatic{" +
				"sum='" + sum + '\'' +
				'}';
	}
}
