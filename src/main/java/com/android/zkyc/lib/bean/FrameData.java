/*
 * Describes one FrameData entry of a FileBin: scalar properties, a list of AnimateData and a list
 * of AudioData. All members are plain getters and setters, so no field constrains another.
 * toString renders the nested lists through each element's own toString.
 */
package com.android.zkyc.lib.bean;

import java.util.List;

public class FrameData {

	private String CurrentChange;
	/**
	 * Accessed as isShow() and setShow(), following bean naming for a boolean.
	 */
	private boolean isShow;
	/**
	 * Opacity is a double here, while AnimateData keeps its own as an int; this class does no
	 * conversion between them.
	 */
	private double Opacity;
	private String Name;
	private float Length;
	private int Width;
	private int Height;
	private int X;
	private int Y;
	private String Pic;
	private String FType;
	private int Zindex;
	/**
	 * TStart is returned as the float it was set to, unlike AnimateData.getStime, which truncates.
	 */
	private float TStart;

	private List<AnimateData> Animate;
	/**
	 * Read and written through getAudio and setAudio; the setter stores the caller's list itself.
	 */
	private List<AudioData> Audios;

	public String getCurrentChange() {
		return CurrentChange;
	}

	public void setCurrentChange(String currentChange) {
		CurrentChange = currentChange;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public double getOpacity() {
		return Opacity;
	}

	public void setOpacity(double opacity) {
		Opacity = opacity;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public float getLength() {
		return Length;
	}

	public void setLength(float length) {
		Length = length;
	}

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

	public int getX() {
		return X;
	}

	public void setX(int x) {
		X = x;
	}

	public int getY() {
		return Y;
	}

	public void setY(int y) {
		Y = y;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getFType() {
		return FType;
	}

	public void setFType(String fType) {
		FType = fType;
	}

	public int getZindex() {
		return Zindex;
	}

	public void setZindex(int zindex) {
		Zindex = zindex;
	}

	public float getTStart() {
		return TStart;
	}

	public void setTStart(float tStart) {
		TStart = tStart;
	}

	public List<AnimateData> getAnimate() {
		return Animate;
	}

	public void setAnimate(List<AnimateData> animate) {
		Animate = animate;
	}

	public List<AudioData> getAudio() {
		return Audios;
	}

	public void setAudio(List<AudioData> audio) {
		Audios = audio;
	}
	
	/**
	 * AudioData entries print their raw Stime, not the value divided by 40 that AudioData.getStime
	 * returns.
	 */
	@Override
	public String toString() {
		return  new StringBuffer()
					.append("{").append("CurrentChange:").append(CurrentChange)
					.append(" isShow:").append(isShow)
					.append(" Opacity:").append(Opacity)
					.append(" Name:").append(Name)
					.append(" Length:").append(Length)
					.append(" Width:").append(Width)
					.append(" Height:").append(Height)
					.append(" X:").append(X)
					.append(" Y:").append(Y)
					.append(" Pic:").append(Pic)
					.append(" FType:").append(FType)
					.append(" Zindex:").append(Zindex)
					.append(" TStart:").append(TStart)
					.append(" Animate:").append(Animate)
					.append(" Audio:").append(Audios)
			    .append("}").toString();
	}
	
}
