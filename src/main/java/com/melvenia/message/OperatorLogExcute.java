/*
 * Turns a stream of navigation messages into pipe-separated operation log records and pushes each
 * record onto logStack. excute pulls six string values out of the message map and passes them to
 * makeMsg. makeMsg maps the page code, picks a builder by action, and then refreshes
 * lastOpertorLogMap, the per-channel last position that later records append as their last field.
 * Jump actions (jumptopage, recomjumptopage) build no record but save their values in instance
 * fields; a later jumptopageend reads those fields to build a detail or sub-level record, and
 * changeValue clears the saved extra info once a detail record is pushed. Because of this shared
 * state, one instance must see a whole message sequence in order, and each record depends on what
 * earlier calls left in the map.
 */
package com.melvenia.message;

import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.android.proxy.log.LogChannelSecondEnum;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.common.ChannelEnum;
import com.brinevik.android.help.StringHelp;

import java.util.HashMap;
import java.util.Stack;

/**
 * Holds navigation state across excute calls: the values saved by the last jump, the last position
 * per channel, and the id of the last opened detail.
 */
public class OperatorLogExcute implements IMessageExcute{
	
	/**
	 * Message map keys read by excute. This one carries a numeric channel type that getRealChannel
	 * compares with ChannelEnum values, while the LogChannelEnum key carries the log channel code.
	 */
	public static final String LogChannel = "ChannelEnum";
	public static final String LogChannelEnum_2 = "LogChannelEnum";
	public static final String LogChannelFirstEnum = "LogChannelFirstEnum";
	public static final String LogChannelSecondEnum_2 = "LogChannelSecondEnum";
	public static final String LogMoveActionEnum_2 = "LogMoveActionEnum";
	/**
	 * Key for the extra info; its text after the last colon, or all of it when there is no colon,
	 * becomes the id part of positions.
	 */
	public static final String OtherInfo = "otherInfo";
	
	private static final String tag = "OperatorLogExcute";
	
	private String channelEnum;
	/**
	 * Channel of the most recent jump. Detail builders replace it with the mapped channel from
	 * getRealChannel, and makeDetailSlideMsg writes it as the first field of slide records.
	 */
	private String mChannel;
	
	/**
	 * Mapped page saved at the last jump; makeMsgNormal uses it, not the current page, in the
	 * position field.
	 */
	private String page;
	private String secondPage;
	/**
	 * Jump action saved at the last jump. Detail builders pass it to getRealAction, so a
	 * recomjumptopage gives a recommendation action and a jumptopage a go-to-detail action.
	 */
	private String action;
	/**
	 * Extra info saved at the last jump. Detail records append it to the last position, and
	 * changeValue sets it to null after a detail record is pushed so it is attached once.
	 */
	private String otherInfo;
	
	/**
	 * Receives every record built here through add2Stack, in the order the records are made.
	 */
	private final Stack<String> logStack;
	
	/**
	 * Id of the last detail record, set by changeValue from that record's otherInfo. Slide records
	 * use it as the id part, and recommendation actions use it as the last position.
	 */
	private String opusId;
	
	public static final String VISITOR_TYPE = "0";
	public static final String LOGIN_TYPE = "1";
	public static final String NONE_TYPE = "-1";
	/**
	 * "-1" marks an absent page, second page or channel throughout the comparisons below.
	 */
	public static final String NONE_INFO = "-1";
	/**
	 * Action values: the two jump actions save state, and jumptopageend consumes it.
	 */
	public static final String RECOMJUMPTOPAGE = "recomjumptopage";
	public static final String JUMPTOPAGE = "jumptopage";
	public static final String JUMPTOPAGEEND = "jumptopageend";

	/**
	 * Second page value of a detail page. Messages on it skip makeLastLog, and the topic and brand
	 * hall last-log methods handle jumptopageend on it instead.
	 */
	public static final String DETAILPAGE = "1000";
	/**
	 * Shared buffer that each builder replaces with a new StringBuffer before writing, so its
	 * content belongs to whichever builder ran last.
	 */
	StringBuffer mBuffer = null;
	/**
	 * Maps a channel code to its last position string, such as channel#page or channel#page#id;
	 * key "30" instead holds id#page for detail slides. Entries are written by the last-log
	 * methods and read as the fourth field of later records.
	 */
	private HashMap<String,String> 	lastOpertorLogMap = null;
	
	/**
	 * Origin channel (search, location, brand hall, picture show or topic) remembered when a
	 * detail is opened from it, so the detail record takes that channel's last position;
	 * changeValue resets it to NONE.
	 */
	private String otherDetailChannel = LogChannelEnum.NONE.toString();

	/**
	 * Starts with an empty map and stack, so the first record for any channel has no stored last
	 * position.
	 */
	public OperatorLogExcute() {
		super();
		lastOpertorLogMap = new HashMap<String, String>();
		logStack = new Stack<String>();
	}

	@Override
	public void excute(Message msg) {
		String channel = msg.messageMap.get(LogChannelEnum_2);
		String channelEnum = msg.messageMap.get(OperatorLogExcute.LogChannel);
		String page = msg.messageMap.get(OperatorLogExcute.LogChannelFirstEnum);
		String secondPage = msg.messageMap.get(OperatorLogExcute.LogChannelSecondEnum_2);
		String action = msg.messageMap.get(OperatorLogExcute.LogMoveActionEnum_2);
		String otherInfo = msg.messageMap.get(OperatorLogExcute.OtherInfo);

		makeMsg(channelEnum,channel,page,secondPage,action,otherInfo);
	}


