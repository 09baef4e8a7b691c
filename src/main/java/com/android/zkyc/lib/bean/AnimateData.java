/*
 * Plain data holder for one animation entry, read and written only through getters and setters
 * with no logic linking the fields. Some getters truncate float fields to int.
 */
package com.android.zkyc.lib.bean;

public class AnimateData {
	
	private int Id;
	private float Stime;
	private int Length;
	private int SpEftid;
	private int X;
	private int Y;
	private int Opacity;
	/**
	 * H and W are floats, but their getters return ints truncated toward zero, so a stored 12.7
	 * reads back as 12.
	 */
	private float H;
	private float W;
	private int A;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	
	public int getH() {
		return (int) H;
	}
	public int getW() {
		return (int) W;
	}
	
	/**
	 * Stime is stored as a float but read back truncated toward zero: setStime(2.9f) then
	 * getStime() gives 2, and setStime(-1.5f) gives -1.
	 */
	public int getStime() {
		return (int) Stime;
	}
	public void setStime(float stime) {
		Stime = stime;
	}
	public int getLength() {
		return Length;
	}
	public void setLength(int length) {
		Length = length;
	}
	public int getSpEftid() {
		return SpEftid;
	}
	public void setSpEftid(int spEftid) {
		SpEftid = spEftid;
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
	public int getOpacity() {
		return Opacity;
	}
	public void setOpacity(int opacity) {
		Opacity = opacity;
	}
	
	
	public int getA() {
		return A;
	}
	public void setA(int a) {
		A = a;
	}
	/**
	 * Fields are appended with no separator between them, so Id 3 and H 1.5 give
	 * "{Id:3H:1.5W:...". H, W and Stime print with their full float values, not truncated.
	 */
	@Override
	public String toString() {
		return new StringBuffer()
			.append("{")
			.append("Id:").append(Id)
			.append("H:").append(H)
			.append("W:").append(W)
			.append("Stime:").append(Stime)
			.append("Length:").append(Length)
			.append("A:").append(A)
			.append("SpEftid:").append(SpEftid)
			.append("X:").append(X)
			.append("Y:").append(Y)
			.append("Opacity:").append(Opacity)
		.append("}").toString();
	}
	
}
