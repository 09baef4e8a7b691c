/*
 * Mirrors a search response: a page count held as a String and matching works with name,
 * description, chapter count and views.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class SearchResultBean {

	public int code;
	public SearchResultData data;

	public class SearchResultData {

		public String all_page;
		public ArrayList<SearchResultList> list;

	}

	public static class SearchResultList {
		public String opus_id;
		public String user_id;
		public String opus_name;

		public String opus_des;

		private String cover_image;

		public String chapter_number;

		public String pv_num;

		public String getCover_image() {

			// Prefixes UrlManager.IP to the stored cover path.
			return UrlManager.IP + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}
	}

}
