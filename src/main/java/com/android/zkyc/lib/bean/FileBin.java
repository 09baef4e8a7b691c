/*
 * Describes one entry of the list held by FileStructure, pairing scalar attributes with a list of
 * FrameData and a list of SoundData. Values move in and out only through setters and getters, with
 * no checks or conversion. toString renders the whole nested tree by delegating to each list
 * element.
 */
package com.android.zkyc.lib.bean;

import java.util.List;

public class FileBin {
	
	private int Width;
	private int Height;
	private float Length;
	private int EffectType;
	private int EffectAttribute;
	private int EffectTime;
	private String EffectSound;
	private int BackAction;
	private String BackPic;
	private int Picnum;
	
	/**
	 * Read and written by getMFrames and setMFrames. The setter keeps the caller's list object
	 * itself, so later edits to that list show up here.
	 */
	private List<FrameData> MFrame;
	
	/**
	 * SoundData declares no fields, so entries in this list carry no data of their own.
	 */
	private List<SoundData> Sound;

	
	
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
	public float getLength() {
		return Length;
	}
	public void setLength(float length) {
		Length = length;
	}
	public int getEffectType() {
		return EffectType;
	}
	public void setEffectType(int effectType) {
		EffectType = effectType;
	}
	public int getEffectAttribute() {
		return EffectAttribute;
	}
	public void setEffectAttribute(int effectAttribute) {
		EffectAttribute = effectAttribute;
	}
	public int getEffectTime() {
		return EffectTime;
	}
	public void setEffectTime(int effectTime) {
		EffectTime = effectTime;
	}
	public String getEffectSound() {
		return EffectSound;
	}
	public void setEffectSound(String effectSound) {
		EffectSound = effectSound;
	}
	public int getBackAction() {
		return BackAction;
	}
	public void setBackAction(int backAction) {
		BackAction = backAction;
	}
	public String getBackPic() {
		return BackPic;
	}
	public void setBackPic(String backPic) {
		BackPic = backPic;
	}
	public int getPicnum() {
		return Picnum;
	}
	public void setPicnum(int picnum) {
		Picnum = picnum;
	}
	public List<FrameData> getMFrames() {
		return MFrame;
	}
	public void setMFrames(List<FrameData> mFrames) {
		MFrame = mFrames;
	}
	
	public List<SoundData> getSound() {
		return Sound;
	}
	public void setSound(List<SoundData> sound) {
		Sound = sound;
	}
	
	/**
	 * Null strings and null lists print as "null". List contents print through FrameData.toString,
	 * and SoundData elements print as Object's default class name and hash.
	 */
	@Override
	public String toString() {
		return	    new StringBuffer()
						.append(" Length:").append(Length)
						.append(" EffectType:").append(EffectType)
						.append(" EffectAttribute:").append(EffectAttribute)
						.append(" EffectTime:").append(EffectTime)
						.append(" EffectSound:").append(EffectSound)
						.append(" BackAction:").append(BackAction)
						.append(" BackPic:").append(BackPic)
						.append(" Picnum:").append(Picnum)
						.append(" width:").append(Width)
						.append(" heighe:").append(Height)
						.append(" MFrame:").append(MFrame)
						.append(" Sound:").append(Sound)
		    	.toString();
	}
}
