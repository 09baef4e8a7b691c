/*
 * Mirrors a paged record of chapter purchases, each naming the work and chapter with the coins
 * spent and a cover expanded by its getter.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class PayComicRecordBean {

	public int code;
	public ComicRecordData data;

	public class ComicRecordData {

		public int all_page;
		public String api_host_uri;
		public ArrayList<CoimicRecordList> list;

	}

	public class CoimicRecordList {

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

		public String getCover_image() {
			return UrlManager.IP + cover_image;
		}

		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}

	}

	@Override
	public String toString() {

		// Reads data.list directly, so data must be set before this is called; entries print in
		// Object's default form.
		return "PayComic" + " list=" +data.list  ;

	}

}