	/**
	 * Dispatches one message by action. Jump actions only save their values; jumptopageend builds
	 * a sub-level record from them; DETAIL builds a slide record; any other action builds a
	 * same-level or channel-jump record. Afterwards makeLastLog runs for non-jump messages off the
	 * detail page, while detail-page end messages of topic and brand hall use their own variants.
	 */
	private void makeMsg(String channelEnum,String channel, String page,
			String secondPage, String action, String otherInfo) {
		// Location and picture show pages are mapped to other codes here; the raw page is still
		// used by the DETAIL branch, the sub-level checks on page and the topic and brand hall
		// last-log calls.
		String realPage = getRealPage(channel,page,secondPage);
		
		if(JUMPTOPAGE.equals(action) || RECOMJUMPTOPAGE.equals(action)) {   //跳子页存
			// No record is built now; these fields are read by the matching jumptopageend, so a
			// jump must come before its end message.
			this.channelEnum = channelEnum;
			this.mChannel = channel;
			this.page = realPage;
			this.secondPage = secondPage;
			this.action = action;
			this.otherInfo = otherInfo;
		}else{   
			if(JUMPTOPAGEEND.equals(action)){  //跳子页取
				// Both channel and mapped page are absent: build from the saved jump channel,
				// passing the current channel as the topic channel.
				if(NONE_INFO.equals(channel)&&NONE_INFO.equals(realPage)) {
					makeMsgSubLevel(channelEnum,mChannel,channel,realPage,secondPage,action,otherInfo);
				}
				// Topic and brand hall ends that have a page also build, so a detail opened inside
				// them gets its own record; ends from other channels with a page build nothing.
				if(LogChannelEnum.TOPIC.toString().equals(channel)&&!NONE_INFO.equals(page)){
					makeMsgSubLevel(channelEnum,mChannel,channel,realPage,secondPage,action,otherInfo);
				}
				if(LogChannelEnum.BRANDHALL.toString().equals(channel)&&!NONE_INFO.equals(page)){
					makeMsgSubLevel(channelEnum,mChannel,channel,realPage,secondPage,action,otherInfo);
				}
			}else if(LogMoveActionEnum.DETAIL.toString().equals(action)){
				// A slide with page "-1" builds no record and leaves the detail position as it
				// was.
				if(!NONE_INFO.equals(page)) {
					makeDetailSlideMsg(action,page);  
				}
			}
			else{
				// All remaining actions, including a null action, go through the channel-jump
				// test.
				makeRealMsg(channel,realPage,secondPage,action,otherInfo);
			}
		}
		
		// Refresh the channel's last position unless the message is on the detail page or is a
		// jump; a null second page counts as not the detail page. For example, a view of channel 7
		// page 2 with no otherInfo and no prior entry stores 7#2, if 7 is none of my site, search
		// or package bag.
		if(!DETAILPAGE.equals(secondPage) && !JUMPTOPAGE.equals(action) && !RECOMJUMPTOPAGE.equals(action)){
					makeLastLog(channel,realPage,secondPage,otherInfo);
				}else {
						// A topic detail end whose otherInfo has a topic: prefix records the
						// detail position through makeTopicLastLog with the raw page.
						if((secondPage!=null && secondPage.equals(DETAILPAGE))&&(action!=null && action.equals(JUMPTOPAGEEND))&&(channel!=null && channel.equals(LogChannelEnum.TOPIC.toString()))&&(otherInfo!=null && otherInfo.contains("topic:"))){
							makeTopicLastLog(channel, page, secondPage, otherInfo);
						}
					}
			// Brand hall detail ends are handled after the branch above; their second page is the
			// detail page, so makeLastLog has not also run for them.
			if((secondPage!=null && secondPage.equals(DETAILPAGE))&&(action!=null && action.equals(JUMPTOPAGEEND))&&(channel!=null && channel.equals(LogChannelEnum.BRANDHALL.toString()))&&(otherInfo!=null)){
				makeBrandLastLog(channel, page, secondPage, otherInfo);
			}
	}
	
	/**
	 * Builds mChannel|action|opusId#page|previous detail position, reading and then replacing the
	 * entry under key "30". With opusId 88 and page 3 after an entry of 88#1, the third field is
	 * 88#3, the fourth is 88#1, and the entry becomes 88#3 for the next slide. With no entry, the
	 * record ends in a bare |.
	 */
	private void makeDetailSlideMsg(String action, String page) {
		String channel = "30";
		mBuffer = new StringBuffer();
		mBuffer.append(mChannel);
		mBuffer.append("|");
		mBuffer.append(action);
		mBuffer.append("|");
		mBuffer.append(opusId +"#"+ page);
		mBuffer.append("|");
		
		String lastLog = lastOpertorLogMap.get(channel);
		if(lastLog != null) {
			mBuffer.append(lastLog);
		}
		add2Stack(mBuffer.toString());
		makeDetailLastLog(opusId,page);
	}

	/**
	 * Stores first#second under key "30", or first#1 when the second argument is null;
	 * makeCartoonMsgDetail uses the null form to reset a newly opened detail to position 1.
	 */
	private void makeDetailLastLog(String page,String otherInfo) {
		String  channel = "30";
			
		if(otherInfo == null) {
			lastOpertorLogMap.put(channel, page +"#"+ "1");
		}else{
			lastOpertorLogMap.put(channel, page +"#"+ otherInfo);
		}	
	}
	
	/**
	 * Chooses between a channel-jump record, which carries no position detail, and a same-level
	 * record.
	 */
	private void makeRealMsg(String channel, String page, String secondPage,
			String action, String otherInfo) {
		boolean channelJump = channelJump(channel,page,secondPage,otherInfo);
		
		if(channelJump) {
			makeChannelJumpMsg(channel,page,action,otherInfo);
		}else{
			makeMsgSameLevel(channel,page,secondPage,action,otherInfo);
		}
	}

	private String getDefaultInfomation() {
		return null;
	}

	/**
	 * Writes channel|action|channel| with an empty fourth field. Passing "-1" as second page makes
	 * getRealAction return View unless otherInfo contains more or the action is a more-page or
	 * search action.
	 */
	private void makeChannelJumpMsg(String channel, String page,
			String action, String otherInfo) {
		mBuffer = new StringBuffer();
		String realAction = getRealAction("",NONE_INFO,action,otherInfo);
		
		mBuffer.append(channel);
		mBuffer.append("|");
		mBuffer.append(realAction);
		mBuffer.append("|");
		mBuffer.append(channel);
		mBuffer.append("|");
		add2Stack(mBuffer.toString());
	}

