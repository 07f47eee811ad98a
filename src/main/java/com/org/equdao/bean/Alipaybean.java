/*
 * Read-only nesting of the payment parameter reply: getData().getParams() reaches five order
 * fields, all strings. If the data or params level is missing, that getter returns null, so a
 * chained call such as getData().getParams().getTotal_fee() throws.
 */
package com.org.equdao.bean;

/**
 * 支付宝支付参数（Gson 按字段名解析）：{"data":{"params":{notify_url, body, subject, out_trade_no, total_fee}}}
 */
public class Alipaybean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private ParamsBean params;

		public ParamsBean getParams() {
			return params;
		}
	}

	/**
	 * Amounts such as total_fee stay strings; no numeric parsing happens here.
	 */
	public static class ParamsBean {
		private String notify_url;
		private String body;
		private String subject;
		private String out_trade_no;
		private String total_fee;

		public String getNotify_url() {
			return notify_url;
		}

		public String getBody() {
			return body;
		}

		public String getSubject() {
			return subject;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getTotal_fee() {
			return total_fee;
		}
	}
}
