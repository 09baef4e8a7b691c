package com.melvenia.android.model.bean.download;

/**
 * 添加下载时的一话信息
 */
public class DownloadItem {
	// 频道ID
	public int channelId;
	// 作品ID
	public String opusId;
	// 作品名称
	public String opusName;
	// 作者
	public String authorName;
	// 星级
	public int star;
	// 作品描述
	public String opusDesc;
	// 作品封面地址
	public String opusUrl;
	// 内容ID
	public String contentId;
	// 内容名称
	public String contentName;
	// 画质
	public int quality;
	// 内容大小
	public long contentLength;
	// 第几话
	public int indexId;
	// 插件类型
	public int pluginType;
	// 作品总话数
	public int sumCount;
	// 是否免费
	public int isFree;
	// 片头秒数
	public int headTime;
	// 片尾秒数
	public int tailTime;
}
