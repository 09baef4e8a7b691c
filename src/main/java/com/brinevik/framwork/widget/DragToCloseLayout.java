/*
 * Turns a FrameLayout into a panel that the user drags rightward from a strip along its left edge
 * and releases either to spring back or to slide fully off and report closing. Touch handling runs
 * through a small mode state machine (rest, down, drag, fling) that onInterceptTouchEvent and
 * onTouchEvent share. The drag scrolls the content to a negative scrollX. On release snapToDst
 * starts a Scroller animation, and computeScroll drives it frame by frame until it ends and
 * notifies the listener. The scroll offset also sets the strength of a black dim painted under the
 * content, and the background drawable is kept and drawn by this class rather than by the
 * superclass.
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
import android.widget.FrameLayout;

/**
 * A FrameLayout that can be dragged to the right from its left edge to close it.
 */
public class DragToCloseLayout extends FrameLayout {

    /**
     * Receives one callback from computeScroll once a closing animation has finished.
     */
    public static interface OnCloseListener {
        public void onClose();
    }
    
    /**
     * Touch states: REST is idle; DOWN means a press landed in the edge strip but has not moved
     * past the slop; DRAG means the content follows the finger; FLING means the release animation
     * is running in mScroller.
     */
    private static final int TOUCH_MODE_REST = -1;
    private static final int TOUCH_MODE_DOWN = 0;
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_FLING = 2;

    private int mTouchMode = TOUCH_MODE_REST;
    private int mTouchSlop;
    /**
     * Multiplier applied to the measured release velocity before snapToDst uses it; 1.0 leaves the
     * velocity unchanged.
     */
    private float mVelocityScale = 1.0f;
    /**
     * Fraction of the width, from the left edge, where a press may arm a drag; in a 1000 px wide
     * view only presses at x < 150 count.
     */
    private float mTouchRatio = 0.15f;
    /**
     * The pointer whose x is followed; it is reset to INVALID_POINTER after each up or cancel.
     */
    private int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    /**
     * Reference x for the slop test in DOWN mode and for the per-move deltas in DRAG mode.
     */
    private int mLastMotionX;
    private android.widget.Scroller mScroller;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    /**
     * Set by snapToDst when the animation heads off screen; computeScroll reads it and clears it,
     * so onClose fires only once per close.
     */
    private boolean mClosing = false;
    /**
     * Fraction of the width the content is shifted right, from 0 at rest to 1 when fully off; it
     * drives the dim alpha in draw.
     */
    private float mDragPercent = 0.0f;
    private VelocityTracker mVelocityTracker;
    private OnCloseListener mCloseListener;
    /**
     * Tells draw to recompute the background bounds on the next frame after a size or drawable
     * change.
     */
    private boolean mBackgroundSizeChanged;
    private Drawable mBackground;
    /**
     * Id last loaded by setBackgroundResource, or 0 when the background came from another setter;
     * it lets a repeated id skip reloading.
     */
    private int mBackgroundResource;

