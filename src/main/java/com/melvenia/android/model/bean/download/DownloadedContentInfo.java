/*
 * Describes one locally saved item: its ids, bookmark page, total pages, save time, path and
 * quality. It is built from a JSON object, and the display status text is derived from the
 * bookmark and page count. The two public booleans track checkbox state in the list's manage mode.
 */
package com.melvenia.android.model.bean.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存列表条目信息
 *
 */
public class DownloadedContentInfo{
	
	//频道id
	private int channelId;
	//漫画id
	private String contentId;
	//漫画名称
	private String contentName;
	//markPage
	private int markPage = 0;
	//总page
	private int totoalPage = 0;
	//漫画状态
	private String status = "";
	//保存时间
	private String loadTime = "";
	//保存地址
	private String savePath = "";
	//画质
	private int quality = 1;
	//manager选中状态
	public boolean isChecked = false;
	//是否可以checkbox
	public boolean isCanCheck = false;
	
	public DownloadedContentInfo(){}
	
	/**
	 * getString and getInt throw JSONException when "content_id", "content_name", "mark_value",
	 * "total_page" or "load_time" is missing, so construction fails. The opt calls instead fall
	 * back to 0 or an empty string, so a missing "quality" overwrites the field default of 1 with
	 * 0.
	 */
	public DownloadedContentInfo(JSONObject jobj) throws JSONException{
		setChannelId(jobj.optInt("chann_id"));
		setContentId(jobj.getString("content_id"));
		setContentName(jobj.getString("content_name"));
		setMarkPage(jobj.getInt("mark_value"));
		setTotoalPage(jobj.getInt("total_page"));
		// Must run after markPage and totoalPage are set, because it reads them from the fields.
		setStatus(markPage, totoalPage);
		setLoadTime(jobj.getString("load_time"));
		setSavePath(jobj.optString("save_path"));
		setQuality(jobj.optInt("quality"));
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public int getMarkPage() {
		return markPage;
	}

	public void setMarkPage(int markPage) {
		this.markPage = markPage;
	}

	public int getTotoalPage() {
		return totoalPage;
	}

	public void setTotoalPage(int totoalPage) {
		this.totoalPage = totoalPage;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * A zero on either side gives "not watched". Equal values such as 12 and 12 give "finished".
	 * Mark 3 of 10 gives "watched to page 3". A negative mark with a nonzero total changes
	 * nothing, so the previous status stays, "" by default.
	 */
	public void setStatus(int markPage, int totoalPage) {
		if(markPage == 0 || totoalPage == 0){
			this.status = "未观看";
		}else{
			if(markPage > 0){
				if(markPage == totoalPage){
					this.status = "已观看完";
				}else{
					this.status = "观看到第" + markPage + "页";
				}
			}
		}
	}
	
	public String getStatus() {
		return status;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getQuality() {
		return quality;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getChannelId() {
		return channelId;
	}
	
}
