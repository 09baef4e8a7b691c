/*
 * Gson-mapped Alipay reply: message, numeric status code, signed order data.
 */
package com.minolio.mss.thread;

public class AliPayInfoBean {
	public String info;
	public int code;

	public data data;

	public static class data {
		public String sign;
		public String order_no;
	}
}
