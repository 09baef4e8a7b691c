/*
 * Advances one image's animation by one tick per run() call, deriving its opacity and on-screen
 * rectangle from keyframes ordered by start tick. Results go into the Rect and Paint given to the
 * constructor, which the caller shares, and isNeedDraw tells the caller whether to draw.
 */
package com.android.zkyc.lib.animator;

import android.graphics.Paint;
import android.graphics.Rect;

import com.android.zkyc.lib.bean.AnimateData;
import com.android.zkyc.lib.bean.FrameData;

import java.util.List;

/**
 * Computes the opacity and bounds of one frame for each tick by
 * interpolating between its keyframes.
 */
public class AnimationDataThread extends Thread {
	private final String TAG = "AnimationDataThread--";
	private Rect rect;
	private List<AnimateData> animateList;
	private String picname;
	private Paint paint;
	private float startTime;
	private float allTime;
	private int count;
	private int queryNum;
	private int listsize;
	private AnimateData currAnimateData;
	private int opacity;
	private int left;
	private int top;
	private int width;
	private int height;
	private boolean flag = true;
	public boolean isNeedDraw = false;
	public boolean isFirstZero = true;

	public AnimationDataThread(FrameData frame, Rect rect, Paint paint) {

		this.rect = rect;
		this.paint = paint;
		initAnimationData(frame);
	}

	private void initAnimationData(FrameData frame) {
		animateList = frame.getAnimate();
		picname = frame.getPic();
		listsize = animateList.size();
		AnimateData ad = animateList.get(0);
		startTime = ad.getStime();
		ad = animateList.get(animateList.size() - 1);
		allTime = ad.getStime();
	}

	public void stopTask() {
		flag = false;
	}

	@Override
	public void run() {
		super.run();
		// Past the last keyframe's tick the animation ends; before the first, nothing new is
		// computed.
		if (count > allTime) {
			flag = false;
			isNeedDraw = false;
		} else {
			if (count >= startTime) {
				isNeedDraw = true;
				AnimateData ad;
				// Consumes keyframes stamped with the current tick, keeping the last; the index of
				// the first later one stays in queryNum so scanning never restarts from zero.
				for (int i = queryNum; i < listsize; i++) {
					ad = animateList.get(i);
					if (ad.getStime() == count) {
						currAnimateData = ad;
					} else {
						queryNum = i;
						break;
					}
				}
				if (currAnimateData == null) {
					// no keyframe at this tick: interpolate between the surrounding ones
					AnimateData ed = animateList.get(queryNum);
					AnimateData sd = animateList.get(queryNum - 1);
					// Example: sd at tick 10 with opacity 0, ed at tick 20 with opacity 200, and
					// count 15 give per 0.5 and opacity 100.
					float per = (float) (count - sd.getStime())
							/ (ed.getStime() - sd.getStime());
					opacity = (int) (sd.getOpacity() + (ed.getOpacity() - sd
							.getOpacity()) * per);
					left = (int) (sd.getX() + (ed.getX() - sd.getX()) * per);
					top = (int) (sd.getY() + (ed.getY() - sd.getY()) * per);
					width = (int) (sd.getW() + (ed.getW() - sd.getW()) * per);
					height = (int) (sd.getH() + (ed.getH() - sd.getH()) * per);
				} else {
					opacity = currAnimateData.getOpacity();
					left = currAnimateData.getX();
					top = currAnimateData.getY();
					width = currAnimateData.getW();
					height = currAnimateData.getH();
				}
				// Only the first of consecutive zero-opacity ticks is drawn; later ones are
				// skipped until opacity is nonzero again.
				if (opacity == 0) {
					if (isFirstZero) {
						isFirstZero = false;
						isNeedDraw = true;
					} else {
						isNeedDraw = false;
					}
				} else {
					isFirstZero = true;
					isNeedDraw = true;
				}
			}
		}

		paint.setAlpha(opacity);
		rect.set(left, top, left + width, top + height);

		// Cleared so the next tick interpolates unless a keyframe matches it exactly.
		currAnimateData = null;
		count++;

	}

}
