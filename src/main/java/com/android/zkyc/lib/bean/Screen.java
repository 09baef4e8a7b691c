/*
 * Plain holder for the header's Width and Height; toString prints both as "{ Width:w Height:h}".
 */
package com.android.zkyc.lib.bean;

/**
 * 文件头中的屏幕尺寸（FileHead.ScreenSize）
 */
public class Screen {

	private int Width;
	private int Height;

	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}

	@Override
	public String toString() {
		return "{ Width:" + Width + " Height:" + Height + "}";
	}
}
