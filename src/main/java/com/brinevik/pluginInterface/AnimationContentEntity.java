/*
 * Plain data holder for an animation episode's playback result. Every field is public and mutable;
 * strings default to empty and flags to 0, viewMode starts at -1 and quality at 1, so unset fields
 * are never null until assigned.
 */
package com.brinevik.pluginInterface;

/**
 * 动画章节播放信息实体类，比 ContentEntity 多上下集的清晰度列表。
 * 标志位 1 表示是，0 表示否。
 */
public class AnimationContentEntity {

	public int isSuccess = 0;
	public int isCanPlay = 0;
	public String contentId = "";
	public String contentName = "";
	public String url = "";
	public int viewMode = -1;
	public int quality = 1;
	public String nextContentId = "";
	/** 下一集清晰度列表 */
	public String nextContentQualityList = "";
	public String prevContentId = "";
	/** 上一集清晰度列表 */
	public String prevContentQualityList = "";
	public int hasMultipleQuality = 0;
	public int isFlower = 0;
	public int flowerNum = 0;
	public int isEgg = 0;
	public int eggNum = 0;
	public int isClt = 0;
	public int cltNum = 0;
	public int indexId = 0;
	public String shareText = "";
	public int isFree = 0;
}
