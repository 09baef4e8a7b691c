/*
 * Carries one queued or active download record, with its opus and chapter ids, URLs, byte counts,
 * status and checkbox state. Size getters format the byte counts as MB text. Identity in hash
 * collections depends only on contentAutoId, while sorting orders by opusId and then indexId.
 */
package com.melvenia.android.model.bean.download;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class DownloadingListTableDto implements Comparable<DownloadingListTableDto>{
	// 唯一编号，主键
	public int autoid;
	// 文件路径简码
	public String opusId;
	// 文件名称
	public String opusName;
	// 下载地址
	public String opusUrl;
	// 文件下载的进度
	public int progress;
	/**
	 * Not used inside this class.
	 */
	public HashMap<Integer, Long> downThreads;
	// 下载的总文件大小
	public long contentLength = 0;
	// 真正要显示文件大小,当下载完后为真正的显示大小
	public long showLength = 0;
	// 下载状态
	public int status = -1;
	// 下载url
	public String downloadUrl;
	// 画质
	public int quality = 0;
	// 从第二话开始序号为1
	public int indexId = 0;
	// 频道类型
	public int channelId;
	// 插件类型
	public int pluginType = -1;
	// 是否收费 0表示收费 1表示免费 所有老数据 默认为免费
	public int isFree = 1;
	// 真正下载的URL
	public String realDownloadUrl;
	// 上次接口时间，如果去取realDownloadUrl 为空，去取一次getDownloadURL接口
	public long lastAuthenticationTime;
	// 第几话
	public String contentId;
	// 章节名称
	public String contentName;
	// 用于下载后、下载中、数据库、文件夹名的唯一性标识
	public String contentAutoId;
	// 漫画总话数
	public String markPage;
	// 开始时间
	public String addDate;
	// 结束时间
	public String finishDate;
	// 保存本地路径
	public String savePath;
	public String channelName;
	public int sumCount;
	//头间秒数
	public int headTime = 0;
	//尾间秒数
	public int tailTime = 0;
	//manager选中状态
	public boolean isChecked = false;
	//是否可以checkbox
	public boolean isCanCheck = false;
	//旧数据标示 用于本地列表有全本按钮和单话显示问题
	public int isOld = 0; 
	public boolean checkIsOld(){
		return isOld == 1;
	}
	
	/**
	 * Converts bytes to megabytes and rounds half-up to one decimal. For example, 1572864 bytes is
	 * exactly 1.5, giving "1.5MB". Zero or negative lengths short-circuit to "0MB".
	 */
	public String getResourceSize(){
		if(contentLength <= 0){
			return "0MB";
		}
		//保留一位小数
		double size=Double.valueOf(contentLength);
		BigDecimal b = new BigDecimal(size / (1024 * 1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
		return b + "MB";
	}
	/**
	 * 获取实际展示的size
	 * @return
	 */
	public String getShowSize(){
		// Same conversion as getResourceSize, but applied to showLength.
		if(showLength <= 0){
			return "0MB";
		}
		//保留一位小数
		double size=Double.valueOf(showLength);
		BigDecimal b = new BigDecimal(size / (1024 * 1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
		return b + "MB";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((contentAutoId == null) ? 0 : contentAutoId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadingListTableDto other = (DownloadingListTableDto) obj;
		if (contentAutoId == null) {
			if (other.contentAutoId != null)
				return false;
		} else if (!contentAutoId.equals(other.contentAutoId))
			return false;
		return true;
	}

	@Override
	public int compareTo(DownloadingListTableDto another) {
		int comp = 1;
		if(another != null && !TextUtils.isEmpty(opusId)){
			comp = opusId.compareTo(another.opusId);
		}
		comp = (0 == comp) ? indexId - another.indexId : comp;
		return comp;
	}
}
