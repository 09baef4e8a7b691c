/*
 * FrameLayout that slides itself up once, after its first layout with a non-zero height, using a
 * duration set beforehand.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底部对话框的根布局：第一次布局完成后，内容从底部滑入。
 */
public class BtmDialogViewContainer extends FrameLayout {

    /**
     * Zero by default, which makes the slide finish at once; set it before the first layout or it
     * has no effect.
     */
    private long mEnterAnimationDuration = 0;

    private boolean mEntered = false;

    public BtmDialogViewContainer(Context context) {
        super(context);
    }

    public BtmDialogViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BtmDialogViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滑入动画的时长(毫秒)
     */
    public void setEnterAnimationDuration(long duration) {
        mEnterAnimationDuration = duration;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Waits for a real height, and mEntered stops later relayouts from replaying the slide;
        // for example, a height of 600 starts at translationY 600 and animates to 0.
        if (!mEntered && getHeight() > 0) {
            mEntered = true;
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(mEnterAnimationDuration).start();
        }
    }
}
