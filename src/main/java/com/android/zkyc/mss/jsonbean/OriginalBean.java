/*
 * Mirrors a paged work list response; each entry keeps its cover path private and hands out the
 * UrlManager.IP-prefixed address.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class OriginalBean {
	public int code;

	public OriginalData data;

	public class OriginalData {

		public String api_host_uri;
		public ArrayList<OriginalList> list;
		public int all_page;
	}

	/** 首页点击类别获取的列表  */
	public static class OriginalList {

		public String opus_id;
		public String order_id;
		public String opus_name;
		public String opus_des;

		public String chapter_number;
		public String progress;
		public String pv_num;
		private String cover_image;

		/**
		 * Rebuilds the address on each call; the setter stores the relative path as received.
		 */
		public String getCover_image() {
			return UrlManager.IP + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}
	}

}
