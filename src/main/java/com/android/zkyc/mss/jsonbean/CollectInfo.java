/*
 * Mirrors a saved-works response whose entries each name a work, a chapter id and number, a page
 * number, times and a cover path.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class CollectInfo {

	public int code;
	public String info;
	public CollectData data;

	public static class CollectList {

		public String opus_id;
		public String chapter_id;
		public String opus_name;
		public String opus_des;
		public String chapter_number;
		public String pagenum;
		public String insert_time;
		public String update_time;

		public String cover_image;

		public String getCover_image() {

			return UrlManager.IP + cover_image;
		}

		/**
		 * Takes pagenum before chapter_number yet assigns each to its own field; opus_des and
		 * update_time are left null.
		 */
		public CollectList(String opus_id, String chapter_id, String opus_name,
				String pagenum, String chapter_number, String insert_time,
				String cover_image) {

			this.opus_id = opus_id;
			this.chapter_id = chapter_id;
			this.opus_name = opus_name;

			this.chapter_number = chapter_number;
			this.insert_time = insert_time;
			this.pagenum = pagenum;
			this.cover_image = cover_image;

		}

	}

	public class CollectData {

		public ArrayList<CollectList> list;

		/**
		 * all_page is a String here, while most beans in this package hold it as an int.
		 */
		public String all_page;
		public String api_host_uri;

	}

}