	/**
	 * Builds channel|action|position|last position for moves inside a channel, and pushes it
	 * unless it repeats the channel's stored position. The position comes from otherInfo when
	 * present, otherwise from getRealSameLevelPage.
	 */
	private void makeMsgSameLevel(String channel, String page,
			String secondPage, String action, String otherInfo) {
		mBuffer = new StringBuffer();
		String realAction = getRealAction("",NONE_INFO,action,otherInfo);

		mBuffer.append(channel);
		mBuffer.append("|");
		mBuffer.append(realAction);
		mBuffer.append("|");


			String info = null;
			if(otherInfo != null) {
				// otherInfo containing "false" drops the record before anything is pushed.
				if(otherInfo.contains("false")) {
					return ;
				}

				// otherInfo of the form key:value contributes the text after the last colon;
				// without a colon, the whole string is used.
				int otherInfoStart = otherInfo.lastIndexOf(":");
				if(otherInfoStart >= 0) {
					boolean addOtherInfo = true;
					if(otherInfo.startsWith("firstPage:")) {  //firstPage: 开头时用其值作页码，不再追加第三项
						// For firstPage:3, the page becomes 3 and the position is channel#3. For
						// firstPage: with nothing after it, split drops the trailing empty piece,
						// so the flag stays true and the empty suffix is handled below.
						String[] stringTemp = otherInfo.split(":");
						if(stringTemp != null && stringTemp.length > 1) {
							page = stringTemp[1];
							addOtherInfo = false;
						}
					}

					// Example with channel 7 and otherInfo id:42: page "-1" gives 7#42, and page 2
					// gives 7#2#42.
					if(page.equals(NONE_INFO)) {
						if(addOtherInfo) {
							mBuffer.append(channel +"#"+ otherInfo.substring(otherInfoStart+1));
						}else{
							mBuffer.append(channel);
						}
					}else{
						if(addOtherInfo) {
							if (otherInfo.substring(otherInfoStart + 1) != null && !otherInfo.substring(otherInfoStart + 1).equals("")){  //避免空值出现在统计中
								mBuffer.append(channel +"#"+ page
										+"#"+ otherInfo.substring(otherInfoStart+1));
							}
							else {
								mBuffer.append(channel +"#"+ page);
							}
						}else{
							mBuffer.append(channel +"#"+ page);
						}
					}
				}else{
					// No colon: the whole otherInfo follows, as 7#abc or 7#2#abc; the second page
					// is not written in this branch.
					if(page.equals(NONE_INFO)) {
						mBuffer.append(channel +"#"+ otherInfo);
					}else{
						mBuffer.append(channel +"#"+ page +"#"+ otherInfo);
					}			
				}

			}else{
				// Only this branch sets info, so only records without otherInfo can be recognised
				// as repeats of the stored position below.
				String realPage = getRealSameLevelPage(channel,page,secondPage);
				mBuffer.append(channel +"#"+ realPage);

				info = channel +"#"+ realPage;
			}

			mBuffer.append("|");
			// The channel's stored position becomes the fourth field; when there is none yet, the
			// channel code alone is written instead.
			String realLastLog = getSameLevelLastLog(channel,realAction,info);

			if(realLastLog == null) {
				mBuffer.append(channel);
			}else{
				mBuffer.append(realLastLog);
			}

			// A record equal to the stored position is a repeat and is dropped unless the action
			// is GOTOMOREPAGE; action must be non-null when this part is evaluated. A stored value
			// of 16#1 also blocks the push unless the computed action is more.
			if(realLastLog == null || !realLastLog.equals(info)			
					|| action.equals(LogMoveActionEnum.GOTOMOREPAGE.toString())) {
				if((realLastLog == null || !realLastLog.equals("16#1") || realAction.equals("more")) == true) {
					add2Stack(mBuffer.toString());
				}
			}
	}
	
	/**
	 * For brand hall or topic with the action more and a computed info, returns info itself, so
	 * the fourth field repeats the third; otherwise returns the map entry, which may be null.
	 */
	private String getSameLevelLastLog(String channel, String realAction,
			String info) {
		String readLastLog = null;
		if(channel != null && channel.equals(LogChannelEnum.BRANDHALL.toString()) && realAction != null && realAction.equals("more")&&info!=null) { //更多动作时原样输出
			readLastLog = info;
		}else if(channel != null && channel.equals(LogChannelEnum.TOPIC.toString()) && realAction != null && realAction.equals("more")&&info!=null){//更多动作时原样输出
			readLastLog = info;
		}
		else{
			readLastLog = lastOpertorLogMap.get(channel);
		}
		return readLastLog;
	}

	/**
	 * Position for a same-level record without otherInfo. For topic or brand hall with a second
	 * page, the middle of the stored entry is kept and the second page appended: 9#2#5 with second
	 * page 4 gives 2#4. With no entry, the result is empty. secondPage must be non-null because
	 * every branch compares it.
	 */
	private String getRealSameLevelPage(String channel, String page,
			String secondPage) {
		String realPage = "";

		//专题的定位频道
		if(channel.equals(LogChannelEnum.TOPIC.toString())&& !secondPage.equals(NONE_INFO))
		{
			String temp = lastOpertorLogMap.get(channel);
			if(temp!=null)
			{
				// Requires an entry with at least two '#', since the substring runs from after the
				// first '#' to before the last one.
				realPage=temp.substring(temp.indexOf("#")+1,temp.lastIndexOf("#"))+"#"+secondPage;
			}
		}
		//广播的定位频道
		else if(channel.equals(LogChannelEnum.BRANDHALL.toString())&& !secondPage.equals(NONE_INFO)){
			String temp = lastOpertorLogMap.get(channel);
			if(temp!=null)
			{
				try
				{
					// An entry with a single '#', such as 11#1, puts the end index before the
					// start; the exception is caught and the position stays empty.
					realPage=temp.substring(temp.indexOf("#")+1,temp.lastIndexOf("#"))+"#"+secondPage;
				}catch(Exception ex){ex.printStackTrace();}
			}
		}else if(channel.equals(LogChannelEnum.PICTURE_SHOW.toString())&& !secondPage.equals(NONE_INFO)){
			// Picture show uses the page mapped from its second page code.
			realPage = getRealPage(channel,page,secondPage);
		}
		else{
			if(page.equals(NONE_INFO)) {
				if(!secondPage.equals(LogChannelSecondEnum.NONE.toString())) {
					
				}
			}

			// Example: page 2 with second page 4 gives 2#4; a NONE second page or an absent page
			// gives the page alone.
			if(secondPage.equals(LogChannelSecondEnum.NONE.toString()) || page.equals(NONE_INFO)) {
				realPage = page;
			}else{
				realPage = page +"#"+ secondPage;
			}
		}	
		return realPage;
	}
	
	/**
	 * channel is the saved jump channel and tipicChannel the current message's channel. Detail
	 * pages build a detail record; other pages build a plain sub-level record.
	 */
	private void makeMsgSubLevel(String channelEnum,String channel, String tipicChannel,String page,
			String secondPage, String action, String otherInfo) {
		if(secondPage.equals(DETAILPAGE)) {
			makeMsgDetail(channelEnum,channel,tipicChannel,page,secondPage,action,otherInfo);
		}else{
			makeMsgNormal(channelEnum,channel,page,secondPage,action,otherInfo);
		}	
	}
	
	/**
	 * Builds nothing when no jump has saved a channel. A topic detail needs a topic current
	 * channel, a second page and a topic: prefix in otherInfo. A brand hall current channel alone
	 * selects the brand form, and anything else takes the cartoon form.
	 */
	private void makeMsgDetail(String channelEnum,String channel,String topicChannel, String page,
			String secondPage, String action, String otherInfo) {
		if(channel != null){
			boolean topicDetail = getTopicDetail(channel,topicChannel,secondPage,otherInfo);
			boolean brandDetail = getBrandDetail(channel,topicChannel,secondPage,otherInfo);
			if(topicDetail){
				makeTopicMsgDetail(channelEnum,channel,topicChannel,page,secondPage,action,otherInfo);
			}else if(brandDetail){
				makeBrandMsgDetail(channelEnum,channel,topicChannel,page,secondPage,action,otherInfo);
			}else{
				makeCartoonMsgDetail(channelEnum,channel,page,secondPage,action,otherInfo);
			}
		}
	}
	
