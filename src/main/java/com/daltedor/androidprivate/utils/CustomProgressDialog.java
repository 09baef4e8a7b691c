/*
 * Waiting dialog with no title that shows a centered progress layout and an optional line of text.
 * createDialog builds the dialog with the no_title_dialog style and sets the content view before
 * calling setMessage. That order matters because setMessage finds state_tv inside the content
 * view; if the text view is not there, the message is skipped.
 */
package com.daltedor.androidprivate.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.daltedor.androidprivate.lib.R;

/**
 * 等待对话框：无标题的转圈进度框，可带一行提示文字。
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return createDialog(context, null);
    }

    public static CustomProgressDialog createDialog(Context context, String msg) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.no_title_dialog);
        dialog.setContentView(R.layout.comit_dialog_layout);
        // Changes the window's layout attributes in place so the dialog shows centered.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setMessage(msg);
        return dialog;
    }

    /** 设置提示文字，为空时隐藏文字 */
    private void setMessage(String msg) {
        TextView tv = (TextView) findViewById(R.id.state_tv);
        if (tv != null) {
            tv.setText(msg);
            // A null or empty message hides the text view entirely, so no blank line is left under
            // the spinner.
            tv.setVisibility(msg == null || msg.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        }
    }
}
