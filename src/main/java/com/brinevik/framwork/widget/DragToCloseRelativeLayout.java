/*
 * Gives a RelativeLayout the same swipe-right-to-close behavior: a press in the left edge strip, a
 * drag past the touch slop, then a Scroller animation that either returns the content to scrollX 0
 * or carries it to -width and fires the close listener. The touch mode machine, velocity tracking,
 * background handling and dim drawing work as in the FrameLayout variant. On top of that, a switch
 * can hand touch back to the superclass, touch is ignored while a close is under way, the
 * animation is linear and capped at 200 ms, the fling thresholds are fixed, and a scroll clamp
 * keeps the content from moving left.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that can be dragged to the right from its left edge to close it.
 */
public class DragToCloseRelativeLayout extends RelativeLayout {

	/**
	 * Receives one call from computeScroll when a closing animation ends.
	 */
	public static interface OnCloseListener {
		public void onClose();
	}

	private static final int TOUCH_MODE_REST = -1;
	private static final int TOUCH_MODE_DOWN = 0;
	private static final int TOUCH_MODE_DRAG = 1;
	private static final int TOUCH_MODE_FLING = 2;

	private int mTouchMode = TOUCH_MODE_REST;
	private int mTouchSlop;
	private float mVelocityScale = 1.0f;
	/**
	 * Fraction of the width that forms the edge strip; in a 1000 px view a press must land at x <
	 * 110 to arm a drag.
	 */
	private float mTouchRatio = 0.11f;
	private int mActivePointerId = INVALID_POINTER;
	private static final int INVALID_POINTER = -1;
	private int mLastMotionX;
	private android.widget.Scroller mScroller;
	private int mMaximumVelocity;
	private int mMinimumVelocity;
	/**
	 * True from the moment a release chooses to close until computeScroll fires onClose; while it
	 * is set, touch events are neither intercepted nor consumed.
	 */
	private boolean mClosing = false;
	private float mDragPercent = 0.0f;
	private VelocityTracker mVelocityTracker;
	private OnCloseListener mCloseListener;
	private boolean mBackgroundSizeChanged;
	private Drawable mBackground;
	private int mBackgroundResource;
	/**
	 * When false, both touch methods defer entirely to RelativeLayout and no drag can start.
	 */
	private boolean mDragable = true;

