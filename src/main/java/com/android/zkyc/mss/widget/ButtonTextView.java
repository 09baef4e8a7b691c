/*
 * Adds no behaviour to TextView; both constructors simply pass through, so it can be declared in
 * XML layouts and created in code.
 */
package com.android.zkyc.mss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 当按钮用的 TextView (订单列表里的订单状态/操作按钮)。
 */
public class ButtonTextView extends TextView {

    public ButtonTextView(Context context) {
        super(context);
    }

    public ButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
