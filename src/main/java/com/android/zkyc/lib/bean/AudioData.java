/*
 * Holds a start time and an audio path for one audio entry.
 */
package com.android.zkyc.lib.bean;

public class AudioData {

	private float Stime;
	private String AudioPath;
	
	/**
	 * Returns the stored Stime divided by 40, so a stored 200 reads as 5.0, while toString prints
	 * the raw 200.
	 */
	public float getStime() {
		return Stime/40;
	}
	public void setStime(float stime) {
		Stime = stime;
	}
	public String getAudioPath() {
		return AudioPath;
	}
	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}
	
	@Override
	public String toString() {
		return "----------Stime:"+Stime+"  AudioPath:"+AudioPath;
	}
	
}
