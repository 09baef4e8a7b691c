/*
 * Holds the result of adding an address; data carries the new address id.
 */
package com.android.zkyc.mss.jsonbean;

public class MyAddressAddInfo {

	public int code;
	public String data; // 新增地址返回的新地址的ID
	public String info; // 提示信息

}
