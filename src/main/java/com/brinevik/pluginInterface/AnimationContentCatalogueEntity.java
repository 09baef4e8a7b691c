/*
 * Holds one catalogue entry built from a JSON object: id, name, quality and index are copied with
 * defaults when keys are absent, and three 0/1 flags are folded into a comma-separated quality
 * string.
 */
package com.brinevik.pluginInterface;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONObject;

/**
 * 目录实体类
 *
 */
public class AnimationContentCatalogueEntity {

	/**
	 * 内容Id
	 */
	@JsonProperty("contentId")
	public String contentId = "";
	/**
	 * 名称
	 */
	@JsonProperty("contentName")
	public String contentName = "";
	
	/**
	 * 清晰度
	 */
	@JsonProperty("quality")
	public int quality = 1;
	
	/**
	 * 集数索引
	 */
	@JsonProperty("indexId")
	public int indexId = 0;

	/**
	 * 集数文件清晰度集合
	 */
	@JsonProperty("indexId")
	public String qualityList = "";

	public AnimationContentCatalogueEntity(JSONObject jobj){
		contentId = jobj.optString("content_id", "");
		contentName = jobj.optString("content_name", "");
		quality = jobj.optInt("quality", 1);
		indexId = jobj.optInt("index_id",0);
		// Flag keys that are missing read as 0 through optInt, so they add nothing to the list.
		qualityList = getQualitList(jobj.optInt("is_flow"),jobj.optInt("is_clear"),jobj.optInt("is_hdmi"));
	}

	/**
	 * 字符串化清晰度
	 * @param isFlow //流畅
	 * @param isClear //清晰
	 * @param isHdmi //超清
	 * @return 逗号分隔的清晰度列表
	 */
	private String getQualitList(int isFlow, int isClear, int isHdmi) {
		StringBuilder qualitList = new StringBuilder();

		// Each flag equal to 1 appends its code (is_flow 0, is_clear 1, is_hdmi 2), with a comma
		// only once the builder is non-empty; flags 1,0,1 give "0,2" and all zero give "".
		if(isFlow==1){
			qualitList.append(qualitList.toString().equals("")?"0":",0");
		}

		if(isClear==1){
			qualitList.append(qualitList.toString().equals("")?"1":",1");
		}

		if(isHdmi==1){
			qualitList.append(qualitList.toString().equals("")?"2":",2");
		}

		return qualitList.toString();
	}
}
