/*
 * Seek bar that can ignore touches and can show a preview bitmap in a popup just above the thumb
 * while the user drags. onTouchEvent tracks whether a finger is down, and lifting or cancelling
 * hides the popup. Outside code calls setPreviewImageView with a bitmap and progress value; it
 * only shows anything during a drag. The popup and its ImageView are created on the first call and
 * reused afterwards, and detaching the bar dismisses the popup.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/**
 * 拖动时在滑块上方显示页面预览图的SeekBar；可以关闭触摸拖动。
 */
public class PreviewSeekBar extends SeekBar {

    /** 预览图宽度(dp) */
    private static final int PREVIEW_WIDTH_DP = 90;

    /**
     * When false, onTouchEvent returns before calling super, so the bar cannot be dragged at all.
     */
    private boolean mTouchEnabled = true;

    /**
     * Set on down and cleared on up or cancel; setPreviewImageView reads it to decide between
     * showing and dismissing.
     */
    private boolean mIsTouching = false;

    private PopupWindow mPreviewWindow;

    private ImageView mPreviewImageView;

    public PreviewSeekBar(Context context) {
        super(context);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否允许拖动
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                dismissPreview();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示progress对应页的预览图，只在拖动中显示
     */
    public void setPreviewImageView(Bitmap bitmap, int progress) {
        // The popup needs the bar attached to a window. A null bitmap, or a call made after the
        // finger lifted, hides any preview that is still showing.
        if (!mIsTouching || bitmap == null || getWindowToken() == null) {
            dismissPreview();
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2, 90dp gives 180px; a 300x400 bitmap then gives a height of
        // 180*400/300 = 240. A zero-width bitmap falls back to a square so the division never hits
        // zero.
        int width = (int) (PREVIEW_WIDTH_DP * density);
        int height = bitmap.getWidth() > 0 ? width * bitmap.getHeight() / bitmap.getWidth() : width;
        if (mPreviewWindow == null) {
            mPreviewImageView = new ImageView(getContext());
            mPreviewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Built only once; later calls reuse it and pass the current size through update or
            // setWidth/setHeight.
            mPreviewWindow = new PopupWindow(mPreviewImageView, width, height);
        }
        mPreviewImageView.setImageBitmap(bitmap);
        // 预览图中心对齐滑块
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: track 600, paddingLeft 20, progress 50, max 100 puts the thumb at 320, so the
        // preview's left edge is 320 - 90 = 230 at 180px wide. A max of 0 pins it to the left
        // padding.
        int thumbX = getPaddingLeft() + (getMax() > 0 ? track * progress / getMax() : 0);
        int x = thumbX - width / 2;
        // showAsDropDown places the popup below the anchor; shifting up by the bar's height plus
        // the preview's height puts the preview's bottom on the bar's top.
        int y = -(getHeight() + height);
        if (mPreviewWindow.isShowing()) {
            mPreviewWindow.update(this, x, y, width, height);
        } else {
            mPreviewWindow.setWidth(width);
            mPreviewWindow.setHeight(height);
            mPreviewWindow.showAsDropDown(this, x, y);
        }
    }

    private void dismissPreview() {
        if (mPreviewWindow != null && mPreviewWindow.isShowing()) {
            mPreviewWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed before super so the popup does not outlive the view it is anchored to.
        dismissPreview();
        super.onDetachedFromWindow();
    }
}
