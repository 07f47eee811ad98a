/*
 * Shipping query result: a success flag, the tracking number, a state code and an ordered list of
 * trace points. Each trace point is a time and a description held in the nested TracesBean.
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流查询结果
 */
public class Expressbean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boolean getter is named isSuccess, following the JavaBeans convention, and it reads
	 * false until set.
	 */
	private boolean success;//查询是否成功
	private String logisticCode;//快递单号
	private String state;//2在途中 3已签收 4问题件
	/**
	 * Null until set; the getter returns the list itself, not a copy.
	 */
	private List<TracesBean> traces;//物流轨迹

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getLogisticCode() {
		return logisticCode;
	}

	public void setLogisticCode(String logisticCode) {
		this.logisticCode = logisticCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<TracesBean> getTraces() {
		return traces;
	}

	public void setTraces(List<TracesBean> traces) {
		this.traces = traces;
	}

	/**
	 * Static nested, so it can be built without an outer instance; it is Serializable too, because
	 * serializing the outer list writes each element.
	 */
	public static class TracesBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String acceptTime;//时间
		private String acceptStation;//描述

		public String getAcceptTime() {
			return acceptTime;
		}

		public void setAcceptTime(String acceptTime) {
			this.acceptTime = acceptTime;
		}

		public String getAcceptStation() {
			return acceptStation;
		}

		public void setAcceptStation(String acceptStation) {
			this.acceptStation = acceptStation;
		}
	}
}
