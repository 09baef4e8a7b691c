/*
 * Describes one category entry whose image getter expands the stored path into a full address.
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.manager.UrlManager;

public class ClassifyInfo {

	public String id;

	public String title;
	public String cid;

	public String pid;

	public String orderid;

	public String module;
	public String status;
	public String intime;
	private String image_url;

	public String getImage_url() {
		// Concatenates UrlManager.IP with the raw path; a null path gives the prefix followed by
		// the text null.
		return UrlManager.IP + image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	@Override
	public String toString() {
		return "{" + "id" + id + "  name:" + title + "  classimg:" + cid + "}";
	}

}
