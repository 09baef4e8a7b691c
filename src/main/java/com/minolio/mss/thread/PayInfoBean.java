/*
 * Gson-mapped pay reply: message, string status code, order URL data.
 */
package com.minolio.mss.thread;

public class PayInfoBean {
	public String info;
	public String code;

	public data data;

	public static class data {
		public String url;
		public String order_no;
	}
}
