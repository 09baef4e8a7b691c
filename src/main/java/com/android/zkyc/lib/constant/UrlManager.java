/*
 * Remote base address and the JSON descriptor address built from it, plus a mutable image source
 * slot.
 */
package com.android.zkyc.lib.constant;

public class UrlManager {

  
	public final static String URLROOT="http://files.example/";//根目录
 	public final static String JsonPath=URLROOT+"bin.json"; //生产HOST
	public static String ImgSrcUrl;
	public static final String Files ="/76810240/"; 
	
}
