/*
 * Describes a work by channel, id, name and image URL, either left at defaults by the empty
 * constructor or filled from the JSON keys chann_id, opus_id, opus_name and opus_url.
 */
package com.brinevik.pluginInterface;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONObject;

/**
 * 其他作品实体类
 *
 */
public class OpusEntity{

	/**
	 * 频道id
	 */
	@JsonProperty("channelId")
	public int channelId = 0;
	
	/**
	 * 作品id
	 */
	@JsonProperty("opusId")
	public String opusId = "";
	
	/**
	 * 作品名称
	 */
	@JsonProperty("opusName")
	public String opusName = "";
	
	/**
	 * 作品横图
	 */
	@JsonProperty("opusUrl")
	public String opusUrl = "";

	public OpusEntity(){}
	
	public OpusEntity(JSONObject jobj) {
		channelId = jobj.optInt("chann_id", 0);
		opusId = jobj.optString("opus_id", "");
		opusName = jobj.optString("opus_name", "");
		opusUrl = jobj.optString("opus_url", "");
	}
	
}
