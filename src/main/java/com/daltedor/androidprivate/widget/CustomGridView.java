/*
 * GridView that can measure tall enough for every row. With MODE_WRAP, onMeasure replaces the
 * height spec with an AT_MOST spec so large that GridView sums all rows instead of clipping them.
 * Any other mode value measures normally, and setDisplayMode requests a new layout so the change
 * takes effect.
 */
package com.daltedor.androidprivate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView：MODE_WRAP 时按全部行的高度测量，用于嵌在 ScrollView 中显示全部内容。
 */
public class CustomGridView extends GridView {

    /** 普通 GridView 的测量方式 */
    public static final int MODE_NORMAL = 0;
    /** 高度包住全部行 */
    public static final int MODE_WRAP = 1;

    private int displayMode = MODE_NORMAL;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayMode == MODE_WRAP) {
            // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits beside the two mode
            // bits of a MeasureSpec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
