package com.minolio.mss.thread;

import java.util.Map;

/**
 * 微信支付下单的返回数据: {code, info, data:{values:{...}}}。code 2000 成功, 否则显示 info;
 * values 是交给微信支付的参数 (名称到值), 原样保存。
 */
public class WXPayInfoBean {

	private int code;
	private String info;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private Map<String, String> values;

		public Map<String, String> getValues() {
			return values;
		}
	}
}
