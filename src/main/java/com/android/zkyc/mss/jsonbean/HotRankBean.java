/*
 * Mirrors a hot ranking response: a page count and ranked works with views, progress and update
 * time.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class HotRankBean {

	public int code;
	public String info;

	public HotRankDataBean data;

	public class HotRankDataBean {

		public int all_page;
		public ArrayList<HotRankList> list;
	}

	/**
	 * Static, so it can be created without an enclosing HotRankBean, unlike the non-static
	 * HotRankDataBean.
	 */
	public static class HotRankList {
		public String opus_des;
		public String opus_id;
		public String opus_name;
		public String chapter_number;

		private String cover_image;

		public String progress;
		public String count;
		public String pv_num;
		public String update_time;

		public String getCover_image() {

			return UrlManager.IP + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}

	}

}
