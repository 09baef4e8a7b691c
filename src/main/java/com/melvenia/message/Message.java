/*
 * Mutable holder with public fields: a MessageAction and string key-value content.
 */
package com.melvenia.message;

import java.util.HashMap;

/**
 * 日志消息：类型与键值内容
 */
public class Message {

	public MessageAction messageAction;

	public HashMap<String, String> messageMap;
}
