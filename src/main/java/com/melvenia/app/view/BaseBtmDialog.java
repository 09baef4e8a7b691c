/*
 * Dialog in the CustomDialog style that builds its view in onCreate through createImpl, after the
 * base onCreate, then pins its window to the bottom edge.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.brinevik.android.R;

/**
 * 从屏幕底部弹出的对话框，显示时生成界面。
 */
public class BaseBtmDialog extends CustomBtmDialog {

    public BaseBtmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createImpl();
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
