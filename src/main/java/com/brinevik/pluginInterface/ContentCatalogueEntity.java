/*
 * Holds a catalogue entry read from a JSON object; each field keeps its default (empty id and
 * name, quality 1, index 0) when its snake_case key is missing.
 */
package com.brinevik.pluginInterface;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONObject;

/**
 * 目录实体类
 *
 */
public class ContentCatalogueEntity {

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

	public ContentCatalogueEntity(JSONObject jobj){
		contentId = jobj.optString("content_id", "");
		contentName = jobj.optString("content_name", "");
		quality = jobj.optInt("quality", 1);
		indexId = jobj.optInt("index_id",0);
	}
}
