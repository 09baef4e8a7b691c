/*
 * Mirrors the user's own comment list: a page of comments with the work name, counts, flags and
 * VIP state.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class MyCommentBean {

	public int code;
	public String info;

	public CommentData data;

	public class CommentData {

		public String api_host_uri;
		public int all_page;
		public ArrayList<CommentList> list;
	}

	public class CommentList {

		public String comment_id;
		public String opus_id;
		public String user_id;
		public String nickname;
		public String head;
		public String insert_time;
		public String content;

		public String reply_num;
		/**
		 * top, lock and essence arrive as strings rather than numbers or booleans.
		 */
		public String top;
		public String lock;
		public String praise_num;
		public String opus_name;

		public String vip_valid; //Vip是否有效 1：有效  2：过期
		public String vip_level; //vip等级  0：不是vip， 1：普通vip  2：终身vip

		public String essence;

		public ArrayList<ReplyList> reply_list;

		/**
		 * Expands head with UrlManager.IP, so callers get the full avatar address.
		 */
		public String getHead() {

			return UrlManager.IP + head;
		}
	}

	public class ReplyList {

	}

}
