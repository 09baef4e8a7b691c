/*
 * Draws one animated bitmap per frame: each doDraw advances its AnimationDataThread by one tick,
 * synchronously through run(), which updates the shared dst rectangle and paint, then crops the
 * bitmap to the part of dst inside the view before drawing.
 */
package com.android.zkyc.lib.animator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.zkyc.lib.bean.FrameData;

/** 
 * @Description 对每帧画面做动画的最小单元
 */ 
public class MoveAnimate {
	private Rect src;//图片上的绘制区域
	public Rect dst;
	private Paint mPaint;
	public boolean isDrawFinish;
	private int vH, vW;
	private AnimationDataThread dataTask;

	/**
	 * @param frame 帧数据
	 * @param w view的宽
	 * @param h view的高
	 */
	public MoveAnimate(FrameData frame, int w, int h) {
		try {
			this.vH = h;
			this.vW = w;
			mPaint = new Paint();
			mPaint.setAntiAlias(true);// 抗锯齿
			mPaint.setFilterBitmap(true);
			src = new Rect();
			dst = new Rect();
			// Placeholder bounds until the first tick; run() overwrites dst every tick, so the
			// clamping in setDrawZone never carries over.
			dst.set(-1, -1, 0, 0);
			dataTask = new AnimationDataThread(frame, dst, mPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doDraw(Canvas canvas,Bitmap bitmap) {
		dataTask.run();
		if (dataTask.isNeedDraw) {
			if (setDrawZone(bitmap)) {
				canvas.drawBitmap(bitmap, src, dst, mPaint);
			}
		}
	}

	/**
	 * 根据view的坐标，计算每帧画面上的作图区域和图上的区域对应关系
	 */
	private boolean setDrawZone(Bitmap bitmap) {
		// Example: a 200-pixel-wide bitmap, dst from -50 to 150 and vW 100 gives src 50 to 150,
		// and dst is then clamped to 0 to 100.
		if (dst.left <= 0) {
			src.left = (int) ((float) (-dst.left * bitmap.getWidth()) / dst
					.width());
		} else {
			src.left = 0;
		}

		// Returns false, skipping the draw, when dst lies entirely outside the view horizontally;
		// the vertical test below does the same.
		if (dst.left > vW || dst.right < 0) {
			return false;
		}
		if (dst.right >= vW) {
			src.right = (int) ((float) ((vW - dst.left)
					* bitmap.getWidth()) / dst.width());
		} else {
			src.right = (int) ((float) (dst.width() * bitmap.getWidth()) / dst
					.width());
		}

		if (dst.top < 0) {
			src.top = (int) ((float) (-dst.top * bitmap.getHeight()) / dst
					.height());
		} else {
			src.top = 0;
		}
		if (dst.top > vH || dst.bottom < 0) {
			return false;
		}
		if (dst.bottom > vH) {
			src.bottom = (int) ((float) ((vH - dst.top)
					* bitmap.getHeight()) / dst.height());
		} else {
			src.bottom = (int) ((float) (dst.height() * bitmap.getHeight()) / dst
					.height());
		}
		if (dst.left <= 0) {
			dst.left = 0;
		}
		if (dst.left > vW || dst.right < 0) {
			return false;
		}
		if (dst.right >= vW) {
			dst.right = vW;
		}
		if (dst.top < 0) {
			dst.top = 0;
		}
		if (dst.top > vH || dst.bottom < 0) {
			return false;
		}
		if (dst.bottom > vH) {
			dst.bottom = vH;
		}
		return true;
	}
}
