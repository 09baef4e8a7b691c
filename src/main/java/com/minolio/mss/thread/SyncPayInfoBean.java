/*
 * Gson-mapped sync pay reply, holding only a message and a string status code.
 */
package com.minolio.mss.thread;

public class SyncPayInfoBean {
	public String info;
	public String code;
}
