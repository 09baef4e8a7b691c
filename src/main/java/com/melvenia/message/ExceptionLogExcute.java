/*
 * Receives ExceptionLog messages from MessageRoute's handler thread and discards them unprocessed.
 */
package com.melvenia.message;

public class ExceptionLogExcute  implements IMessageExcute {


	@Override
	public void excute(Message msg) {
	}
	
}
