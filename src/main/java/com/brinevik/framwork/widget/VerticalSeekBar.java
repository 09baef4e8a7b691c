/*
 * Vertical seek bar drawn and measured as a horizontal SeekBar turned a quarter turn, with 0 at
 * the bottom. onMeasure and onSizeChanged swap width and height for the superclass, and onDraw
 * rotates the canvas to match. onTouchEvent does not call super. It maps the finger's Y to
 * progress through setProgressByY and sends start and stop tracking callbacks to the listener it
 * keeps.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar，底部为0，顶部为最大值。
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent never reaches the superclass's touch handling, so it must
     * fire onStartTrackingTouch and onStopTrackingTouch itself.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height as width so the superclass lays out its track along the view's long
        // vertical side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with swapped specs, so its result is swapped back into this
        // view's real width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        // Rotating by -90 and moving by -height maps the superclass's point (x, y) to (y, height -
        // x), so its start, progress 0, ends at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /**
     * 设置进度并刷新滑块位置
     */
    public synchronized void setProsize(int progress) {
        setProgress(progress);
        // Calls onSizeChanged again so the superclass recomputes the thumb position for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                setProgressByY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressByY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressByY(event.getY());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Returns true for every action while enabled, so this view receives the whole gesture.
        return true;
    }

    private void setProgressByY(float y) {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        // Example: height 400 and a touch at y 100 give ratio 0.75, and with max 100 that is
        // progress 75; touches above or below the bar clamp to max or 0.
        float ratio = Math.max(0f, Math.min(1f, 1f - y / height));
        setProsize(Math.round(ratio * getMax()));
    }
}
