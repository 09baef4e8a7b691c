/*
 * Mirrors an author list response whose data holds a page count and author entries, with fan and
 * work counts kept as strings.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class AuthorInfoBean {

	public int code;
	public AuthorFansData data;
	
	
	
	public class AuthorFansData{
		
		public ArrayList<AuthorList> list;
		public int all_page;
		
	}
	
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing AuthorInfoBean.
	 */
	public class AuthorList{
		
		public String author_id;
		public String author_user_id;
		public String opus_number;
		public String insert_time;
		public String intro;
		public String fans_number;
		public String author_name;
		public String cover_image;
		
		/**
		 * Builds the full image address as UrlManager.IP plus the stored path.
		 */
		public String getCover_image(){
			
			return UrlManager.IP+cover_image;
		}
		
		public void setCover_image(String cover_image){
			
			this.cover_image=cover_image;
		}
		
	}
	
	
	
}
