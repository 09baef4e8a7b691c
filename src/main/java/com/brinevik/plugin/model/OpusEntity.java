/*
 * Describes a work by channel number, id, name and image URL. It can be built from values, from a
 * JSON object or from a Parcel. Writing and reading the Parcel use the same order: one int
 * followed by three strings.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OpusEntity implements Parcelable {
	private int channelId = 0;// 渠道号
	private String opusId = "";// 作品ID
	private String opusName = "";// 作品名称
	private String opusUrl = "";// 作品图片url

	public OpusEntity() {
		super();
	}

	public OpusEntity(int channelId, String opusId, String opusName,
			String opusUrl) {
		super();
		this.channelId = channelId;
		this.opusId = opusId;
		this.opusName = opusName;
		this.opusUrl = opusUrl;
	}

	/**
	 * Missing keys give channel 0 and empty strings, so a partial JSON object still yields a
	 * complete entity.
	 */
	public OpusEntity(JSONObject jobj) {
		this.channelId = jobj.optInt("channel_id", 0);// 渠道号
		this.opusId = jobj.optString("opus_id", "");// 作品ID
		this.opusName = jobj.optString("opus_name", "");// 作品名称
		this.opusUrl = jobj.optString("opus_url", "");// 作品图片url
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

	public String getOpusUrl() {
		return opusUrl;
	}

	public void setOpusUrl(String opusUrl) {
		this.opusUrl = opusUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(getChannelId());
		dest.writeString(getOpusId());
		dest.writeString(getOpusName());
		dest.writeString(getOpusUrl());
	}
	public static final Parcelable.Creator<OpusEntity> CREATOR = new Creator<OpusEntity>() {
		
		@Override
		public OpusEntity createFromParcel(Parcel source) {
			// Reads in write order, and because arguments are evaluated left to right, the strings
			// land in id, name, URL order.
			return new OpusEntity(source.readInt(),source.readString(),
					source.readString(),source.readString());
		}

		@Override
		public OpusEntity[] newArray(int size) {
			return new OpusEntity[size];
		}
	};


}
