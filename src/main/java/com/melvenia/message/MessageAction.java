/*
 * toInt returns fixed codes 1 to 3, so reordering the constants leaves those codes unchanged.
 */
package com.melvenia.message;

/**
 * 消息类型，toInt为MessageRoute中处理者的键
 */
public enum MessageAction {

	/* 操作日志 */
	OperatorLog(1),
	/* 异常日志 */
	ExceptionLog(2),
	/* 质量日志 */
	Quality(3);

	private int value;

	private MessageAction(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
