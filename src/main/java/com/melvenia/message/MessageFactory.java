/*
 * Builds Message objects whose payload is a string-keyed map, pairing an action with field values.
 * Log messages store enum codes from toInt, with a null ChannelEnum stored as "-1"; quality
 * messages store the channel's toString under keys owned by OperatorQualityExcute, so that
 * executor reads back exactly these entries. CreateQualityMessage builds a message and immediately
 * dispatches it through MessageRoute, so MessageRoute.init must have run first.
 */
package com.melvenia.message;

import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.android.proxy.log.LogChannelFirstEnum;
import com.melvenia.android.proxy.log.LogChannelSecondEnum;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.common.ChannelEnum;

import java.util.HashMap;

public class MessageFactory {
	
	/**
	 * Short form for log messages with no second-level channel: forwards
	 * LogChannelSecondEnum.NONE.
	 */
	public static Message createMessage(ChannelEnum channel,MessageAction messageAction, LogChannelEnum channelEnum, LogChannelFirstEnum firstEnum,
			LogMoveActionEnum moveEnum, String otherInfo) {
		return createMessage(channel,messageAction, channelEnum, firstEnum, LogChannelSecondEnum.NONE,
				moveEnum, otherInfo);
	}
	
	public static Message createMessage(ChannelEnum channel,MessageAction messageAction, LogChannelEnum channelEnum, LogChannelFirstEnum firstEnum,
			LogChannelSecondEnum secondEnum, LogMoveActionEnum moveEnum, String otherInfo) {
		HashMap<String, String> messageMap = new HashMap<String, String>();
		if(channel==null)
			messageMap.put("ChannelEnum", "-1");
		else 
			messageMap.put("ChannelEnum", "" + channel.toInt());
		// Only ChannelEnum is null-checked; channelEnum, firstEnum, secondEnum and moveEnum are
		// dereferenced directly and must be non-null. The move action is stored by toString, not
		// toInt.
		messageMap.put("LogChannelEnum", "" + channelEnum.toInt());
		messageMap.put("LogChannelFirstEnum", "" + firstEnum.toInt());
		messageMap.put("LogChannelSecondEnum", "" + secondEnum.toInt());
		messageMap.put("LogMoveActionEnum", moveEnum.toString());
		messageMap.put("otherInfo", otherInfo);
		return createMessage(messageAction, messageMap);
	}

	public static Message createMessage(MessageAction messageAction,
			HashMap<String, String> messageMap) {
		Message msg = new Message();
		msg.messageAction = messageAction;
		msg.messageMap = messageMap;
		return msg;
	}

	public static void CreateQualityMessage(MessageAction messageAction,
			LogChannelEnum channelEnum, String excuteAction, String excuteTime,
			String otherInfo) {
			MessageRoute.handleMessage(createQualityMessage( messageAction,
					channelEnum, excuteAction, excuteTime ,otherInfo));
		
	}
	
	public static Message createQualityMessage(MessageAction messageAction,
			LogChannelEnum channelEnum, String excuteAction, String excuteTime,
			String otherInfo) {
		HashMap<String, String> messageMap = new HashMap<String, String>();
		// A null channel becomes "-1"; the three strings are stored as given, null included, and
		// makeMsg later writes null values as empty fields.
		if(channelEnum==null)
			messageMap.put(OperatorQualityExcute.LogChannel, "-1");
		else 
			messageMap.put(OperatorQualityExcute.LogChannel, channelEnum.toString());
		messageMap.put(OperatorQualityExcute.ExcuteAction, excuteAction);
		messageMap.put(OperatorQualityExcute.ExcuteTime, excuteTime);
		messageMap.put(OperatorQualityExcute.OtherInfo, otherInfo);
		return createMessage(messageAction, messageMap);
	}
	
}
