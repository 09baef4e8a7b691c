package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class CommentInfo {

	public String info;

	/**
	 * code is a String here, so compare it with equals, not ==.
	 */
	public String code;
	public Data data;

	public class Data {

		public String api_host_uri;

		public String count;
		public ArrayList<CommentBean> list;
		public String all_page;

	}

	/**
	 * Flag fields hold Strings such as "0" or "1", so tests need equals, not a numeric compare.
	 */
	public class CommentBean {
		public String comment_id; // 评论id
		public String opus_id; // 漫画id
		public String user_id; // 用户id
		public String nickname; // 用户名
		public String head; // 头像
		public String insert_time; // 发布时间
		public String content; // 评论内容
		public String time_diff; // 几小时前 / 几分钟前/ 昨天 / 前天 / 几天前 / 几个月前/
								 // 几年前
		public String reply_num; // 回复数量
		public String essence; // 精华 0：不是精华1：精华
		public String lock; // 锁定 0：未锁定 1：锁定
		public String top; // 置顶 0： 不置顶 1，置顶
		public String praise_num; //点赞数量
		public String vip_valid; //Vip是否有效 1：有效  2：过期
		public String vip_level; //vip等级  0：不是vip， 1：普通vip  2：终身vip
		

		public ArrayList<ReplyBean> reply_list;


	}

	/**
	 * Holds no comment or user id, only display fields and mobile.
	 */
	public class ReplyBean {

		
		
		public String nickname; // 用户名
		public String head; // 头像
		public String time_diff; // 几小时前 / 几分钟前/ 昨天 / 前天 / 几天前 / 几个月前/
		// 几年前
		public String content; // 回复内容
		public String mobile; // 电话号码

		public String insert_time; // 发布时间
		public String vip_valid; //Vip是否有效 1：有效  2：过期
		public String vip_level; //1 普通Vip 2终生Vip
	}

}
