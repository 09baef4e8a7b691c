/*
 * Stand-in for ProgressDialog of MaterialDesignLibrary (com.gc.materialdesign), which no Maven
 * registry serves: a dialog with a spinning progress bar and a title.
 */
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
