/*
 * Holds one log entry's text and numeric type; getNodeContent appends "|" and AppConfigDP.V on
 * every call.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.common.dataprovider.AppConfigDP;

public class LogNode {

	private String content;
	private int type;

	public LogNode(String content, int type) {

		this.content = content;
		this.type = type;

	}

	public String getNodeContent() {
		return content+"|"+AppConfigDP.V;
	}

	public int getNodeType() {
		return type;
	}

}
