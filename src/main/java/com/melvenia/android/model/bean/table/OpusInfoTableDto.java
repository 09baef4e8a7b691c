/*
 * One row of the opus_info table describing a downloaded work: its identity, descriptive fields,
 * thumbnail location, chapter counts and add date. opusAutoId combines the channel ID and work ID
 * into a single key, while channelId and opusId keep the two parts separately. totalNum and
 * addDate can be written but have no getters here.
 */
package com.melvenia.android.model.bean.table;

/**
 * 作品信息表（opus_info）一行
 */
public class OpusInfoTableDto {
	// 作品唯一标识（频道ID与作品ID组合）
	private String opusAutoId;
	/**
	 * Together with opusId, these are the parts that make up opusAutoId.
	 */
	private int channelId;
	private String opusId;
	private String opusName;
	private String author;
	private int star;
	private String description;
	// 缩略图本地保存路径
	private String thumbnailSavePath;
	/**
	 * Remote thumbnail address; thumbnailSavePath holds the local copy.
	 */
	private String thumbnailUrl;
	// 总话数
	private int totalNum;
	// 已下载话数
	private int downloadedNum;
	/**
	 * Kept as the string read from the table.
	 */
	private String addDate;

	public String getOpusAutoId() {
		return opusAutoId;
	}
	public void setOpusAutoId(String opusAutoId) {
		this.opusAutoId = opusAutoId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getOpusId() {
		return opusId;
	}
	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}
	public String getOpusName() {
		return opusName;
	}
	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getThumbnailSavePath() {
		return thumbnailSavePath;
	}
	public void setThumbnailSavePath(String thumbnailSavePath) {
		this.thumbnailSavePath = thumbnailSavePath;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getDownloadedNum() {
		return downloadedNum;
	}
	public void setDownloadedNum(int downloadedNum) {
		this.downloadedNum = downloadedNum;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
}
