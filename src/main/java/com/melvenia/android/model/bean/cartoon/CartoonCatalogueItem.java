/*
 * Describes one episode in a work's catalogue as parsed by Jackson: its id and its neighbours'
 * ids, name, free flag, package sizes per quality and plugin type, plus local state for selection,
 * reading progress and the attached order and download record. The size helpers choose a package
 * size from channel and quality and format bytes as megabytes with one decimal. The status helpers
 * all read orderAndDownloaded and give false, 0 or null when it is absent.
 */
package com.melvenia.android.model.bean.cartoon;

import android.text.TextUtils;

import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.common.ChannelEnum;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CartoonCatalogueItem {

	// 话序号
	@JsonProperty("index_id")
	public int indexId = 0;

	// 话Id
	@JsonProperty("content_id")
	public String contentId = "";

	// 话名称
	@JsonProperty("content_name")
	public String contentName = "";

	// 是否免费 0是 1不是
	@JsonProperty("is_free")
	public int isFreeValue = 1;

	// 普清
	@JsonProperty("pkg_size")
	public long pkg_ld_size = 0;

	// 高清
	@JsonProperty("pkg_h_size")
	public long pkg_h_size = 0;

	// 超清
	@JsonProperty("pkg_hd_size")
	public long pkg_hd_size = 0;
	
	// 指定画质超清
	@JsonProperty("pkg_ultra_size")
	public long pkg_ultra_size;
	
	// 指定画质蓝光
	@JsonProperty("pkg_bd_size")
	public long pkg_bd_size;

	// 下一话Id
	@JsonProperty("next_content_id")
	public String nextContentId = "";

	//上一话Id
	@JsonProperty("previous_content_id")
	public String preContentId = "";
	
	// 话画质
	@JsonProperty("quality")
	public int quality = 1;

	// 阅读进度
	@JsonIgnore
	public String current = "";
	/**
	 * Paired with current; for channels 2 and 4, getProgress reads both as counts.
	 */
	public String total = "";

	// 目录是否可选
	@JsonIgnore
	public boolean isCanCheck = false;
	// 目录是否被选中
	@JsonIgnore
	public boolean isChecked = false;
	
	// 目录是否能被选中(针对批量下载)
	@JsonIgnore
	public boolean isCanDownload = true;
	
	//阅读类型，0:充值阅读, 1:相对路径调起阅读(1.0), 2:绝对路径调起阅读(2.0), 3:协议头调起阅读(3.0)
	@JsonProperty("plugin_type")
	public int pluginType = 0;
	
	/**
	 * Local order, watch and download record joined to this episode; null when there is none.
	 */
	@JsonIgnore
	public OrderAndDownloadedTableDto orderAndDownloaded = null;
	
	@JsonIgnore
	public boolean isRecentlyView = false;
	
	//话状态 ： 更新 完结
	@JsonProperty("status_value")
	public String status = "";
	
	@JsonProperty("head_time")
	public int headTime = 0;
	
	@JsonProperty("tail_time")
	public int tailTime = 0;
	
	@JsonIgnore
	public boolean isFree() {
		return (isFreeValue == 0);
	}
	
	/**
	 * For ANIMATION and STORY, walks a quality-dependent preference list and takes the first
	 * positive size; qualities 0 and 1 share one list starting at high, and pkg_ld_size is never
	 * consulted. E.g. quality 3 with ultra 0 and bd 300 returns 300. CARTOON and QBOOK use
	 * pkg_ld_size, and any other channel, or a quality outside 0..4, yields 0.
	 */
	@JsonIgnore
	public long getPkgSize(int channelId, int quality) {
		long size = 0;

		if (channelId == ChannelEnum.ANIMATION.toInt() || channelId == ChannelEnum.STORY.toInt()) {
			switch (quality) {
			case 0:
				size = getNearestPkgSize(pkg_h_size, pkg_hd_size, pkg_ultra_size, pkg_bd_size);
				break;
			case 1:
				size = getNearestPkgSize(pkg_h_size, pkg_hd_size, pkg_ultra_size, pkg_bd_size);
				break;
			case 2:
				size = getNearestPkgSize(pkg_hd_size, pkg_h_size, pkg_ultra_size, pkg_bd_size);
				break;
			case 3:
				size = getNearestPkgSize(pkg_ultra_size, pkg_bd_size, pkg_hd_size, pkg_h_size);
				break;
			case 4:
				size = getNearestPkgSize(pkg_bd_size, pkg_ultra_size, pkg_hd_size, pkg_h_size);
				break;
			}

		}else if (channelId == ChannelEnum.CARTOON.toInt() || 
				channelId == ChannelEnum.QBOOK.toInt()) {
			size = pkg_ld_size;
		}

		return size;
	}
	
	/**
	 * Converts pkg_ld_size from bytes to MB rounded half up to one decimal, e.g. 1572864 bytes
	 * gives 1.5MB; zero or negative gives 0MB.
	 */
	@JsonIgnore
	public String getResourceSize() {
		if (pkg_ld_size <= 0) {
			return "0MB";
		} else {
			double scale = Double.valueOf(pkg_ld_size);
			BigDecimal bd = new BigDecimal(scale / 1048576.0).setScale(1, BigDecimal.ROUND_HALF_UP);
			return bd + "MB";
		}
	}
	
	/**
	 * Unlike getPkgSize, maps quality 0 to pkg_ld_size and does no preference walk; for ANIMATION
	 * and STORY any non-positive pick falls back to pkg_h_size. E.g. quality 4 with bd 0 and high
	 * 2097152 gives 2.0MB.
	 */
	@JsonIgnore
	public String getResourceSize(int channelId, int quality) {
		double size = 0;

		if (channelId == ChannelEnum.ANIMATION.toInt() || channelId == ChannelEnum.STORY.toInt()) {
			switch (quality) {
			case 0: //普清
				size = Double.valueOf(pkg_ld_size);
				break;
			case 1: //高清
				size = Double.valueOf(pkg_h_size);
				break;
			case 2: //超清
				size = Double.valueOf(pkg_hd_size);
				if(size <= 0)
					size = Double.valueOf(pkg_h_size);
				break;
			case 3:
				size = Double.valueOf(pkg_ultra_size);
				break;
			case 4:
				size = Double.valueOf(pkg_bd_size);
				break;
			}
			if(size <= 0)
				size = Double.valueOf(pkg_h_size);
		}else if (channelId == ChannelEnum.CARTOON.toInt() || 
				channelId == ChannelEnum.QBOOK.toInt()) {
			size = Double.valueOf(pkg_ld_size);
		}

		if (size <= 0) {
			return "0MB";
		} else {
			BigDecimal bd = new BigDecimal(size / 1048576.0).setScale(1, BigDecimal.ROUND_HALF_UP);
			return bd + "MB";
		}
	}
	
	@JsonIgnore
	public boolean isWatched() {
		return (orderAndDownloaded != null 
			&& orderAndDownloaded.isWatch());
	}
	
	/**
	 * A free episode never counts as ordered, whatever the record says.
	 */
	@JsonIgnore
	public boolean isOrdered() {
		return (!isFree() 
			&& orderAndDownloaded != null 
			&& orderAndDownloaded.isOrder());
	}
	
	@JsonIgnore
	public boolean isDownloaded() {
		// 状态 5 表示下载完成
		return (orderAndDownloaded != null 
			&& orderAndDownloaded.isDownload() 
			&& orderAndDownloaded.status == 5);
	}
	
	/**
	 * True for any download record, finished or not, unlike isDownloaded.
	 */
	@JsonIgnore
	public boolean isInDownload() {
		return (orderAndDownloaded != null 
			&& orderAndDownloaded.isDownload()); 
	}

	/**
	 * Returns the first positive value in argument order, or 0 if none is positive.
	 */
	@JsonIgnore
	private static long getNearestPkgSize(long... list) {
		long size = 0;
		for(long value : list)
		{
			if(value > 0)
			{
				size = value;
				break;
			}
		}
		return size;
	}
	
	/**
	 * 阅读进度
	 */
	public int getProgress(int channelId) {

		// The result never drops below 5: an empty current, a non-positive count or any other
		// channel all end at the final return 5.
		if (!TextUtils.isEmpty(current)) {
			switch (channelId) {
			case 4: // 绘本
			case 2: // 轻小说
				
				long curCount = CheckParamHelp.parseLong(current);
				long allCount = CheckParamHelp.parseLong(total);
				if (curCount > 0 && allCount > 0) {
					// Multiplies in long before dividing, so current 30 of total 200 gives 15,
					// while 3 of 200 gives 1 and is raised to 5.
					int temp = (int) (curCount * 100 / allCount);
					return temp > 5 ? temp : 5;
				}
				break;

			case 7:
				// 动漫进度
				if (!TextUtils.isEmpty(current)) {
					// Here current holds a number before an ampersand; it is parsed as a double
					// and truncated, so 42.7&x gives 42, and values of 5 or less fall through to
					// 5.
					int index = current.indexOf("&");
					String value = current.substring(0, index);
					int temp = (int) CheckParamHelp.parseDouble(value);
					if (temp > 5) {
						return temp;
					}
				}
				break;

			default:
				break;
			}	
			
		}

		return 5;
	}
	
	/**
	 * Without a record, status and progress read 0 and the id reads null.
	 */
	public int getDownloadStatus() {
		return  orderAndDownloaded != null ? orderAndDownloaded.status : 0;
	}
	
	public int getDownloadProgress() {
		return orderAndDownloaded != null ? orderAndDownloaded.progress : 0;
	}
	
	public String getDownloadId() {
		return  orderAndDownloaded != null ? orderAndDownloaded.contentAutoId : null;
	}
}
