/*
 * One row of the command table, holding a queued request's type, action, parameters and execution
 * status.
 */
package com.melvenia.android.model.bean.table;

/**
 * 命令表（command）一行。
 * requestType：0 GET，1 POST，-1 本地 SQL；status：-1 未执行，1 执行成功，0 执行失败。
 */
public class CommandInfoTableDto {
	private int autoid;
	private int requestType;
	private int action;
	/**
	 * Stored as text exactly as given.
	 */
	private String params;
	/**
	 * Starts at -1, the not-yet-run status, so a newly built row stays pending until setStatus
	 * records 1 or 0.
	 */
	private int status = -1;

	public int getAutoid() {
		return autoid;
	}
	public void setAutoid(int autoid) {
		this.autoid = autoid;
	}
	public int getRequestType() {
		return requestType;
	}
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