    public DragToCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragToCloseLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.getTouchSlop();
        // The background is drawn by this class rather than by the superclass, so ViewGroup's
        // default skip-draw flag must be cleared or draw would not run.
        setWillNotDraw(false);
        mScroller = new android.widget.Scroller(getContext());
        mMaximumVelocity = ViewConfiguration.getMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.getMinimumFlingVelocity();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * Called during drawing. While the Scroller still runs, it moves the content to the next
     * position and asks for another frame. The first call after the animation ends in FLING mode
     * returns to REST and, for a closing animation, notifies the listener.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else {
            // Only FLING mode is ended here, so a finished scroller changes nothing during REST,
            // DOWN or DRAG.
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
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (TOUCH_MODE_DRAG == mTouchMode || TOUCH_MODE_FLING == mTouchMode) {
            return true;
        }

        final int action = ev.getAction();
        boolean handled = false;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                switch (mTouchMode) {
                    case TOUCH_MODE_REST:
                        // Only presses inside the left strip arm a drag; anywhere else the mode
                        // stays REST and the children keep the gesture.
                        if (x < getWidth() * mTouchRatio) {
                            mTouchMode = TOUCH_MODE_DOWN;
                            mLastMotionX = x;
                            mActivePointerId = ev.getPointerId(0);
                        }
                        // The tracker restarts on every down, even outside the strip, so samples
                        // from an earlier gesture do not skew the release velocity.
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
                        // If the tracked pointer is no longer in the event, the code falls back to
                        // the first pointer and follows that one instead.
                        if (pointIndex == -1) {
                            pointIndex = 0;
                            mActivePointerId = ev.getPointerId(pointIndex);
                        }
                        final int x = (int) ev.getX(pointIndex);
                        // Returning true makes the framework send the children a cancel and route
                        // the rest of the gesture to onTouchEvent.
                        if (startScrollIfNeed(x)) {
                            handled = true;
                        }
                        break;
                    }
                }
                break;
            }
        }
        
        return handled;
    }

    /**
     * Tracks the drag, scrolls the content with the finger and on release
     * either snaps back or flings out to close.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is recorded, so the release velocity reflects the whole drag handled here.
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
                    // A press during the release animation stops it where it is and goes straight
                    // to DRAG, so the user can catch the content anywhere, not only in the edge
                    // strip.
                    case TOUCH_MODE_FLING:
                        if (!mScroller.isFinished()) {
                            mScroller.abortAnimation();
                        }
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
                        // Moving the finger right makes deltaX negative, so scrollX drops below
                        // zero and the content shifts right; going from x 100 to x 130 scrolls by
                        // -30.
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
                        // Velocity is in pixels per second, capped at mMaximumVelocity; a positive
                        // value means the finger moved right.
                        vt.computeCurrentVelocity(1000, mMaximumVelocity);
                        final int initialVelocity = (int) (vt.getXVelocity(mActivePointerId) * mVelocityScale);
                        snapToDst(initialVelocity);
                        mTouchMode = TOUCH_MODE_FLING;
                        break;
                    }
                    // A release that never passed the slop simply returns to REST with no
                    // animation.
                    default:
                        mTouchMode = TOUCH_MODE_REST;
                        break;
                }
                mActivePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
        }
        // Every event that reaches here is consumed, including presses outside the edge strip.
        return true;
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
     * Switches DOWN to DRAG once the finger has moved more than the touch slop in either
     * direction, and resets mLastMotionX so the content does not jump by the slop distance. It
     * also stops ancestors from intercepting the rest of the gesture, and returns whether the drag
     * started.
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
     * Picks the end position from the release velocity and the current offset, then starts
     * mScroller toward it: target scrollX is -width to close (content fully off the right side) or
     * 0 to return. Example: width 1000, scrollX -400, velocity +200 px/s; -400 is past -300, so it
     * closes with dx = -600, uses speed max(1000, 200) = 1000 and gets 200 + 600 * 1000 / 1000 =
     * 800 ms.
     */
    private void snapToDst(int initialVelocity) {
        final int width = getWidth();
        final int startX = getScrollX();
        // The 1000 px/s floor stops slow or zero releases from producing very long animations, and
        // it keeps the duration formula from dividing by zero.
        final int velocity = Math.max(1000, Math.abs(initialVelocity));
        int dx;
        // Close on a fast rightward fling, or a rightward release past 30% of the width
        if (initialVelocity > mMinimumVelocity
                || (initialVelocity > 0 && startX < -width * 0.3f)) {
            dx = -(startX + width);
            mClosing = true;
        } else {
            dx = -startX;
            mClosing = false;
        }

        final int duration = 200 + (Math.abs(dx) * 1000 / velocity);

        mScroller.startScroll(startX, 0, dx, 0, duration);
        // Triggers a redraw so computeScroll begins stepping the animation.
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // An existing color background is recolored in place; mutate keeps the change from
        // reaching other drawables that share its state.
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
        // Skips reloading when the same non-zero id is set again; an id of 0 clears the
        // background.
        if (resId != 0 && resId == mBackgroundResource) {
            return;
        }

        Drawable d = null;
        if (resId != 0) {
            d = getResources().getDrawable(resId);
        }
        setBackground(d);

        // Stored only after setBackground, because setBackgroundDrawable resets it to 0.
        mBackgroundResource = resId;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so every background setter shares one path and
        // nothing is handed to the superclass.
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Setting the same drawable again does nothing.
        if (background != mBackground) {
            boolean requestLayout = false;

            mBackgroundResource = 0;

            if (mBackground != null) {
                // The old drawable is detached so its invalidations and scheduled animation frames
                // no longer reach this view.
                mBackground.setCallback(null);
                unscheduleDrawable(mBackground);
            }

            if (background != null) {
                // Layout is requested only when the minimum size may change: the first background,
                // a removal, or a different minimum width or height.
                if (mBackground == null
                        || mBackground.getMinimumHeight() != background
                                .getMinimumHeight()
                        || mBackground.getMinimumWidth() != background
                                .getMinimumWidth()) {
                    requestLayout = true;
                }

                // The callback lets the drawable invalidate and animate through this view; its
                // state and visibility are then synced to the view's.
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
        // Only rightward offsets count, and a leftward or zero offset gives no fade; width 1000
        // and scrollX -250 give 0.25.
        if (l < 0) {
            mDragPercent = -l / (float) (getWidth());
        } else {
            mDragPercent = 0.0f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Black dim behind the content whose alpha falls as the panel is dragged: 255 at rest,
        // (int)(255 * 0.75) = 191 at a quarter width, and 0 when fully off.
        canvas.drawColor(Color.argb((int) (255 * (1.0f - mDragPercent)), 0, 0,
                0));
        final Drawable background = mBackground;
        if (background != null) {
            final int scrollY = getScrollY();
            if (mBackgroundSizeChanged) {
                background.setBounds(0, 0, getRight() - getLeft(), getBottom()
                        - getTop());
                mBackgroundSizeChanged = false;
            }
            // Only the vertical scroll is undone, so the background moves sideways along with the
            // content.
            canvas.translate(0, scrollY);
            background.draw(canvas);
            canvas.translate(0, -scrollY);
        }
        // Children draw after the dim and the background, so they sit on top of both.
        super.draw(canvas);
    }

}
