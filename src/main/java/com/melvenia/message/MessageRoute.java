/*
 * Routes Message objects to per-action handlers on one background HandlerThread. init creates the
 * singleton, starts the thread and registers the three executors keyed by MessageAction.toInt;
 * handle posts each message with that code as what, and MessageHandler looks the executor up on
 * the looper thread. Calling handleMessage or getInstance before init finds no instance.
 */
package com.melvenia.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class MessageRoute {
	private static final String LOOPER_NAME = "MessageRoute";
	private static MessageRoute mMessageRoute = null;
	private HandlerThread mHandlerThread = null;;
	private MessageHandler mMessageHandler = null;
	private static HashMap<Integer, IMessageExcute> excuteMap = null;

	public class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the HandlerThread, so executors process messages one at a time in send
			// order; an action code with no registered executor has no entry here.
			excuteMap.get(msg.what).excute((Message)msg.obj);
		}
	}
	
	private MessageRoute() {
		mHandlerThread = new HandlerThread(LOOPER_NAME,
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		mMessageHandler = new MessageHandler(mHandlerThread.getLooper());
		excuteMap = new HashMap<Integer, IMessageExcute>();
	}
	
	public static MessageRoute getInstance(){
		return mMessageRoute;
	}

	public static void init() {
		if(mMessageRoute==null){
			mMessageRoute = new MessageRoute();
			excuteMap.put(MessageAction.OperatorLog.toInt(), new OperatorLogExcute());
			excuteMap.put(MessageAction.ExceptionLog.toInt(), new ExceptionLogExcute());
			excuteMap.put(MessageAction.Quality.toInt(), new OperatorQualityExcute());
			
		}
	}

	public void handle(Message msg) {
		android.os.Message sendMsg = mMessageHandler.obtainMessage();
		sendMsg.what = msg.messageAction.toInt();
		sendMsg.obj = msg;
		mMessageHandler.sendMessage(sendMsg);
	}
	
	public static void handleMessage(Message msg){
		mMessageRoute.handle(msg);
	}

}
