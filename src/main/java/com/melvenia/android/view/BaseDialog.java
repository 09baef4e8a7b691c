/*
 * A CustomDialog in the CustomDialog style that builds its layout when the dialog is created.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Bundle;

import com.brinevik.android.R;

/**
 * SDK的通用对话框(无标题栏的CustomDialog样式)，显示时生成界面。
 */
public class BaseDialog extends CustomDialog {

    public BaseDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window already exists, which means set calls made
        // before show() appear in the layout.
        createImpl();
    }
}
