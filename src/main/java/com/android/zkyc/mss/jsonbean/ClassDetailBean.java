/*
 * Mirrors a category detail response: a page count and a list of works with name, description,
 * chapter count, views and progress.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class ClassDetailBean {

	public int code;
	public  ClassDetailList data;

	
	public class ClassDetailList{
		
		public int all_page;
		public ArrayList<ClassDetailListinfo> list;

		
		
	}
	
	public class ClassDetailListinfo{
		
		public String opus_name;
		public String opus_id;
		private String cover_image;
		public String chapter_number;
		public String opus_des;
		public String pv_num;
		public String progress;
		/**
		 * Returns the stored path unchanged, unlike most beans in this package, which prefix
		 * UrlManager.IP.
		 */
		public String getCover_image() {
			return cover_image;
		}
		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}
		
	}
	
	
}
