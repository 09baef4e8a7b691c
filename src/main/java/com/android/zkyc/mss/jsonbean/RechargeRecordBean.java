/*
 * Mirrors a paged recharge record list with the same entry fields as PayComicRecordBean but no
 * server path.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class RechargeRecordBean {

	public int code;

	public RechargeRecordData data;

	public class RechargeRecordData {

		public int all_page;
		public ArrayList<RechargeRecordList> list;

	}

	public class RechargeRecordList {

		public String opus_id;
		public String opus_name;
		public String chapter_id;
		public String chapter_number;
		public String insert_time;
		public String on_shelf_status;
		private String cover_image;
		public String mx_coin;
		public String mxb_info;
		public String info;

		/**
		 * Returns the raw cover path; no UrlManager.IP prefix is added here.
		 */
		public String getCover_image() {
			return cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}

	}

}
