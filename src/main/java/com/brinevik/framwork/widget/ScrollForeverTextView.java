/*
 * Single-line text view whose marquee scrolls forever without real focus. init makes the text
 * single-line with marquee ellipsizing, and isFocused always reports true, which the marquee needs
 * before it will run.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字：不需要获得焦点也一直滚动。
 */
public class ScrollForeverTextView extends TextView {

    public ScrollForeverTextView(Context context) {
        super(context);
        init();
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 means the marquee repeats without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在获得焦点时滚动，这里始终视为获得焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
