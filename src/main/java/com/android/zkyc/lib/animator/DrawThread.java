/*
 * Renders frames onto a SurfaceHolder in a loop until stopTask is called, delegating drawing to
 * MacfView, then reports completion by sending Task_ok through the given Handler.
 */
package com.android.zkyc.lib.animator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.widget.MacfView;

/** 
 * @Description 画图线程
 */ 
public class DrawThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private MacfView macfView;
	/**
	 * Volatile so a stopTask call from another thread ends the loop.
	 */
	private volatile boolean flag = true;
	private boolean isfinish = false;
	private Handler handle;
	public static final int Task_ok = 200;
	public DrawThread(SurfaceHolder surfaceHolder, MacfView macfView,Handler handle) {
		this.surfaceHolder = surfaceHolder;
		this.macfView = macfView;
		this.handle=handle;
	}

	public void stopTask() {
		flag = false;
	}
	public boolean isFinish(){
		return isfinish;
	}

	@Override
	public void run() {
		super.run();
		Canvas canvas = null;
	while (flag) {
			long startTime = System.currentTimeMillis();
			try {
				// 锁定画布进行绘图
				canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.WHITE);
				synchronized (surfaceHolder) {
					// 制图
					macfView.doDraw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// lockCanvas may return null, so unlocking only happens for a canvas actually
				// obtained.
				if (canvas != null) {
					// 绘制结束后解锁显示在屏幕上
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			long endTime = System.currentTimeMillis();
			F.out("绘图耗时1="+(endTime-startTime));
			try {
				if (flag) {
					long spanT = endTime - startTime;
					// Paces frames to about 40 ms: a 15 ms draw sleeps 25 ms, while a draw of 40
					// ms or more still sleeps 2 ms.
					if (spanT < 40) {
						Thread.sleep(40 - spanT);
					}
					else{
						Thread.sleep(2);
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isfinish=true;
		//任务完成
		handle.obtainMessage(Task_ok).sendToTarget();
	}

}
