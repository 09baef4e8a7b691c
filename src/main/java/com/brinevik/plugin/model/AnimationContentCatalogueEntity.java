/*
 * Holds one catalogue entry of an animation: id, name, default quality, episode index and three
 * 0/1 flags for the quality levels that exist. It can be built from values or from a JSON object.
 * getQualitList turns three such flags into a comma-separated list of quality numbers.
 */
package com.brinevik.plugin.model;

import org.json.JSONObject;

public class AnimationContentCatalogueEntity {
	private String contentId = "";
	private String contentName = "";
	private int quality = 1;
	private int indexId = 0;
	private int isFlow = 0;
	private int isClear = 0;
	private int isHdmi = 0;

	public AnimationContentCatalogueEntity() {
	}

	/**
	 * Mind the parameter order: isClear comes before isFlow.
	 */
	public AnimationContentCatalogueEntity(String contentId,
			String contentName, int quality, int indexId, int isClear,int isFlow,int isHdmi) {
		this.contentId = contentId;
		this.contentName = contentName;
		this.quality = quality;
		this.indexId = indexId;
		this.isClear = isClear;
		this.isFlow = isFlow;
		this.isHdmi = isHdmi;
	}

	/**
	 * Missing keys fall back to defaults: empty strings, quality 1, index 0 and 0 for each flag.
	 */
	public AnimationContentCatalogueEntity(JSONObject jobj) {
		this.contentId = jobj.optString("content_id", "");
		this.contentName = jobj.optString("content_name", "");
		this.quality = jobj.optInt("quality", 1);
		this.indexId = jobj.optInt("index_id", 0);
		this.isClear = jobj.optInt("is_clear");
		this.isFlow = jobj.optInt("is_flow");
		this.isHdmi = jobj.optInt("is_hdmi");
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

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getIndexId() {
		return indexId;
	}

	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}

	public int getIsFlow() {
		return isFlow;
	}

	public void setIsFlow(int isFlow) {
		this.isFlow = isFlow;
	}

	public int getIsClear() {
		return isClear;
	}

	public void setIsClear(int isClear) {
		this.isClear = isClear;
	}

	public int getIsHdmi() {
		return isHdmi;
	}

	public void setIsHdmi(int isHdmi) {
		this.isHdmi = isHdmi;
	}
	/**
	 * Uses its arguments, not the fields. Each flag equal to 1 adds its number in the fixed order
	 * 0, 1, 2, with commas only between items. For example, flags (1, 0, 1) give "0,2", and when
	 * no flag is set the result is an empty string.
	 */
	public String getQualitList(int isFlow,int isClear,int isHdmi) {
		StringBuilder qualitList = new StringBuilder();
		if (isFlow == 1) {
			qualitList.append(qualitList.toString().equals("") ? "0" : ",0");
		}
		if (isClear == 1) {
			qualitList.append(qualitList.toString().equals("") ? "1" : ",1");
		}
		if (isHdmi == 1) {
			qualitList.append(qualitList.toString().equals("") ? "2" : ",2");
		}
		return qualitList.toString();
	}
}
