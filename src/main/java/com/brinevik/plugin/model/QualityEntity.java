/*
 * Pairs a URL with a view mode and passes them through a Parcel, writing the string and then the
 * int, the same order CREATOR reads them back.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QualityEntity implements Parcelable {
	private String url = "";
	/**
	 * Defaults to 0 here, unlike the -1 default in ContentEntity.
	 */
	private int viewMode = 0;

	public QualityEntity() {
		super();
	}

	public QualityEntity(String url, int viewMode) {
		super();
		this.url = url;
		this.viewMode = viewMode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUrl());
		dest.writeInt(getViewMode());
	}

	public static final Parcelable.Creator<QualityEntity> CREATOR = new Creator<QualityEntity>() {
		@Override
		public QualityEntity createFromParcel(Parcel source) {
			return new QualityEntity(source.readString(),
					source.readInt());
		}

		@Override
		public QualityEntity[] newArray(int size) {
			return new QualityEntity[size];
		}
	};

}
