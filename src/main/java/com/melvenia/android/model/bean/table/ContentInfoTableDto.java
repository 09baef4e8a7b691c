/*
 * Holds one row of the download-management content table as private fields behind plain getters
 * and setters, with no logic of its own. Numeric fields start at fixed defaults, so an object
 * built without every setter still carries defined values. Most strings stay null until set, and
 * savePath alone starts empty. Callers fill it field by field and read it back the same way.
 */
package com.melvenia.android.model.bean.table;

/**
* 下载管理内容表
*
*/
public class ContentInfoTableDto{
	private String opusId;
	private String contentId;
	private String contentName;
	private String downloadUrl;		// 下载链接
	private int quality;
	private String addDate;
	private String opusAutoId;
	private String contentAutoId;
	/**
	 * markPage and totalPage both start at 0 until set.
	 */
	private int markPage = 0;
	private int totalPage = 0;
	private String finishDate;
	/**
	 * Starts at -1, the same default used for pluginType, so an unset status can be told apart
	 * from 0.
	 */
	private int status = -1;
	/**
	 * Starts empty rather than null, unlike the other string fields.
	 */
	private String savePath = "";
	private int channelId;
	private int indexId = 0;
	private int pluginType = -1;
	private long contentLength = 0;
	/**
	 * Read and written through getIsFree and setIsFree, which drop the m prefix.
	 */
	private int mIsFree = 0;//是否付费

	/**
	 * headTime and tailTime start at 0 and are plain ints here, with no unit given.
	 */
	private int headTime = 0;
	private int tailTime = 0;

	public String getOpusId() {
		return opusId;
	}
	public void setOpusId(String opusId) {
		this.opusId = opusId;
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
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public void setOpusAutoId(String opusAutoId) {
		this.opusAutoId = opusAutoId;
	}

	public String getOpusAutoId() {
		return opusAutoId;
	}

	public void setContentAutoId(String contentAutoId) {
		this.contentAutoId = contentAutoId;
	}

	public String getContentAutoId() {
		return contentAutoId;
	}

	public void setMarkPage(int markPage) {
		this.markPage = markPage;
	}

	public int getMarkPage() {
		return markPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}

	public int getIndexId() {
		return indexId;
	}

	public void setPluginType(int pluginType) {
		this.pluginType = pluginType;
	}

	public int getPluginType() {
		return pluginType;
	}

	/**
	 * contentLength is a long, so lengths beyond the int range are kept.
	 */
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public long getContentLength() {
		return contentLength;
	}

	public int getIsFree() {
		return mIsFree;
	}

	public void setIsFree(int isFree) {
		this.mIsFree = isFree;
	}

	public int getHeadTime() {
		return headTime;
	}

	public void setHeadTime(int headTime) {
		this.headTime = headTime;
	}

	public int getTailTime() {
		return tailTime;
	}

	public void setTailTime(int tailTime) {
		this.tailTime = tailTime;
	}

}
