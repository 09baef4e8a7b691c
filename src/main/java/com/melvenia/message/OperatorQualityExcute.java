/*
 * Turns quality messages into one pipe-separated line and pushes it onto an in-memory stack.
 * excute reads the four map entries written by MessageFactory.createQualityMessage under the key
 * constants below, and makeMsg joins them as channel|action|time|other.
 */
package com.melvenia.message;

import java.util.Stack;

public class OperatorQualityExcute implements IMessageExcute {

    private static final String tag ="OperatorQualityExcute";

	public static final String OtherInfo = "otherInfo";
	public static final String ExcuteTime = "excuteTime";
	public static final String ExcuteAction = "excuteAction";
	public static final String LogChannel = "logChannel";
	
	String  logChannel;
	String  excuteAction;
	String  excuteTime;
	String  otherInfo;
	
	StringBuffer mBuffer=null;

	private final String LOGIN_TYPE = "1";//已登录状态
	private final String VISITOR_TYPE = "0";//未登录状态
	
    private final Stack<String> logStack = new Stack<String>();

	public OperatorQualityExcute() {
	}

	@Override
	public void excute(Message msg) {
		String logChannel=msg.messageMap.get(LogChannel);
		String excuteAction=msg.messageMap.get(ExcuteAction);
		String excuteTime=msg.messageMap.get(ExcuteTime);
		String otherInfo=msg.messageMap.get(OtherInfo);
		
		makeMsg(logChannel,excuteAction,excuteTime,otherInfo);
	}

	/**
	 * 方法功能：将日志通道、执行动作、执行时间和其他信息以"|"分隔收集到mBuffer中，并压入日志栈
	 */
	private void makeMsg(String logChannel,
			String excuteAction, String excuteTime, String otherInfo) {
		// A fresh buffer per message, so a line never carries text from earlier messages; null
		// parts leave their slot empty while all three separators stay, e.g. channel "A", action
		// null, time "12", other null gives "A||12|".
		mBuffer=new StringBuffer();
		//加日志通道
		if(logChannel!=null){
			mBuffer.append(logChannel);
		}
		mBuffer.append("|");
		//加执行动作
		if(excuteAction!=null){
			mBuffer.append(excuteAction);
		}
		mBuffer.append("|");
		//加task执行时间
		if(excuteTime!=null){
			mBuffer.append(excuteTime);
		}
		mBuffer.append("|");
		//加其他
		if(otherInfo!=null){
			mBuffer.append(otherInfo);
		}
		
		add2Stack(mBuffer.toString()); 
	}
	
	private void add2Stack(String msg) {
        logStack.add(msg);
    }

}
