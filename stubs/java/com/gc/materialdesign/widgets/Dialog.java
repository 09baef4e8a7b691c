/*
 * Stand-in for Dialog of MaterialDesignLibrary (com.gc.materialdesign), which no Maven registry
 * serves: a dialog with a title and a message.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;

public class Dialog extends android.app.Dialog {

    public Dialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        android.widget.TextView text = new android.widget.TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(message);
        setContentView(text);
    }
}