	/**
	 * Detail record: realChannel|action|otherInfo|last position plus the jump's extra info. Builds
	 * nothing when otherInfo is null, and in that case the saved jump values also stay for the
	 * next end message.
	 */
	private void makeCartoonMsgDetail(String channelEnum, String channel,
			String page, String secondPage, String action, String otherInfo) {

		String realChannel = getRealChannel(mChannel,channelEnum);
		boolean isFromeSearch = false;
		// When the jump came from search, location, brand hall, picture show or topic, that
		// channel's last position is used below instead of the mapped channel's.
		if(mChannel != null && mChannel.equals(LogChannelEnum.SEARCH.toString()) || 
				mChannel != null && mChannel.equals(LogChannelEnum.LOCALTION.toString()) ||
				(mChannel != null && mChannel.equals(LogChannelEnum.BRANDHALL.toString())) ||
				(mChannel != null && mChannel.equals(LogChannelEnum.PICTURE_SHOW.toString())) ||
				(mChannel != null && mChannel.equals(LogChannelEnum.TOPIC.toString())) ) {
			isFromeSearch = true;
			otherDetailChannel = mChannel;			
		}
		// From here on, mChannel holds the mapped channel, so later slide records start with it.
		mChannel = realChannel;

		// The saved jump action, not the end action, decides the action field.
		String realAction = getRealAction(realChannel,secondPage,this.action,otherInfo);

		mBuffer = new StringBuffer();
		mBuffer.append(mChannel);
		mBuffer.append("|");
		mBuffer.append(realAction);
		mBuffer.append("|");
		if(otherInfo != null){
			mBuffer.append(otherInfo);
			// Opening a detail resets the slide position under key "30" to otherInfo#1.
			makeDetailLastLog(otherInfo,null);
			
			mBuffer.append("|");
			
			String lastOpertorLog;
			if(isFromeSearch && !otherDetailChannel.equals(LogChannelEnum.NONE.toString())) {
				// Recommendation actions return opusId, the previous detail's id, instead of a map
				// entry.
				lastOpertorLog = getRealLastOpertorLog(realAction,otherDetailChannel);
			}else{
				lastOpertorLog = getRealLastOpertorLog(realAction,mChannel);
			}

				if(this.otherInfo != null && !this.otherInfo.equals("")) {
					//如果频道定位本身包含有两个#号，就把最后一项去掉。
					if(lastOpertorLog != null && lastOpertorLog.startsWith("12#1") && !lastOpertorLog.equals("12#1#1")){
						String[] logLastTemp = lastOpertorLog.split("#");
						if(logLastTemp != null && logLastTemp.length>2){
							mBuffer.append(lastOpertorLog.substring(0,lastOpertorLog.lastIndexOf("#"))+this.otherInfo);
						}else{
							// A stored 12#1 with no further part gets #extra appended, giving
							// 12#1#x for extra info x.
							mBuffer.append(lastOpertorLog +"#"+this.otherInfo);
						}
					}else{
						// StringHelp.isEmpty decides whether the extra info is written alone or
						// after the last position.
						if(StringHelp.isEmpty(lastOpertorLog)) {
							mBuffer.append(this.otherInfo);
						}else{
							mBuffer.append(lastOpertorLog +"#"+this.otherInfo);
						}
					}
				}else{
					// Without jump extra info, the last position is written as it is; a null
					// position appends the text null, as StringBuffer does for a null string.
					mBuffer.append(lastOpertorLog);
				}

			// changeValue runs before the push, so opusId becomes this detail's id and the jump
			// extra info is attached only once.
			changeValue(channelEnum,channel,page,secondPage,action,otherInfo);
			add2Stack(mBuffer.toString());
		}
	}
	
	/**
	 * Topic detail record: the first field is the current channel when it is a real code,
	 * otherwise the mapped channel. The third field depends on where the detail was opened.
	 */
	private void makeTopicMsgDetail(String channelEnum, String channel,String topicChannel,
			String page, String secondPage, String action, String otherInfo) {
				String realChannel = getRealChannel(mChannel,channelEnum);
				boolean isFromeSearch = false;
				if(mChannel != null && mChannel.equals(LogChannelEnum.SEARCH.toString()) || 
						mChannel != null && mChannel.equals(LogChannelEnum.LOCALTION.toString()) ||
						(mChannel != null && mChannel.equals(LogChannelEnum.BRANDHALL.toString())) ||
						(mChannel != null && mChannel.equals(LogChannelEnum.PICTURE_SHOW.toString())) ||
						(mChannel != null && mChannel.equals(LogChannelEnum.TOPIC.toString())) ) {
					isFromeSearch = true;
					otherDetailChannel = mChannel;			
				}
				mChannel = realChannel;
				String realAction = getRealAction(realChannel,secondPage,this.action,otherInfo);
				mBuffer = new StringBuffer();
		        //带topicchannel的频道
		        if(topicChannel!=null && !topicChannel.equals("")&& !topicChannel.equals("-1"))
		        {
					mBuffer.append(topicChannel);
		        }
		        else
		        {
		        	mBuffer.append(mChannel);
		        }
				mBuffer.append("|");
				mBuffer.append(realAction);
				mBuffer.append("|");
				String info="";
				if(otherInfo != null){
					        // Opened from the topic channel: the stored entry, keyed by the saved
					        // jump channel, is reused. 9#2#5#2 with otherInfo topic:77 gives
					        // 9#2#77#2, and a shorter entry such as 9#2 gives 9#2#77. With no
					        // entry, the third field stays empty.
					        if(otherDetailChannel.equals(LogChannelEnum.TOPIC.toString()) && !secondPage.equals(NONE_INFO))
					        {
					        	String temp = lastOpertorLogMap.get(channel);
					        	if(temp!=null)
					        	{
					        		String[] tempList = temp.split("#");
					        		if(tempList != null && tempList.length>3)
					        		{
						        		if(otherInfo.contains("topic:"))
						        		{
						        			String infoTemp=otherInfo.substring(otherInfo.indexOf(":")+1);
						        			info=tempList[0]+"#"+tempList[1]+"#"+infoTemp+"#2";
								        	
						        		}
						        		else
						        		{
						        		info=tempList[0]+"#"+tempList[1]+"#"+otherInfo+"#2";
						        		}
					        		}
					        		else
					        		{
					        			if(otherInfo.contains("topic:"))
						        		{
						        			String infoTemp=otherInfo.substring(otherInfo.indexOf(":")+1);
						        			info=temp+"#"+infoTemp;
								        	
						        		}
						        		else
						        		{
									    info=temp+"#"+otherInfo;
						        		}
					        		}

					        	}

					        }
					        else if(otherDetailChannel.equals(LogChannelEnum.PICTURE_SHOW.toString()) && !secondPage.equals(NONE_INFO))
							{
								if(otherInfo.contains("topic:"))
				        		{
				        			info=LogChannelEnum.TOPIC.toString()+"#1#"+otherInfo.substring(otherInfo.indexOf(":")+1);
						        	
				        		}
				        		else
				        		{
							    info=LogChannelEnum.TOPIC.toString()+"#"+1+"#"+otherInfo;
				        		}
							}else{
								// Opened anywhere else: the position is the id alone, taken after
								// the first colon of a topic: value.
								if(otherInfo.contains("topic:"))
				        		{
				        			info=otherInfo.substring(otherInfo.indexOf(":")+1);
								}
				        		else
				        		{
								    info=otherInfo;
				        		}
							}
				mBuffer.append(info);
				mBuffer.append("|");
				String lastOpertorLog;
					// The origin channel's entry is preferred, as in the cartoon form.
					if(isFromeSearch && !otherDetailChannel.equals(LogChannelEnum.NONE.toString())) {
						lastOpertorLog = getRealLastOpertorLog(realAction,otherDetailChannel);
					}else{
						lastOpertorLog = getRealLastOpertorLog(realAction,mChannel);
				    }
			mBuffer.append(lastOpertorLog);
			// A record whose position equals the last position plus extra info is a repeat: the
			// method returns before changeValue and the push, so the jump values stay set.
			if(this.otherInfo != null && !this.otherInfo.equals("")) {
				mBuffer.append("#" + this.otherInfo);	
				if(info.equals(lastOpertorLog +"#"+ this.otherInfo))
				{
					return;
				}

			}
			else
			{
				if(info.equals(lastOpertorLog))
				{
					return;
				}

			}
			changeValue(channelEnum,channel,page,secondPage,action,otherInfo);
			add2Stack(mBuffer.toString());
		}
	}
	
