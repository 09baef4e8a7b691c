/*
 * ImageView subclass that adds no behavior of its own: each of its three constructors passes its
 * arguments unchanged to the matching ImageView constructor.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 封面、头像等网络图片使用的ImageView
 */
public class CustomerImageView extends ImageView {

    public CustomerImageView(Context context) {
        super(context);
    }

    public CustomerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
