/*
 * Holds position, size, two bitmaps and a page index for one displayed image. All of these are set
 * once by the constructor, then read or changed through the public fields.
 */
package com.android.zkyc.lib.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class ImgInfo {
	public float x;				//当前图的x坐标
	public float y;				//当前图的y坐标
	public float mapH;			//当前图片的高度
	public float width;			//当前图片的宽度
	public Bitmap srcMap;			//显示的主页图
	public Bitmap loadingImage;	//加载过程中的图片
	/**
	 * Each instance gets its own empty RectF, which the constructor does not fill.
	 */
	public RectF mRect = new RectF();
	public int index;				//当前页索引
	public String imgName = null;  //图片相对路径名
	
	/**
	 * Argument order puts mapH before width, so swapping the two compiles without any warning.
	 */
	public ImgInfo(float x, float y, float mapH, float width, Bitmap srcMap, Bitmap loadingImage, int index, String imgName) {
		this.x = x;
		this.y = y;
		this.mapH = mapH;
		this.width = width;
		this.srcMap = srcMap;
		this.loadingImage = loadingImage;
		this.index = index;
		this.imgName = imgName;
	}
}
