/*
 * Flattens an OrderInfo into a plain holder of playback and reading details: title, url, plugin
 * type, neighbouring content ids with their quality lists, counts of flowers, eggs and
 * collections, quality and share text. The no-argument constructor, or a null OrderInfo, leaves
 * every field at its declared default, such as pluginType -1, sumCount 1 and quality 1.
 */
package com.melvenia.android.model.bean.auth;

import com.melvenia.android.model.bean.purchase.OrderInfo;

public class AuthResult {
	public String contentName = "";
	public String url = "";
	public int pluginType = -1;
	public String nextContentId = "";
	public int sumCount = 1;
	public int indexId = 0;
	public int hasOtherQuality = 0;
	public int flowerNum = 0;
	public int eggNum = 0;
	public int isFlower = 0;
	public int isEgg = 0;
	public int isClt = 0;
	public int cltNum = 0;
	public String nextContentQualitList = "";
	public int quality = 1;
	public String qualityList = "";
	public int lastIndexId = 0;
	public String lastContentName = "";
	public String prevContentId = "";
	public String prevContentQualitList = "";
	public String shareText = "";
	public String isFree = "0";
	public String opusUrl;

	public AuthResult() {
	}

	public AuthResult(OrderInfo bean) {
		if (bean != null) {
			contentName = bean.contentName;
			url = bean.url;
			pluginType = bean.pluginType;
			prevContentId = bean.prevContentId;
			nextContentId = bean.nextContentId;
			sumCount = bean.sumCount;
			indexId = bean.indexId;
			hasOtherQuality = bean.has_other_quality;
			flowerNum = bean.flowerNum;
			eggNum = bean.eggNum;
			isEgg = bean.is_egg;
			isFlower = bean.is_flower;
			isClt = bean.is_clt;
			cltNum = bean.cltNum;
			nextContentQualitList = bean.getNextContentQualitList();
			quality = bean.quality;
			qualityList = bean.getQualityList();
			isFree = bean.isFree;
			// lastIndexId is taken from sumCount rather than from an index field, so the last
			// index equals the total count, e.g. 24 episodes give 24.
			lastIndexId = bean.sumCount;
			lastContentName = bean.lastContentName;
			prevContentQualitList = bean.getPrevContentQualitList();
			shareText = bean.shareText;
			opusUrl = bean.opusUrl;
		}
	}
}
