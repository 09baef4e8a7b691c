package com.brinevik.pluginInterface;

/**
 * 章节播放信息实体类（在线鉴权或本地下载得出）。
 * 标志位 1 表示是，0 表示否。
 */
public class ContentEntity {

	/** 是否成功 */
	public int isSuccess = 0;
	/** 是否可以观看 */
	public int isCanPlay = 0;
	/** 内容Id */
	public String contentId = "";
	/** 内容名称 */
	public String contentName = "";
	/** 播放地址（本地为保存路径） */
	public String url = "";
	/** 观看方式（在线/离线） */
	public int viewMode = -1;
	/** 清晰度 */
	public int quality = 1;
	/** 下一集Id */
	public String nextContentId = "";
	/** 上一集Id */
	public String prevContentId = "";
	/** 是否有其他清晰度 */
	public int hasMultipleQuality = 0;
	public int isFlower = 0;
	public int flowerNum = 0;
	public int isEgg = 0;
	public int eggNum = 0;
	/** 是否已收藏 */
	public int isClt = 0;
	/** 收藏数 */
	public int cltNum = 0;
	/** 集数索引 */
	public int indexId = 0;
	/** 内容插件类型 */
	public int contentPluginType = -1;
	/** 分享文字 */
	public String shareText = "";
	/** 是否免费 */
	public int isFree = 0;
}
