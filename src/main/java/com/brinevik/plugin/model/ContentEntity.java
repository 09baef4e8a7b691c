/*
 * Carries the play details of one content item between components as a Parcelable. These cover
 * success and playable flags, id, name and URL, view mode, quality and the next item's id. They
 * also cover a multiple-quality flag, flower and egg flags with their counts, the collected flag,
 * popularity and the episode index. Besides its constructors and accessors, its only logic writes
 * all sixteen fields to a Parcel and rebuilds them through the full constructor in CREATOR.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentEntity implements Parcelable {
	private int isSuccess = 0; // 是否成功
	private int isCanPlay = 0; // 点播是否可以

	private String contentId = ""; // 点播Id
	private String contentName = ""; // 点播名称
	private String url = ""; // 点播Url
	private int viewMode = -1; // 点播类型，默认 -1

	private int quality = 1; // 点播质量
	private String nextContentId = "";// 下一集的ID

	private int hasMultipleQuality = 0; // 是否有多个质量

	private int isFlower = 0; // 是否是鲜花点播
	private int flowerNum = 0; // 可用鲜花数
	private int isEgg = 0; // 是否是鸡蛋点播
	private int eggNum = 0; // 可用鸡蛋数
	
	private int isClt = 0; //是否已收藏
	private int cltNum = 0; //人气
	private int indexId = 0; //第几集

	public ContentEntity() {
		super();
	}

	/**
	 * The argument order matches the field order in writeToParcel, and CREATOR depends on that.
	 */
	public ContentEntity(int isSuccess, int isCanPlay, String contentId,
						 String contentName, String url, int viewMode, int quality,
						 String nextContentId, int hasMultipleQuality, int isFlower,
						 int flowerNum, int isEgg, int eggNum, int isClt, int cltNum,int indexId) {
		super();
		this.isSuccess = isSuccess;
		this.isCanPlay = isCanPlay;
		this.contentId = contentId;
		this.contentName = contentName;
		this.url = url;
		this.viewMode = viewMode;
		this.quality = quality;
		this.nextContentId = nextContentId;
		this.hasMultipleQuality = hasMultipleQuality;
		this.isFlower = isFlower;
		this.flowerNum = flowerNum;
		this.isEgg = isEgg;
		this.eggNum = eggNum;
		this.isClt = isClt;
		this.cltNum = cltNum;
		this.indexId = indexId;
	}

	public int getIsClt() {
		return isClt;
	}

	public void setIsClt(int isClt) {
		this.isClt = isClt;
	}

	public int getCltNum() {
		return cltNum;
	}

	public void setCltNum(int cltNum) {
		this.cltNum = cltNum;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public int getIsCanPlay() {
		return isCanPlay;
	}

	public void setIsCanPlay(int isCanPlay) {
		this.isCanPlay = isCanPlay;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getNextContentId() {
		return nextContentId;
	}

	public void setNextContentId(String nextContentId) {
		this.nextContentId = nextContentId;
	}

	public int getHasMultipleQuality() {
		return hasMultipleQuality;
	}

	public void setHasMultipleQuality(int hasMultipleQuality) {
		this.hasMultipleQuality = hasMultipleQuality;
	}

	public int getIsFlower() {
		return isFlower;
	}

	public void setIsFlower(int isFlower) {
		this.isFlower = isFlower;
	}

	public int getFlowerNum() {
		return flowerNum;
	}

	public void setFlowerNum(int flowerNum) {
		this.flowerNum = flowerNum;
	}

	public int getIsEgg() {
		return isEgg;
	}

	public void setIsEgg(int isEgg) {
		this.isEgg = isEgg;
	}

	public int getEggNum() {
		return eggNum;
	}

	public void setEggNum(int eggNum) {
		this.eggNum = eggNum;
	}

	public int getIndexId() {
		return indexId;
	}

	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the whole format, because a Parcel stores no field names, and
		// createFromParcel must read values in exactly this sequence. A new field has to be added
		// at the same position here, in the constructor and in the reads.
		dest.writeInt(isSuccess);
		dest.writeInt(isCanPlay);
		dest.writeString(contentId);
		dest.writeString(contentName);
		dest.writeString(url);
		dest.writeInt(viewMode);
		dest.writeInt(quality);
		dest.writeString(nextContentId);
		dest.writeInt(hasMultipleQuality);
		dest.writeInt(isFlower);
		dest.writeInt(flowerNum);
		dest.writeInt(isEgg);
		dest.writeInt(eggNum);
		dest.writeInt(isClt);
		dest.writeInt(cltNum);
		dest.writeInt(indexId);
	}

	public static final Parcelable.Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {

		@Override
		public ContentEntity createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so each read fills the constructor parameter
			// at the same position as its write. For example, the third value read is the first
			// string written, contentId.
			return new ContentEntity(source.readInt(),
					source.readInt(), source.readString(), source.readString(),
					source.readString(), source.readInt(), source.readInt(),
					source.readString(), source.readInt(), source.readInt(),
					source.readInt(), source.readInt(), source.readInt(),
					source.readInt(),source.readInt(),source.readInt());
		}

		@Override
		public ContentEntity[] newArray(int size) {
			return new ContentEntity[size];
		}
	};
	/**
	 * Returns the same static CREATOR instance.
	 */
	public static Parcelable.Creator<ContentEntity> getCreator(){
		return CREATOR;
	}

}