	/**
	 * Brand hall detail record built like the topic form, but otherInfo is used whole and a stored
	 * four-part entry is closed with #12 instead of #2. For example, 11#1#5#12 with otherInfo 8
	 * gives 11#1#8#12.
	 */
	private void makeBrandMsgDetail(String channelEnum, String channel,String topicChannel,
			String page, String secondPage, String action, String otherInfo) {
		String realChannel = getRealChannel(mChannel,channelEnum);
		boolean isFromeSearch = false;
		if(mChannel != null && mChannel.equals(LogChannelEnum.SEARCH.toString()) || 
				mChannel != null && mChannel.equals(LogChannelEnum.LOCALTION.toString()) ||
				(mChannel != null && mChannel.equals(LogChannelEnum.BRANDHALL.toString())) ||
				(mChannel != null && mChannel.equals(LogChannelEnum.PICTURE_SHOW.toString())) ||
				(mChannel != null && mChannel.equals(LogChannelEnum.TOPIC.toString())) ) {
			isFromeSearch = true;
			otherDetailChannel = mChannel;			
		}
		mChannel = realChannel;
		String realAction = getRealAction(realChannel,secondPage,this.action,otherInfo);
		mBuffer = new StringBuffer();
        //带topicchannel的频道
        if(topicChannel!=null && !topicChannel.equals("")&& !topicChannel.equals("-1"))
        {
			mBuffer.append(topicChannel);
        }
        else
        {
        	mBuffer.append(mChannel);
        }
		mBuffer.append("|");
		mBuffer.append(realAction);
		mBuffer.append("|");
		String info="";
		if(otherInfo != null){
		        if(otherDetailChannel.equals(LogChannelEnum.BRANDHALL.toString()) && !secondPage.equals(NONE_INFO))
		        {
		        	String temp = lastOpertorLogMap.get(channel);
		        	if(temp!=null)
		        	{
		        		String[] tempList = temp.split("#");
		        		if(tempList != null && tempList.length>3)
		        		{
		        		info=tempList[0]+"#"+tempList[1]+"#"+otherInfo+"#12";
		        		}
		        		else
		        		{
		        		info=temp+"#"+otherInfo;
		        		}
		        	}
		        }
		        else if(otherDetailChannel.equals(LogChannelEnum.PICTURE_SHOW.toString()) && !secondPage.equals(NONE_INFO))
				{
				    // Opened from picture show: the position is the brand hall code, page 1 and
				    // otherInfo.
				    info=LogChannelEnum.BRANDHALL.toString()+"#"+1+"#"+otherInfo;
				}else{
				    info=otherInfo;
				}	
			mBuffer.append(info);
			mBuffer.append("|");
			String lastOpertorLog;
				if(isFromeSearch && !otherDetailChannel.equals(LogChannelEnum.NONE.toString())) {
					lastOpertorLog = getRealLastOpertorLog(realAction,otherDetailChannel);
				}else{
					lastOpertorLog = getRealLastOpertorLog(realAction,mChannel);
			    }
		mBuffer.append(lastOpertorLog);
		// Same repeat check as the topic form: an equal position leaves the jump values in place
		// and pushes nothing.
		if(this.otherInfo != null && !this.otherInfo.equals("")) {
			mBuffer.append("#" + this.otherInfo);	
			if(info.equals(lastOpertorLog +"#"+ this.otherInfo))
			{
				return;
			}

		}
		else
		{
			if(info.equals(lastOpertorLog))
			{
				return;
			}

		}
		changeValue(channelEnum,channel,page,secondPage,action,otherInfo);
		add2Stack(mBuffer.toString());
	}
	}



