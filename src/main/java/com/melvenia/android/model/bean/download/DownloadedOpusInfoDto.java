package com.melvenia.android.model.bean.download;

/**
 * 已下载作品信息（opus_info 表）
 */
public class DownloadedOpusInfoDto {
	// 作品ID
	public String opusId;
	// 作品名称
	public String opusName;
	// 作品封面地址
	public String opusUrl;
}
