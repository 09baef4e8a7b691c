/*
 * Result of a proxied request held as two string-keyed maps, one for header values and one for
 * body byte arrays; adding the same key twice replaces the earlier value.
 */
package com.brinevik.pluginInterface;

import java.util.HashMap;

/**
 * 代理请求的结果：响应头（如 Content-Code、Content-Length）和响应体字节
 */
public class ConnectEntity {

	public HashMap<String, String> headers = new HashMap<String, String>();

	public HashMap<String, byte[]> bodies = new HashMap<String, byte[]>();

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public void addBodyBytes(String key, byte[] value) {
		bodies.put(key, value);
	}
}
