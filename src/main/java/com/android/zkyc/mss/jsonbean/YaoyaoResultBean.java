package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

/**
 * 摇一摇随机推荐 (接口 28) 的返回数据: {data:{opus_id, opus_name, opus_des, cover_image, chapter_number}}。
 */
public class YaoyaoResultBean {

	public ComicData data;

	public static class ComicData {

		public String opus_id;
		public String opus_name;       //漫画名称
		public String opus_des;        //简介
		public String chapter_number;  //更新到第几话
		private String cover_image;

		/**
		 * 加上 UrlManager.IP 前缀。
		 */
		public String getCover_image() {
			return UrlManager.IP + cover_image;
		}
	}

}
