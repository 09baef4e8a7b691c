/*
 * Holds one row of the download-management work table and passes it between Android components as
 * a Parcelable. Only six identity and display fields cross the parcel. Counts, status, percent and
 * isChecked come back at their field defaults.
 */
package com.melvenia.android.model.bean.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载管理作品表
 * 
 * 
 */
public class DwnMgrOpusInfoTableDto implements Parcelable {

	public int channelId = -1;

	public String opusName = "";

	public String opusUrl = "";
	// 已下载多少集
	public int downloadedCount = 0;
	// 下载作品已经下载的大小
	public int downloadedLength = 0;
	// 当前作品下载中的个数
	public int downloadingCount = 0;
	// 作品下载状态
	public int status = -1;
	// 暂停个数
	public int pauseCount = 0;

	/**
	 * percent starts at -1, like status and channelId.
	 */
	public int percent = -1;

	public String opusId = "";

	public String opus_autoid;

	public boolean isChecked = false;

	public String addDate = "";

	public DwnMgrOpusInfoTableDto() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
	 * every later field.
	 */
	public DwnMgrOpusInfoTableDto(Parcel in) {
		opus_autoid = in.readString();
		channelId = in.readInt();
		opusId = in.readString();
		opusName = in.readString();
		opusUrl = in.readString();
		addDate = in.readString();
	}

	public static final Creator<DwnMgrOpusInfoTableDto> CREATOR = new Creator<DwnMgrOpusInfoTableDto>() {

		@Override
		public DwnMgrOpusInfoTableDto createFromParcel(Parcel source) {
			return new DwnMgrOpusInfoTableDto(source);
		}

		@Override
		public DwnMgrOpusInfoTableDto[] newArray(int size) {
			return new DwnMgrOpusInfoTableDto[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// opus_autoid goes first and addDate last, matching the Parcel constructor.
		dest.writeString(opus_autoid);
		dest.writeInt(channelId);
		dest.writeString(opusId);
		dest.writeString(opusName);
		dest.writeString(opusUrl);
		dest.writeString(addDate);
	}

}
