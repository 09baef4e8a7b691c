/*
 * Mirrors a paged record of rewards given to works, each with amount, message, gift id and
 * description.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class PayAuthoRecordBean {

	public int code;
	public ComicAuthoData data;

	
	public class ComicAuthoData{
		
		public int all_page;
		public String api_host_uri;
		public ArrayList<CoimicAuthoList> list;
		
	}
	
	public class CoimicAuthoList{
		
		public String opus_id;
		public String author_user_id;
		public String author_name;
		public String opus_name;
		public String chapter_number;
		private String cover_image;
		public String insert_time;
		/**
		 * on_shelf_status is kept as a string exactly as received.
		 */
		public String on_shelf_status;
		public String amount;     //打赏金额
		public String zengyan; //赠言
		public String gift_id;         //赠品id
		public String info; //描述
		
		/**
		 * Returns the stored cover path without the UrlManager.IP prefix that PayComicRecordBean
		 * adds.
		 */
		public String getCover_image() {
			return cover_image;
		}
		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}
		
	}
	
}
