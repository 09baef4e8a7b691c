/*
 * Plain holder for the identifiers of a content item to move to: index, channel, work and content
 * ids, view mode and quality, plus a previous id, a code and a message. It has no logic of its
 * own. The six-argument constructor fills everything except the previous id, the code and the
 * message.
 */
package com.brinevik.plugin.model;

public class NextContentEntity {
	/**
	 * The content id and index start as empty strings, while the work id, previous id and message
	 * stay null until set.
	 */
	private String mContentId = ""; // 当前点播ID
	/**
	 * The index is a String here, unlike the int index in the other entities.
	 */
	private String mIndexId = ""; // 当前集数ID
	private int mChannelId;
	private String mOpusId;
	private int mViewMode;
	private int mQuality; // 当前质量
	private String mPrevID;
	private int code;
	private String msg;

	public NextContentEntity() {
		super();
	}

	public NextContentEntity(String indexId,int channelId,String opusId, String contentId, int viewMode, int quality) {
		super();
		mIndexId = indexId;
		mChannelId = channelId;
		mOpusId = opusId;
		mContentId = contentId;
		mViewMode = viewMode;
		mQuality = quality;
	}

	public int getViewMode() {
		return mViewMode;
	}

	public void setViewMode(int viewMode) {
		this.mViewMode = viewMode;
	}

	public int getChannelId() {
		return mChannelId;
	}

	public void setChannelId(int channelId) {
		this.mChannelId = channelId;
	}

	public String getOpusId() {
		return mOpusId;
	}

	public void setOpusId(String opusId) {
		this.mOpusId = opusId;
	}

	public String getContentId() {
		return mContentId;
	}

	public void setContentId(String contentId) {
		this.mContentId = contentId;
	}

	public String getPrevId() {
		return mPrevID;
	}

	public void setPrevId(String prevID) {
		this.mPrevID = prevID;
	}
	
	public String getIndexId() {
		return mIndexId;
	}

	public void setIndexId(String indexId) {
		this.mIndexId = indexId;
	}

	public int getQuality() {
		return mQuality;
	}

	public void setQuality(int quality) {
		this.mQuality = quality;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	

}
