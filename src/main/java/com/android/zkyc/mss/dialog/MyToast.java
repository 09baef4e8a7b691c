/*
 * Shows a string in a centred toast built from the conmmon_toast layout instead of the default
 * toast view.
 */
package com.android.zkyc.mss.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minolio.mss.R;

public class MyToast {
    public static void show(Context context, String str) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.conmmon_toast, null);
        TextView txt = (TextView) view.findViewById(R.id.conmmon_toast_text);
        txt.setText(str);
        // A fresh view and Toast are made on every call, and no duration is set, so the Toast
        // default applies.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
