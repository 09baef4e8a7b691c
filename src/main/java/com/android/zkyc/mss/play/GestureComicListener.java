/*
 * Passes gestures from a GestureDetector to whichever of the two reading views is visible,
 * checking view2 first except for single taps, where view1 is checked first. A single tap in the
 * middle third of the screen in both directions asks ComicPlayActivity to show its menu, while
 * other taps and any scroll hide it. Each callback returns the superclass result.
 */
package com.android.zkyc.mss.play;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.widget.EpubView;
import com.android.zkyc.lib.widget.MacfView;

/**
 * 手势处理类
 */
public class GestureComicListener extends GestureDetector.SimpleOnGestureListener {

	private MacfView view1;
	private EpubView view2;
	private ComicPlayActivity comicPlay;

	public GestureComicListener(ComicPlayActivity comicPlay, MacfView view1,
			EpubView view2) {
		this.view1 = view1;
		this.view2 = view2;
		this.comicPlay = comicPlay;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		F.out("paperplaylistener-----------onDown(MotionEvent e)");
		if (view2.getVisibility() == View.VISIBLE) {
			view2.onDown(e);
		} else if (view1.getVisibility() == View.VISIBLE) {
			view1.onDown(e);
		}
		return super.onDown(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		F.out("paperplaylistener-----------onSingleTapConfirmed(MotionEvent e)");
		if (view1.getVisibility() == View.VISIBLE) {
			view1.onSingleTapConfirmed(e);
		} else if (view2.getVisibility() == View.VISIBLE) {
			view2.onSingleTapConfirmed(e);
		}
		// 点击屏幕中间区域时显示菜单
		if (view2.getVisibility() == View.VISIBLE
				|| view1.getVisibility() == View.VISIBLE) {

			// Integer thirds of F.SCREENWIDTH and F.SCREENHEIGHT; with a width of 1080 the tap's x
			// must lie strictly between 360 and 720.
			if (e.getX() > F.SCREENWIDTH / 3
					&& e.getY() > F.SCREENHEIGHT / 3
					&& e.getX() < F.SCREENWIDTH * 2 / 3
					&& e.getY() < F.SCREENHEIGHT * 2 / 3) {
				F.out("center");
				comicPlay.setMenuState(true);

			} else {
				F.out("center no ");
				comicPlay.setMenuState(false);
			}

		}

		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		F.out("paperplaylistener-----------onDoubleTapEvent(MotionEvent e)");

		// Double-tap events also arrive for move and up, so only the down action is forwarded,
		// giving the view one call per double tap.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (view2.getVisibility() == View.VISIBLE) {
				view2.onDoubleTapEvent(e);
			} else if (view1.getVisibility() == View.VISIBLE) {
				view1.onDoubleTapEvent(e);
			}
		}
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		F.out("paperplaylistener-----------onScroll()");
		if (view2.getVisibility() == View.VISIBLE) {
			view2.onScroll(e1, e2, distanceX, distanceY);
			// Any scroll on a visible view hides the menu.
			comicPlay.setMenuState(false);
		} else if (view1.getVisibility() == View.VISIBLE) {
			view1.onScroll(e1, e2, distanceX, distanceY);
			comicPlay.setMenuState(false);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		F.out("paperplaylistener-----------onFling()");
		// Flings go only to view2; view1 is not told about them.
		if (view2.getVisibility() == View.VISIBLE) {
			view2.onFling(e1, e2, velocityX, velocityY);
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
