/*
 * Image view whose code-built instances stretch to fill with FIT_XY, while inflated ones keep the
 * scale type from the XML.
 */
package com.daltedor.androidprivate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片控件：代码里创建的（轮播图页面）铺满显示；布局里的按 xml 设置显示。
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
