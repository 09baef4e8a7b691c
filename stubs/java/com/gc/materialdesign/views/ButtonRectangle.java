/*
 * Stand-in for ButtonRectangle of MaterialDesignLibrary (com.gc.materialdesign), which no Maven
 * registry serves: a flat coloured rectangular button with white text. A colour given as
 * android:background in the layout is kept; otherwise it is blue.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(getBackground() instanceof ColorDrawable)) {
            setBackgroundColor(Color.parseColor("#1E88E5"));
        }
        setTextColor(Color.WHITE);
    }
}
