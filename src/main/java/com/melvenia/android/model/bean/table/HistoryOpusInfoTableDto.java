/*
 * Holds one viewing-history row for a work and its current episode, passed between Android
 * components as a Parcelable and duplicated through a copy constructor. writeToParcel and the
 * Parcel constructor must list the same fields in the same order. orderAndDownloaded and
 * firstContentId are left out, so an unparceled object has null and the empty string there.
 * markTime turns the stored playback position string into a minutes:seconds label.
 */
package com.melvenia.android.model.bean.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvenia.android.model.biz.CheckParamHelp;

/**
 * 历史纪录表
 * 
 * 
 */
public class HistoryOpusInfoTableDto implements Parcelable {

	public int autoid;

	public int channelId = -1;

	public String opusId = "";

	public String opusName = "";

	public String opusUrl = "";

	public String contentId = "";

	public String contentName = "";

	// 视频播放模式
	public int viewMode = -1;

	/**
	 * Playback position as text, parsed by markTime.
	 */
	public String current = "";

	// 当前订购次数和总共订购次数相除
	public OrderAndDownloadedTableDto orderAndDownloaded = null;

	// orderCount -订购次数 orderTotal -订购总次数 需要类型强制转换
	public String total = "";

	public int pluginType = -1;

	public int quality = 1; // 当前观看的画质

	public String firstContentId = "";// 作品第一集的id

	public String nextContentId = "";// 作品下一集的id
	
	public String preContentId = "";// 作品上一集的id

	public String url = "";

	/**
	 * indexId and lastIndex start at -1 until set.
	 */
	public int indexId = -1;// 集数

	public int lastIndex = -1;// 最大集
	public String lastContentName = "";// 最大集名称

	public int isRecommend = 0;

	public String addDate = "";

	public int isFree = 0;

	public String opusWapUrl = "";

	public HistoryOpusInfoTableDto() {

	}

	/**
	 * Copies field by field; orderAndDownloaded is shared by reference, so both objects see
	 * changes to it, while the other fields are primitives or immutable strings.
	 */
	public HistoryOpusInfoTableDto(HistoryOpusInfoTableDto dto) {
		this.autoid = dto.autoid;
		this.channelId = dto.channelId;
		this.opusId = dto.opusId;
		this.opusName = dto.opusName;
		this.opusUrl = dto.opusUrl;
		this.contentId = dto.contentId;
		this.contentName = dto.contentName;
		this.viewMode = dto.viewMode;
		this.current = dto.current;
		this.orderAndDownloaded = dto.orderAndDownloaded;
		this.total = dto.total;
		this.pluginType = dto.pluginType; // 插件类型
		this.quality = dto.quality; // 当前观看的画质
		this.firstContentId = dto.firstContentId;// 作品第一集的id
		this.nextContentId = dto.nextContentId;// 作品下一集的id
		this.preContentId=dto.preContentId;//上一集id
		this.url = dto.url;
		this.indexId = dto.indexId;// 集数
		this.lastIndex = dto.lastIndex;// 最大集
		this.lastContentName = dto.lastContentName;
		this.isRecommend = dto.isRecommend;
		this.addDate = dto.addDate;
		this.isFree = dto.isFree;
		this.opusWapUrl = dto.opusWapUrl;
	}

	public static final Creator<HistoryOpusInfoTableDto> CREATOR = new Creator<HistoryOpusInfoTableDto>() {

		@Override
		public HistoryOpusInfoTableDto createFromParcel(Parcel source) {
			return new HistoryOpusInfoTableDto(source);
		}

		@Override
		public HistoryOpusInfoTableDto[] newArray(int size) {
			return new HistoryOpusInfoTableDto[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every write here has a matching read at the same position in the Parcel constructor,
		// ending with opusWapUrl and then isFree.
		dest.writeInt(autoid);
		dest.writeInt(channelId);
		dest.writeString(opusId);
		dest.writeString(opusName);
		dest.writeString(opusUrl);
		dest.writeString(contentId);
		dest.writeString(contentName);
		dest.writeInt(viewMode);
		dest.writeString(current);
		dest.writeString(total);
		dest.writeInt(pluginType);
		dest.writeInt(quality);
		dest.writeString(nextContentId);
		dest.writeString(preContentId);
		dest.writeString(url);
		dest.writeInt(indexId);
		dest.writeInt(lastIndex);
		dest.writeString(lastContentName);
		dest.writeInt(isRecommend);
		dest.writeString(addDate);
		dest.writeString(opusWapUrl);
		dest.writeInt(isFree);
	}

	/**
	 * 使用从序列化中恢复的状态，初始化所有成员变量
	 * 
	 * @param in
	 */
	public HistoryOpusInfoTableDto(Parcel in) {
		// Field initializers run before this body, so firstContentId keeps "" and
		// orderAndDownloaded keeps null after unparceling.
		autoid = in.readInt();
		channelId = in.readInt();
		opusId = in.readString();
		opusName = in.readString();
		opusUrl = in.readString();
		contentId = in.readString();
		contentName = in.readString();
		viewMode = in.readInt();
		current = in.readString();
		total = in.readString();
		pluginType = in.readInt();
		quality = in.readInt();
		nextContentId = in.readString();
		preContentId = in.readString();
		url = in.readString();
		indexId = in.readInt();
		lastIndex = in.readInt();
		lastContentName = in.readString();
		isRecommend = in.readInt();
		addDate = in.readString();
		opusWapUrl = in.readString();
		isFree = in.readInt();
	}

	public String markTime() {
		String timeStr = "";

		// current holds the position in milliseconds as text; a parse result of -1 returns an
		// empty string rather than 00:00.
		int mark_value = CheckParamHelp.parseInt(current);
		if (mark_value != -1) {
			// Only minutes within the hour are kept: 61000 ms gives 61000 / 60000 = 1 minute and
			// 61000 % 60000 / 1000 = 1 second, printed as 01:01.
			int miniutes = mark_value % (60 * 60 * 1000) / (60 * 1000);
			int seconds = mark_value % (60 * 1000) / 1000;

			timeStr = timeFormat(miniutes) + ":" + timeFormat(seconds);
		}
		return timeStr;
	}

	private String timeFormat(int time) {
		// Pads values under 10 with a leading zero, giving two-digit parts such as 07.
		return time >= 10 ? String.valueOf(time) : "0" + String.valueOf(time);
	}
}
