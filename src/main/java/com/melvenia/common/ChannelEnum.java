/*
 * Enum of channel ids with lookups in both directions. getChannelById scans all values and returns
 * null for ids without a constant, such as 10. The two getChannelName overloads map ids to display
 * names, falling back to "全部", and they differ for id 5. Ids 1, 8 and 25 have constants but no
 * name case, so they also name as "全部".
 */
package com.melvenia.common;

/**
 * @Description: 频道ID枚举
 */

public enum ChannelEnum {
	ALL(0), // 全部
	SHElF(1), // 本地书架
	CARTOON(2), // 漫画
	INFORMATION(3), // 资讯
	ANIMATION(4), // 动画
	STORY(5), // 讲故事
	THEME(6), // 画页
	QBOOK(7), // 绘本
	HOME(8), // 我的家
	CAIYIN(9), // 灵音坊
	BRAND(11), // 精品品牌馆
	ORIGINAL(12), // 原创
	COLOREDCOMIC(13), // 彩漫
	MAGIC(14),// 魔法表情
	TOPIC(25); // 专题

	private int value;
	private String stringValue = "";

	private ChannelEnum(int v) {
		value = v;
		// The decimal text is built once here, so getStringValue for THEME returns "6" without
		// formatting on each call.
		stringValue = String.valueOf(value);
	}
	
	/**
	 * 通过ID查询频道，未找到时返回null
	 */
	public static ChannelEnum getChannelById(int id) {
		ChannelEnum[] ces = ChannelEnum.values();
		for (ChannelEnum ce : ces) {
			if (ce.toInt() == id)
				return ce;
		}
		return null;
	}

	public int toInt() {
		return value;
	}

	public String getStringValue() {
		return stringValue;
	}
	/**
	 * 根据频道Id获取频道名称
	 */
	public static String getChannelName(String channelIdStr) {
		if(channelIdStr == null || channelIdStr.equals("")){
			return "全部";
		}
		// Any non-digit character, including a sign or a space, returns "全部" before parsing, so
		// "-3" and " 2" never reach parseInt.
		for(char c:channelIdStr.toCharArray()){
			if(!Character.isDigit(c)){
				return "全部";
			}
		}
		int channelId=Integer.parseInt(channelIdStr);
		// Id 5 names as "讲故事" here but as "教育" in the int overload.
		switch (channelId) {
		case 0:
			return "全部";
		case 11:
			return "品牌馆";
		case 12:
			return "原创";
		case 13:
			return "彩漫";
		case 9:
			return "彩印";
		case 14:
			return "魔法表情";
		case 2:
			return "漫画";
		case 3:
			return "资讯";
		case 5:
			return "讲故事";
		case 6:
			return "主题";
		case 4:
			return "动画";
		case 7:
			return "绘本";
		default:
			return "全部";
		}
	}
	public static String getChannelName(int channelId) {
		switch (channelId) {
		case 0:
			return "全部";
		case 11:
			return "品牌馆";
		case 12:
			return "原创";
		case 13:
			return "彩漫";
		case 9:
			return "彩印";
		case 14:
			return "魔法表情";
		case 2:
			return "漫画";
		case 3:
			return "资讯";
		case 5:
			return "教育";
		case 6:
			return "主题";
		case 4:
			return "动画";
		case 7:
			return "绘本";
		default:
			return "全部";
		}
	}
}
