/*
 * Settings object whose public int fields carry defaults. The getters and setters only read and
 * write those fields, with no range checks, and callers may also write the fields directly.
 */
package com.android.zkyc.lib.bean;

/**
 * 设置属性
 */
public class EditorCfg {
	public int disPlayStyle = 1;		//布局方式 1:为上图下文
	/**
	 * Defaults to 0, while pageStart defaults to 1; nothing in this class relates the two values.
	 */
	public int pageFrom = 0;
	public int pageStart = 1;
	public int imgQuality = 1;			//生成把的图片质量 1：高质量  2：标准质量
	public int isWaterPrint = 0;		//是否要水印 0：不打 1：打
	public int paketType = 0;			//打包格式，ZKE0,或者统一格式zkyc
	
	public int getDisPlayStyle() {
		return disPlayStyle;
	}
	public void setDisPlayStyle(int disPlayStyle) {
		this.disPlayStyle = disPlayStyle;
	}
	public int getPageFrom() {
		return pageFrom;
	}
	public void setPageFrom(int pageFrom) {
		this.pageFrom = pageFrom;
	}
	public int getPageStart() {
		return pageStart;
	}
	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}
	public int getImgQuality() {
		return imgQuality;
	}
	public void setImgQuality(int imgQuality) {
		this.imgQuality = imgQuality;
	}
	public int getIsWaterPrint() {
		return isWaterPrint;
	}
	public void setIsWaterPrint(int isWaterPrint) {
		this.isWaterPrint = isWaterPrint;
	}
	public int getPaketType() {
		return paketType;
	}
	public void setPaketType(int paketType) {
		this.paketType = paketType;
	}
}
