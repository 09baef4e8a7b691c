/*
 * Maps one bullet-comment (danmaku) record from JSON. Integer flags are turned into booleans, and
 * the server's "barrageID" and "emergenceTime" keys are mapped onto id and time.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class CartoonTucaoItem{
	
	public String id;
	/** 是否是您发出的弹幕 */
	public boolean isMine;
	
	/** 是否是游客 */
	public boolean isAnonymous;
	
	/** 弹幕出现时间 */
	public String time;
	
	@JsonProperty("type")
	public String type;

	@JsonProperty("textSize")
	public String textSize;
	
	@JsonProperty("color")
	public String color;

	@JsonProperty("content")
	public String content;
	
	
	@JsonSetter("is_mine")
	public void setMine(int is_mine) {
		// Only the value 1 sets true; 0 or any other number gives false.
		this.isMine = 1 == is_mine;
	}
	
	@JsonSetter("is_guest")
	public void setGuest(int is_guset) {
		this.isAnonymous = 1 == is_guset;
	}

	/*** 显示的时间 */
	@JsonProperty("time")
	public String getTime() {
		return time;
	}
	
	/**
	 * Input key "emergenceTime" fills time, while the annotated getter above writes it back out
	 * under "time".
	 */
	@JsonProperty("emergenceTime")
	public void setEmergenceTime(String time) {
		this.time = time;
	}
	
	@JsonProperty("id")
	public String getId() {
		return id;
	}

	/**
	 * Input key "barrageID" fills id.
	 */
	@JsonProperty("barrageID")
	public void setBarrageID(String id) {
		this.id = id;
	}
}
