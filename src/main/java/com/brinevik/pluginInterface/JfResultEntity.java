/*
 * Server result holding a code, a message and a points hint, all set through the constructor.
 */
package com.brinevik.pluginInterface;

/**
 * 带积分提示的服务端结果：结果码（0 成功）、消息、积分提示
 */
public class JfResultEntity {

	public int resCode = 0;
	public String resMsg = "";
	public String jfHint = "";

	public JfResultEntity(int resCode, String resMsg, String jfHint) {
		this.resCode = resCode;
		this.resMsg = resMsg;
		this.jfHint = jfHint;
	}
}