	/**
	 * The first parameter is not read; the decision rests on the current channel, the second page
	 * and a topic: marker in otherInfo.
	 */
	private boolean getTopicDetail(String channel,String topicChannel,String secondPage,String otherInfo)
	{
		if((topicChannel!=null && secondPage!=null && otherInfo!=null)&&(topicChannel.equals(LogChannelEnum.TOPIC.toString()) && !secondPage.equals(NONE_INFO)&& otherInfo.contains("topic:")))
		{
			return true;
		}
		else
			return false;
	}
	/**
	 * True whenever the current channel is brand hall, whatever the other arguments hold.
	 */
	private boolean getBrandDetail(String channel,String topicChannel,String secondPage,String otherInfo)
	{
		if(topicChannel!=null &&topicChannel.equals(LogChannelEnum.BRANDHALL.toString()))
		{
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Sub-level record for a non-detail page: the mapped channel, the raw end action, a position
	 * built from the page saved at the jump, and the stored position of the jump channel as saved.
	 * It does not call changeValue, so the saved jump values remain.
	 */
	private void makeMsgNormal(String channelEnum, String channel, String page,
			String secondPage, String action, String otherInfo) {
		
		String realChannel = getRealChannel(mChannel,channelEnum);
		
		mChannel = realChannel;
		
		mBuffer = new StringBuffer();
		mBuffer.append(realChannel);
		mBuffer.append("|");
		mBuffer.append(action); 
		mBuffer.append("|");	
		if(otherInfo != null) {
			// Example: mapped channel 3, saved page 2 and otherInfo 9 give 3#2#9.
			mBuffer.append(realChannel +"#"+ this.page +"#"+ otherInfo);	
		}else{
			mBuffer.append(realChannel +"#"+ this.page);
		}
		mBuffer.append("|");
		mBuffer.append(lastOpertorLogMap.get(channel));
		
		add2Stack(mBuffer.toString());
	}

	/**
	 * A message counts as a channel jump when it has no page and carries no usable detail. Search,
	 * package bag, information, my site and setting with non-empty otherInfo stay same-level, as
	 * does picture show with a second page. Example: search with page "-1" and otherInfo kw is
	 * same-level, while the same message without otherInfo is a jump. channel must be non-null.
	 */
	private boolean channelJump(String channel, String page,
			String secondPage, String otherInfo) {
		if(//
				(page == null || page.equals(NONE_INFO) || page.equals("")) && //
				(!channel.equals(LogChannelEnum.SEARCH.toString()) || otherInfo == null || otherInfo.equals("")) && //
				(!channel.equals(LogChannelEnum.MY_PACKAGE_BAG.toString()) || otherInfo == null || otherInfo.equals("")) && //
				(!channel.equals(LogChannelEnum.INFORMATION.toString()) || otherInfo == null || otherInfo.equals("")) && //
				(!channel.equals(LogChannelEnum.MY_SITE.toString()) || otherInfo == null || otherInfo.equals("")) && //
				(!channel.equals(LogChannelEnum.SETTING.toString()) || otherInfo == null || otherInfo.equals("")) && //
				((!channel.equals(LogChannelEnum.PICTURE_SHOW.toString())) || (secondPage == null || secondPage.equals(NONE_INFO)))) {
			return true;
		}else{
			return false;
		}
			
	}
	
	/**
	 * Only otherInfo is used: it becomes opusId for later slide and recommendation records, and
	 * the jump's extra info and the origin channel are cleared.
	 */
	private void changeValue(String channelEnum, String channel,
			String page, String secondPage, String action, String otherInfo) {   
		opusId = otherInfo;
		this.otherInfo = null;
		otherDetailChannel = LogChannelEnum.NONE.toString();
	}

	/**
	 * When the numeric channel type matches cartoon, animation or theme, the log channel is
	 * replaced by that type's log code. Otherwise, or if either argument is null, the channel is
	 * returned unchanged.
	 */
	private String getRealChannel(String channel,String channelEnum) {
		if(channelEnum != null && channel != null) {
			if(channelEnum.equals(""+ ChannelEnum.CARTOON.toInt()) && !channel.equals(LogChannelEnum.CARTOON.toString())) {
				channel = LogChannelEnum.CARTOON.toString();
			}else if(channelEnum.equals(""+ ChannelEnum.ANIMATION.toInt()) && !channel.equals(LogChannelEnum.ANIMATION.toString())) {
				channel = LogChannelEnum.ANIMATION.toString();
			}else if(channelEnum.equals(""+ ChannelEnum.THEME.toInt()) && !channel.equals(LogChannelEnum.THEME.toString())){
				channel = LogChannelEnum.THEME.toString();
			}
		}
		return channel;
	}

	/**
	 * Location pages 1, 5 and 2 become 12, 13 and 14 and return at once. Picture show instead
	 * takes its page from the second page, with 12, 13 and 14 giving 1, 2 and 3. Other values pass
	 * through. channel must be non-null, and page too for location.
	 */
	private String getRealPage(String channel, String page, String secondPage) {
		if(channel.equals(LogChannelEnum.LOCALTION.toString())) {
			if(page.equals("1")) {
				page = "12";
				return page;
			}else{
				if(page.equals("5")) {
					page = "13";
					return page;
				}else{
					if(page.equals("2")) {
						page = "14";
						return page;
					}
				}
			}
		}
		
		if(channel.equals(LogChannelEnum.PICTURE_SHOW.toString())) {
			if(secondPage != null && secondPage.equals("12")) {
				page = "1";
			}else if(secondPage != null && secondPage.equals("13")){
				page = "2";
			}else if(secondPage != null && secondPage.equals("14")){
				page = "3";
			}
		}
			
		return page;
	}
		
	/**
	 * Recommendation actions point back to the previous detail through opusId; all other actions
	 * read the channel's stored position, which may be null.
	 */
	private String getRealLastOpertorLog(String realAction, String channel) {
		if((realAction != null && (realAction.equals(LogMoveActionEnum.RECOMMENDATIONBYCARTOON.toString()))) ||
				(realAction != null && (realAction.equals(LogMoveActionEnum.RECOMMENDATIONBYANIMATION.toString())))||
				(realAction != null && (realAction.equals(LogMoveActionEnum.RECOMMENDATIONBYTHEME.toString()))) 				
				) {
			return opusId;
		}else{
			return lastOpertorLogMap.get(channel);
		}
	}
	
	/**
	 * Order of precedence: otherInfo containing more gives GOTOMOREPAGE; a more-page or search
	 * action is kept; a second page of "-1" gives View; recomjumptopage on cartoon, animation or
	 * theme gives the matching recommendation action; jumptopage on those or on information gives
	 * the matching go-to-detail action; everything else becomes View. secondPage must be non-null
	 * past the search test, and realChannel must be non-null for jumptopage.
	 */
	private String getRealAction(String realChannel,String secondPage,String action,String otherInfo) {
		if(otherInfo != null && otherInfo.contains("more")){
			action = LogMoveActionEnum.GOTOMOREPAGE.toString();
		}else{

			if(action != null && action.equals(LogMoveActionEnum.GOTOMOREPAGE.toString())) {
				action = LogMoveActionEnum.GOTOMOREPAGE.toString();
			}else if(action != null && action.equals(LogMoveActionEnum.SEARCHBYHOTKEY.toString())||
						action != null && action.equals(LogMoveActionEnum.SEARCHBYKEY.toString())) {
				//用户点击搜索的动作
			}else{
				if(secondPage.equals(NONE_INFO)) {
					action = LogMoveActionEnum.View.toString();
				}
				else{
					if(action != null && action.equals(RECOMJUMPTOPAGE)) {
						if(realChannel != null && realChannel.equals(LogChannelEnum.CARTOON.toString())) {
							action = LogMoveActionEnum.RECOMMENDATIONBYCARTOON.toString();
							return action;
						}
						if(realChannel != null && realChannel.equals(LogChannelEnum.ANIMATION.toString())) {
							action = LogMoveActionEnum.RECOMMENDATIONBYANIMATION.toString();
							return action;
						}
						if(realChannel != null && realChannel.equals(LogChannelEnum.THEME.toString())) {
							action = LogMoveActionEnum.RECOMMENDATIONBYTHEME.toString();
							return action;
						}
					}
					if(action != null && action.equals(JUMPTOPAGE)) {
						if(realChannel.equals(LogChannelEnum.CARTOON.toString())) {
							action = LogMoveActionEnum.GOTODETAILBYCARTOON.toString();
							return action;
						}
						if(realChannel.equals(LogChannelEnum.ANIMATION.toString())) {
							action = LogMoveActionEnum.GOTODETAILBYANIMATION.toString();
							return action;
						}
						if(realChannel.equals(LogChannelEnum.THEME.toString())) {
							action = LogMoveActionEnum.GOTODETAILBYTHEME.toString();
							return action;
						}
						if(realChannel.equals(LogChannelEnum.INFORMATION.toString())) {
							action = LogMoveActionEnum.GOTODETAILBYINFORMATION.toString();
							return action;
						}
					}
					action = LogMoveActionEnum.View.toString();
				}
			}

		}
		return action;
	}

	private void add2Stack(String msg) {
		logStack.add(msg);
	}

	/**
	 * Updates the channel's stored position after a non-jump, non-detail message. On a first
	 * visit, the entry is channel#1 (channel#12 for location) or channel#page. It is the bare
	 * channel for my site, search and package bag, and also for setting when there is no page.
	 */
	private void makeLastLog(String channel,String  page, String secondPage,String otherInfo) {
		String lastLog = lastOpertorLogMap.get(channel);
		if(lastLog == null) {
			if(page.equals(NONE_INFO)) {
				if (!channel.equals(LogChannelEnum.MY_SITE.toString()) && !channel.equals(LogChannelEnum.SETTING.toString()) && 
						!channel.equals(LogChannelEnum.SEARCH.toString()) && !channel.equals(LogChannelEnum.MY_PACKAGE_BAG.toString())){
					if(channel.equals(LogChannelEnum.LOCALTION.toString())) {
						lastOpertorLogMap.put(channel,channel+"#12");
					}else{
						lastOpertorLogMap.put(channel,channel+"#1");
					}
				}else{
					lastOpertorLogMap.put(channel, channel);
				}
			}else{
				if(!channel.equals(LogChannelEnum.MY_SITE.toString()) && //
						!channel.equals(LogChannelEnum.SEARCH.toString()) && 
						!channel.equals(LogChannelEnum.MY_PACKAGE_BAG.toString())){
					lastOpertorLogMap.put(channel,channel+"#"+page);
				}
				else{
					lastOpertorLogMap.put(channel, channel);
				}		
			}
		}else{
			// With no page, only search and package bag take channel#otherInfo, and topic or brand
			// hall with nothing else reset to channel#1; other channels keep their entry.
			if(page.equals(NONE_INFO)) {
				if(channel.equals(LogChannelEnum.SEARCH.toString())){
					lastOpertorLogMap.put(channel,channel+"#"+otherInfo);
				}
				if(channel.equals(LogChannelEnum.MY_PACKAGE_BAG.toString())){
					lastOpertorLogMap.put(channel,channel+"#"+otherInfo);
				}
				if(channel.equals(LogChannelEnum.TOPIC.toString())&&page.equals(NONE_INFO)&&secondPage.equals(NONE_INFO)&&otherInfo==null)
				{
					lastOpertorLogMap.put(channel,channel+"#"+"1");
				}
				if(channel.equals(LogChannelEnum.BRANDHALL.toString())&&page.equals(NONE_INFO)&&secondPage.equals(NONE_INFO)&&otherInfo==null)
				{
					lastOpertorLogMap.put(channel,channel+"#"+"1");
				}
			}else{
				if(otherInfo == null) {
					// Brand hall with a second page replaces the last part: 11#2#3 with second
					// page 4 becomes 11#2#4. The entry equals lastLog, so it is non-null here, but
					// it must contain '#'.
					if(channel.equals(LogChannelEnum.BRANDHALL.toString())){
						if(secondPage!=null &&!secondPage.equals(NONE_INFO)) 
						{
							String temp=lastOpertorLogMap.get(channel);
							String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
							lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
						}
						else
						{
							lastOpertorLogMap.put(channel,channel+"#"+page);
						} 						
					}
					else if(channel.equals(LogChannelEnum.TOPIC.toString())&&secondPage!=null &&!secondPage.equals(NONE_INFO)&&!secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString()))
					{
						// Topic with a non-detail second page replaces the last part of its entry
						// the same way.
						String temp=lastOpertorLogMap.get(channel);
						String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
						lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
					}
					else
					{
						lastOpertorLogMap.put(channel,channel+"#"+page);
					}
				}else{
					if(otherInfo.contains("false")) { //含false时不记录
						
					}else{
						int otherInfoStart = otherInfo.lastIndexOf(":");
								// Setting keeps only its code.
								if(channel.equals(LogChannelEnum.SETTING.toString())) {
									lastOpertorLogMap.put(channel, channel);
								}else if(otherInfoStart >= 0) {
									// Topic with a key:value otherInfo: on the detail page the
									// entry becomes channel#page#value#2; on another second page
									// the last part is replaced; with no second page it is
									// channel#page#value, or channel#page when the value is empty.
									if(channel.equals(LogChannelEnum.TOPIC.toString()))
									{
										if(secondPage!=null && secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString())) {
											lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1)+"#2");
										}
										else if(secondPage!=null && !secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString()))
										{
											String temp=lastOpertorLogMap.get(channel);
											String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
											lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
										}
										else
										{
											if(otherInfo.substring(otherInfoStart+1) != null && !otherInfo.substring(otherInfoStart+1).equals(""))
											{ 
												lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1));
											}
											else
											{
												lastOpertorLogMap.put(channel,channel+"#"+page);
											}
										}
									}
									else
									{
									// Other channels store channel#page#value, for example 7#2#42
									// from id:42.
									lastOpertorLogMap.put(channel, channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1));
									}
								}
								else
								{
									// No colon: the whole otherInfo is stored, after the second
									// page when there is one, as 7#2#4#abc or 7#2#abc.
									if(secondPage != null && !secondPage.equals("-1")) {
										lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+secondPage+"#"+ otherInfo);	
									}else{
										lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo);		
									}
								}
					}
				}
			}
		}
	}
	/**
	 * Records the position for a topic detail end. makeMsg calls it only for the topic channel on
	 * the detail page with a topic: otherInfo, passing the raw page. For page 2 and topic:77, the
	 * entry becomes topic#2#77#2 whether or not one existed, and makeTopicMsgDetail later splits
	 * that four-part shape.
	 */
	private void makeTopicLastLog(String channel,String  page, String secondPage,String otherInfo) {
		String lastLog = lastOpertorLogMap.get(channel);
		// With no page, a first visit stores topic#1, and an existing entry is left as it is.
		if(lastLog == null) {
			if(page.equals(NONE_INFO)) {
				if (!channel.equals(LogChannelEnum.MY_SITE.toString()) && !channel.equals(LogChannelEnum.SETTING.toString()) && 
						!channel.equals(LogChannelEnum.SEARCH.toString())){
					if(channel.equals(LogChannelEnum.LOCALTION.toString())) {
						lastOpertorLogMap.put(channel,channel+"#12");
					}else{
						lastOpertorLogMap.put(channel,channel+"#1");
					}
				}else{
					lastOpertorLogMap.put(channel, channel);
				}
			}else{
				if(!channel.equals(LogChannelEnum.MY_SITE.toString()) && //
						!channel.equals(LogChannelEnum.SEARCH.toString()) ){
					if(otherInfo!=null )
					{
						int otherInfoStart = otherInfo.lastIndexOf(":");
						if(secondPage!=null && secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString())) {
							lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1)+"#2");
						}
						else
						{
						lastOpertorLogMap.put(channel,channel+"#"+page);
						}
					}
					else
					{
						lastOpertorLogMap.put(channel,channel+"#"+page);
					}
				}
				else{
					lastOpertorLogMap.put(channel, channel);
				}		
			}
		}else{
			if(page.equals(NONE_INFO)) {
				if(channel.equals(LogChannelEnum.SEARCH.toString())){
					lastOpertorLogMap.put(channel,channel+"#"+otherInfo);
				}
			}else{
				if(otherInfo == null) {
					if(channel.equals(LogChannelEnum.BRANDHALL.toString())){
						if(secondPage!=null &&!secondPage.equals(NONE_INFO)) 
						{
							lastOpertorLogMap.put(channel,channel+"#"+page+"#"+secondPage);
						}
						else
						{
							lastOpertorLogMap.put(channel,channel);
						}
						
					}else if(channel.equals(LogChannelEnum.TOPIC.toString())&&secondPage!=null &&!secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString()))
					{
						String temp=lastOpertorLogMap.get(channel);
						String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
						lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
					}
					else
					{
						lastOpertorLogMap.put(channel,channel+"#"+page);
					}
				}else{
					if(otherInfo.contains("false")) { //含false时不记录
						
					}else{
						int otherInfoStart = otherInfo.lastIndexOf(":");
								if(channel.equals(LogChannelEnum.SETTING.toString())) {
									lastOpertorLogMap.put(channel, channel);
								}else if(otherInfoStart >= 0) {
									if(channel.equals(LogChannelEnum.TOPIC.toString()))
									{
										if(secondPage!=null && secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString())) {
											lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1)+"#2");
										}
										else if(secondPage!=null && !secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString()))
										{
											String temp=lastOpertorLogMap.get(channel);
											String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
											lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
										}
										else
										{
											if(otherInfo.substring(otherInfoStart+1) != null && !otherInfo.substring(otherInfoStart+1).equals(""))
											{ 
												lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1));
											}
											else
											{
												lastOpertorLogMap.put(channel,channel+"#"+page);
											}
										}
									}
									else
									{
									lastOpertorLogMap.put(channel, channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1));
									}
								}
								else
								{
									if(secondPage != null && !secondPage.equals("-1")) {
										lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+secondPage+"#"+ otherInfo);	
									}else{
										lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo);		
									}
								}
					}
				}
			}
		}
	}
	
	/**
	 * Records the position for a brand hall detail end. makeMsg calls it only for the brand hall
	 * channel on the detail page with non-null otherInfo. For page 3 and id:5, the entry becomes
	 * brand#3#5#12 on a first visit or over an existing one. Without a colon, the whole otherInfo
	 * is kept, since lastIndexOf gives -1 and the substring starts at 0.
	 */
	private void makeBrandLastLog(String channel,String  page, String secondPage,String otherInfo) {
		String lastLog = lastOpertorLogMap.get(channel);
		if(lastLog == null) {
			if(page.equals(NONE_INFO)) {
				if (!channel.equals(LogChannelEnum.MY_SITE.toString()) && !channel.equals(LogChannelEnum.SETTING.toString()) && 
						!channel.equals(LogChannelEnum.SEARCH.toString())){
					if(channel.equals(LogChannelEnum.LOCALTION.toString())) {
						lastOpertorLogMap.put(channel,channel+"#12");
					}else{
						lastOpertorLogMap.put(channel,channel+"#1");
					}
				}else{
					lastOpertorLogMap.put(channel, channel);
				}
			}else{
				if(!channel.equals(LogChannelEnum.MY_SITE.toString()) && //
						!channel.equals(LogChannelEnum.SEARCH.toString()) ){
					if(otherInfo!=null )
					{
						int otherInfoStart = otherInfo.lastIndexOf(":");
						if(secondPage!=null && secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString())) {
							lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1)+"#12");
						}
						else
						{
						lastOpertorLogMap.put(channel,channel+"#"+page);
						}
					}
					else
					{
						lastOpertorLogMap.put(channel,channel+"#"+page);
					}
				}
				else{
					lastOpertorLogMap.put(channel, channel);
				}		
			}
		}else{
			if(page.equals(NONE_INFO)) {
				if(channel.equals(LogChannelEnum.SEARCH.toString())){
					lastOpertorLogMap.put(channel,channel+"#"+otherInfo);
				}
			}else{
				if(otherInfo == null) {
					if(channel.equals(LogChannelEnum.BRANDHALL.toString())){
						if(secondPage!=null &&!secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString())) 
						{
							String temp = lastOpertorLogMap.get(channel);
							String tempLast = temp.substring(0,temp.lastIndexOf("#"));
							
							lastOpertorLogMap.put(channel,tempLast+"#"+secondPage);
						}
						else
						{
							lastOpertorLogMap.put(channel,channel+"#"+page);
						}
						
					}else if(channel.equals(LogChannelEnum.BRANDHALL.toString())&&secondPage!=null &&!secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString()))
					{
						String temp=lastOpertorLogMap.get(channel);
						String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
						lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
					}
					else
					{
						lastOpertorLogMap.put(channel,channel+"#"+page);
					}
				}else{
					if(otherInfo.contains("false")) { //含false时不记录
						
					}else{
						int otherInfoStart = otherInfo.lastIndexOf(":");
								if(channel.equals(LogChannelEnum.SETTING.toString())) {
									lastOpertorLogMap.put(channel, channel);
								}else if(otherInfoStart >= 0) {
									if(channel.equals(LogChannelEnum.BRANDHALL.toString()))
									{
										if(secondPage!=null && secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString())) {
											lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1)+"#12");
										}
										else if(secondPage!=null && !secondPage.equals(LogChannelSecondEnum.DETAILPAGE.toString()))
										{
											String temp=lastOpertorLogMap.get(channel);
											String  tempLast=temp.substring(0,temp.lastIndexOf("#"));
											lastOpertorLogMap.put(channel, tempLast+"#"+secondPage);
										}
										else
										{
											if(otherInfo.substring(otherInfoStart+1) != null && !otherInfo.substring(otherInfoStart+1).equals(""))
											{ 
												lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1));
											}
											else
											{
												lastOpertorLogMap.put(channel,channel+"#"+page);
											}
										}
									}
									else
									{
									lastOpertorLogMap.put(channel, channel+"#"+page+ "#"+otherInfo.substring(otherInfoStart+1));
									}
								}
								else
								{
									if(secondPage != null && !secondPage.equals("-1")) {
										// "1000" is the detail page value, so on the detail page
										// the entry ends in #12, like the colon form above.
										if(secondPage.equals("1000"))
										{
											lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo+"#12");	
										}
										else
										{
											lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+secondPage+"#"+ otherInfo);	
										}

									}else{
										lastOpertorLogMap.put(channel,channel+"#"+page+ "#"+otherInfo);		
									}
								}
					}
				}
			}
		}
	}
	
}
