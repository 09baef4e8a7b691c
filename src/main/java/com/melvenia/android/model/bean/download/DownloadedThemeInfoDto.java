/*
 * Row built from a join of the opus_info and downloadlist tables, describing one downloaded theme.
 * Each field is filled through its own setter, and the ID is the one value with a getter here.
 */
package com.melvenia.android.model.bean.download;

/**
 * 已下载主题信息（opus_info、downloadlist 表联合查询）
 */
public class DownloadedThemeInfoDto {
	// 下载状态
	private int status;
	// 主题ID（opus_id）
	private String id;
	// 主题名称
	private String name;
	// 加入时间
	private String loadTime;
	// 缩略图地址
	private String thumbnailUrl;
	// 缩略图保存路径
	private String thumbnailSavePath;
	// 保存路径
	private String savePath;
	// 星级
	private int star;

	/**
	 * Stores the status code as given, with no range check.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Holds the opus_id value from the query.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setThumbnailSavePath(String thumbnailSavePath) {
		this.thumbnailSavePath = thumbnailSavePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
