/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no Maven
 * registry serves. A small working replacement: a FrameLayout that holds the menu ("behind")
 * view and the content ("above") view. toggle() slides the content to the right by the width of
 * the menu (the view width minus the behind offset); a horizontal swipe opens or closes it when
 * sliding is enabled and the touch mode allows. Only the members the app calls are here.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu here always sits at the left and the content always slides to the right; the library's
 * SlidingMenu can also put the menu on the right or on both sides through setMode, which this
 * class does not offer.
 */
public class SlidingMenu extends FrameLayout {

    /** Swipes starting anywhere on the content open the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The content never starts a swipe; the menu opens only through toggle(). */
    public static final int TOUCHMODE_NONE = 2;
    /** Default: only swipes starting near the left edge open the menu. */
    private static final int TOUCHMODE_MARGIN = 0;

    private static final int ANIM_DURATION = 250;
    /**
     * The edge width for TOUCHMODE_MARGIN is fixed at 48 dp here, while the library lets the app
     * change it through setTouchmodeMarginThreshold.
     */
    private static final int MARGIN_DP = 48;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;

    private boolean mSlidingEnabled = true;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private boolean mFadeEnabled = true;
    private float mFadeDegree = 0.33f;
    private float mBehindScrollScale = 0.33f;
    private Drawable mShadowDrawable;
    private int mShadowWidth;
    private final List<View> mIgnoredViews = new ArrayList<View>();
    private final Rect mTmpRect = new Rect();

    private boolean mOpen;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mMargin;
    private float mDownX, mDownY, mLastX;
    private boolean mTracking;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setWillNotDraw(false);
    }

    /** Puts v as the content, in place of any earlier content. */
    public void setContent(View v) {
        mAbove.removeAllViews();
        mAbove.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts v as the menu, in place of any earlier menu. */
    public void setMenu(View v) {
        mBehind.removeAllViews();
        mBehind.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
        if (!enabled && mOpen) {
            slideTo(false, false);
        }
    }

    public void setTouchModeAbove(int mode) {
        // The mode is stored without a check, so a value other than TOUCHMODE_FULLSCREEN or the
        // margin mode (0) acts like TOUCHMODE_NONE in canStartAt; the library's setTouchModeAbove
        // instead throws IllegalStateException for a value that is none of its three modes.
        mTouchModeAbove = mode;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    public void setFadeDegree(float degree) {
        // The degree is stored unchecked, and drawChild only clamps the resulting alpha to 0–255;
        // the library throws IllegalStateException for a fade degree outside 0 to 1.
        mFadeDegree = degree;
        invalidate();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyOffset(mAbove.getTranslationX());
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** Touches starting inside v never start a swipe of the menu. */
    public void addIgnoredView(View v) {
        if (!mIgnoredViews.contains(v)) {
            mIgnoredViews.add(v);
        }
    }

    /** Opens the menu when the content shows, closes it when the menu shows. */
    public void toggle() {
        slideTo(!mOpen, true);
    }

    // ---------------------------------------------------------------- layout

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mAbove.layout(0, 0, mAbove.getMeasuredWidth(), mAbove.getMeasuredHeight());
        mBehind.layout(0, 0, mBehind.getMeasuredWidth(), mBehind.getMeasuredHeight());
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            applyOffset(mOpen ? menuWidth() : 0);
        }
    }

    // ---------------------------------------------------------------- sliding

    private void slideTo(boolean open, boolean animate) {
        if (open && !mSlidingEnabled) {
            return;
        }
        mOpen = open;
        float target = open ? menuWidth() : 0;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate || mAbove.getTranslationX() == target) {
            applyOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mAbove.getTranslationX(), target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content to x and places the menu and its fade to match. */
    private void applyOffset(float x) {
        int w = menuWidth();
        x = Math.max(0, Math.min(w, x));
        mAbove.setTranslationX(x);
        mBehind.setTranslationX(-(w - x) * mBehindScrollScale);
        mBehind.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        float x = mAbove.getTranslationX();
        int w = menuWidth();
        if (child == mBehind && mFadeEnabled && x > 0 && w > 0) {
            int alpha = (int) (255 * mFadeDegree * (1 - x / w));
            canvas.drawColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
        } else if (child == mAbove && mShadowDrawable != null && mShadowWidth > 0 && x > 0) {
            mShadowDrawable.setBounds((int) x - mShadowWidth, 0, (int) x, getHeight());
            mShadowDrawable.draw(canvas);
        }
        return more;
    }

    // ---------------------------------------------------------------- touch

    private boolean isInIgnoredView(float x, float y) {
        for (View v : mIgnoredViews) {
            if (v.isShown() && v.getGlobalVisibleRect(mTmpRect)) {
                int[] loc = new int[2];
                getLocationInWindow(loc);
                if (mTmpRect.contains((int) x + loc[0], (int) y + loc[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a gesture starting at (x, y) may move the menu. */
    private boolean canStartAt(float x, float y) {
        if (!mSlidingEnabled) {
            return false;
        }
        if (mOpen) {
            return x >= mAbove.getTranslationX();
        }
        if (isInIgnoredView(x, y)) {
            return false;
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return x <= mMargin;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTracking = canStartAt(mDownX, mDownY);
                // While the menu shows, touches on the content belong to the menu (a tap closes it).
                return mTracking && mOpen;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mDragging) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                            && (mOpen ? dx < 0 : dx > 0)) {
                        startDrag(ev);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        startDrag(ev);
                    }
                }
                if (mDragging) {
                    applyOffset(mAbove.getTranslationX() + ev.getX() - mLastX);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(vx) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 4) {
                        open = vx > 0;
                    } else {
                        open = mAbove.getTranslationX() > menuWidth() / 2f;
                    }
                    slideTo(open, true);
                } else if (mOpen) {
                    slideTo(false, true);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    slideTo(mAbove.getTranslationX() > menuWidth() / 2f, true);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        mTracking = false;
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
