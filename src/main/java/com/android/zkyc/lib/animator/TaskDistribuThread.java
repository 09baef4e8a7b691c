/*
 * Runs one MoveAnimate draw on its own thread, started by the constructor itself; isFinish turns
 * true once that single draw onto the given canvas returns.
 */
package com.android.zkyc.lib.animator;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** 
 * @Description 分配MoveAnimate画图的线程
 */ 
public class TaskDistribuThread extends Thread {
	private Canvas canvas;
	private Bitmap bitmap;
	private MoveAnimate animate;
	private boolean isFinish = false;

	public boolean isFinish() {
		return isFinish;
	}

	public TaskDistribuThread(MoveAnimate animate, Canvas canvas, Bitmap bitmap) {
		this.canvas = canvas;
		this.bitmap = bitmap;
		this.animate = animate;
		this.start();
	}

	@Override
	public void run() {
		animate.doDraw(canvas,bitmap);
		isFinish = true;
	}
}
