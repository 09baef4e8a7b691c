/*
 * Mirrors an author-ranking response: code and info wrap one data page holding a page count and a
 * list of author entries.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

import java.util.ArrayList;

public class AuthorHotSortBean {

	public int code;
	public String info;
	public AuthorHotData data;
	
	
	public class AuthorHotData{
		
		public String api_host_uri;
		public ArrayList<AuthorHotList> list;
		public int all_page;
		
		
		
	}
	
	
	public static  class AuthorHotList{
		public String id;
		public String author_id;
		public String cover_image;
		public String intro;
		public String author_name;
		
		/**
		 * Prepends UrlManager.IP to the stored relative path on every call; the setter stores the
		 * raw value unchanged.
		 */
		public String getCover_image(){
			
			return UrlManager.IP+cover_image;
		}
		
		public void setCover_image(String cover_image){
			
			this.cover_image=cover_image;
		}
		
	}
}
