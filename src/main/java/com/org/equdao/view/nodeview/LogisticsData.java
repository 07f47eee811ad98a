package com.org.equdao.view.nodeview;

/**
 * One node of the express trace: when (time) and what happened (context).
 */
public class LogisticsData {

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public LogisticsData setTime(String time) {
		this.time = time;
		return this;
	}

	public String getContext() {
		return context;
	}

	public LogisticsData setContext(String context) {
		this.context = context;
		return this;
	}
}