	public DragToCloseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragToCloseRelativeLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.getTouchSlop();
		setWillNotDraw(false);
		// Linear interpolation moves the content at a steady speed over the short, capped
		// duration.
		mScroller = new android.widget.Scroller(getContext(), AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.linear_interpolator));
		// These are fixed px/s values rather than ViewConfiguration ones; a release must exceed
		// 1500 px/s rightward to close on speed alone.
		mMaximumVelocity = 5000;
		mMinimumVelocity = 1500;
	}

	public void setDragable(boolean dragable) {
		// Takes effect on the next touch event; a running animation still finishes through
		// computeScroll.
		this.mDragable = dragable;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else {
			// Only FLING mode ends here, and clearing mClosing here is what lets touch be handled
			// again after a close.
			if (TOUCH_MODE_FLING == mTouchMode) {
				mTouchMode = TOUCH_MODE_REST;
				if (mClosing) {
					mClosing = false;
					if (mCloseListener != null) {
						mCloseListener.onClose();
					}
				}
			}
		}
	}

	/**
	 * Intercepts the touch stream once a horizontal drag that started near the
	 * left edge exceeds the touch slop, or while a drag or fling is running.
	 * Nothing is intercepted while closing.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (!mDragable) {
			handled = super.onInterceptTouchEvent(ev);
		} else if (!mClosing) {
			if (TOUCH_MODE_DRAG == mTouchMode || TOUCH_MODE_FLING == mTouchMode) {
				handled = true;
			} else {
				final int action = ev.getAction();

				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					final int x = (int) ev.getX();
					switch (mTouchMode) {
					case TOUCH_MODE_REST:
						if (x < getWidth() * mTouchRatio) {
							mTouchMode = TOUCH_MODE_DOWN;
							mLastMotionX = x;
							mActivePointerId = ev.getPointerId(0);
						}
						// The tracker restarts on each down so samples from an earlier gesture do
						// not skew the release velocity.
						initOrResetVelocityTracker();
						mVelocityTracker.addMovement(ev);
						break;
					}
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					mTouchMode = TOUCH_MODE_REST;
					mActivePointerId = INVALID_POINTER;
					recycleVelocityTracker();
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					switch (mTouchMode) {
					case TOUCH_MODE_DOWN: {
						initVelocityTrackerIfNotExists();
						mVelocityTracker.addMovement(ev);
						int pointIndex = ev.findPointerIndex(mActivePointerId);
						if (pointIndex == -1) {
							pointIndex = 0;
							mActivePointerId = ev.getPointerId(pointIndex);
						}
						final int x = (int) ev.getX(pointIndex);
						// Returning true takes the rest of the gesture away from the children.
						if (startScrollIfNeed(x)) {
							handled = true;
						}
						break;
					}
					}
					break;
				}
				}
			}
		}
		return handled;
	}

	/**
	 * Tracks the drag, scrolls the content with the finger and on release
	 * either snaps back or flings out to close. Events are not consumed while
	 * closing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (!mDragable) {
			handled = super.onTouchEvent(ev);
		} else if (!mClosing) {
			initVelocityTrackerIfNotExists();
			mVelocityTracker.addMovement(ev);
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final int x = (int) ev.getX();
				switch (mTouchMode) {
				case TOUCH_MODE_REST:
					if (x < getWidth() * mTouchRatio) {
						mTouchMode = TOUCH_MODE_DOWN;
						mLastMotionX = x;
						mActivePointerId = ev.getPointerId(0);
					}
					break;
				case TOUCH_MODE_FLING:
					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}
					// Only a returning animation can be caught this way, because a closing one has
					// set mClosing and the whole method is skipped.
					mTouchMode = TOUCH_MODE_DRAG;
					mLastMotionX = x;
					mActivePointerId = ev.getPointerId(0);
					break;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int pointIndex = ev.findPointerIndex(mActivePointerId);
				if (pointIndex == -1) {
					pointIndex = 0;
					mActivePointerId = ev.getPointerId(pointIndex);
				}
				final int x = (int) ev.getX(pointIndex);
				switch (mTouchMode) {
				case TOUCH_MODE_DOWN: {
					startScrollIfNeed(x);
					break;
				}
				case TOUCH_MODE_DRAG: {
					// Rightward finger motion gives a negative delta; scrollBy goes through the
					// scrollTo override, so a leftward drag past 0 is held at 0.
					final int deltaX = mLastMotionX - x;
					scrollBy(deltaX, 0);
					mLastMotionX = x;
					break;
				}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				switch (mTouchMode) {
				case TOUCH_MODE_DRAG: {
					final VelocityTracker vt = mVelocityTracker;
					// Pixels per second, clamped to 5000; a positive value is rightward.
					vt.computeCurrentVelocity(1000, mMaximumVelocity);
					final int initialVelocity = (int) (vt.getXVelocity(mActivePointerId) * mVelocityScale);
					snapToDst(initialVelocity);
					mTouchMode = TOUCH_MODE_FLING;
					break;
				}
				default:
					mTouchMode = TOUCH_MODE_REST;
					break;
				}
				mActivePointerId = INVALID_POINTER;
				recycleVelocityTracker();
				break;
			}
			// Every event handled by the drag logic is consumed, even presses outside the edge
			// strip.
			handled = true;
		}
		return handled;
	}

	private void initOrResetVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
	}

	private void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Starts the drag once movement exceeds the slop in either direction, rebases mLastMotionX to
	 * avoid a jump, and asks ancestors not to intercept; it returns whether it switched to DRAG.
	 */
	private boolean startScrollIfNeed(int x) {
		boolean handled = false;
		final int xDiff = x - mLastMotionX;
		if (Math.abs(xDiff) > mTouchSlop) {
			mTouchMode = TOUCH_MODE_DRAG;
			mLastMotionX = x;
			final ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Target scrollX is -width to close or 0 to return; the duration adds a speed term and a
	 * distance term and is capped at 200 ms. Example: width 1000, scrollX -400, velocity 2000
	 * px/s, which exceeds 1500, so it closes with dx = -600; 600 * 1000 / 2000 = 300, plus 150 *
	 * 0.6 = 90, gives 390, capped to 200 ms.
	 */
	private void snapToDst(int initialVelocity) {
		final int width = getWidth();
		final int startX = getScrollX();
		// At least 1000 px/s, so the speed term never divides by zero.
		final int velocity = Math.max(1000, Math.abs(initialVelocity));
		int dx;
		// Close on a fast rightward fling, or a rightward release past 30% of the width
		if (initialVelocity > mMinimumVelocity || (initialVelocity > 0 && startX < -width * 0.3f)) {
			dx = -(startX + width);
			mClosing = true;
		} else {
			dx = -startX;
			mClosing = false;
		}

		final int duration = (Math.abs(dx) * 1000 / velocity)
				+ (int) (150.0f * (Math.abs(dx) / (float) (width)));

		mScroller.startScroll(startX, 0, dx, 0, Math.min(200, duration));
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Recolors an existing color background in place after mutate, so shared drawable state is
		// left unchanged.
		if (mBackground instanceof ColorDrawable) {
			((ColorDrawable) mBackground.mutate()).setColor(color);
			mBackgroundResource = 0;
			invalidate();
		} else {
			setBackground(new ColorDrawable(color));
		}
	}

	@Override
	public void setBackgroundResource(int resId) {
		if (resId != 0 && resId == mBackgroundResource) {
			return;
		}

		Drawable d = null;
		if (resId != 0) {
			d = getResources().getDrawable(resId);
		}
		setBackground(d);

		// Set after setBackground, which resets it to 0, so a repeated id can skip reloading.
		mBackgroundResource = resId;
	}

	@Override
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	/**
	 * Swaps the drawable held by this class. It detaches the old one, requests layout only when
	 * the minimum size may differ, and syncs the new one's callback, state and visibility; the
	 * superclass never receives it.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (background != mBackground) {
			boolean requestLayout = false;

			mBackgroundResource = 0;

			if (mBackground != null) {
				mBackground.setCallback(null);
				unscheduleDrawable(mBackground);
			}

			if (background != null) {
				if (mBackground == null
						|| mBackground.getMinimumHeight() != background.getMinimumHeight()
						|| mBackground.getMinimumWidth() != background.getMinimumWidth()) {
					requestLayout = true;
				}

				background.setCallback(this);
				if (background.isStateful()) {
					background.setState(getDrawableState());
				}
				background.setVisible(getVisibility() == VISIBLE, false);
				mBackground = background;
			} else {
				mBackground = null;
				requestLayout = true;
			}

			if (requestLayout) {
				requestLayout();
			}

			mBackgroundSizeChanged = true;

			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mBackgroundSizeChanged = true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (l < 0) {
			// Fraction of the width shifted right; the scrollTo clamp keeps l at or below 0.
			mDragPercent = -l / (float) (getWidth());
		} else {
			mDragPercent = 0.0f;
		}
	}
	
	@Override
	public void scrollTo(int x, int y) {
		// Content may only move to the right
		super.scrollTo(Math.min(0, x), y);
	}

	@Override
	public void draw(Canvas canvas) {
		// The dim peaks at alpha 123 at rest and falls to 0 when fully off; halfway gives
		// (int)(123 * 0.5) = 61.
		canvas.drawColor(Color.argb((int) (123 * (1.0f - mDragPercent)), 0, 0, 0));
		final Drawable background = mBackground;
		if (background != null) {
			final int scrollY = getScrollY();
			if (mBackgroundSizeChanged) {
				background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
				mBackgroundSizeChanged = false;
			}
			// Only the vertical scroll is undone, so the background travels sideways with the
			// content.
			canvas.translate(0, scrollY);
			background.draw(canvas);
			canvas.translate(0, -scrollY);
		}
		super.draw(canvas);
	}
}
