/*
 * Handler contract: each implementer processes a Message passed to excute.
 */
package com.melvenia.message;

/**
 * 消息处理者，由MessageRoute按消息类型分发
 */
public interface IMessageExcute {

	void excute(Message msg);
}
