/*
 * A title-bar button with its icon above its text. It overrides instantiateItem with a plain
 * single-line TextView, so the marquee set-up in TextTitleItem is not used, and each icon overload
 * turns its input into a Drawable for the top slot.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 顶部上图下文字的按钮
 */
public class IconTextTitleItem extends TextTitleItem {

    public IconTextTitleItem(Context context, float w, float h) {
        super(context, w, h);
    }

    @Override
    protected TextView instantiateItem(Context context) {
        TextView view = new TextView(context);
        view.setSingleLine(true);
        return view;
    }

    @SuppressWarnings("deprecation")
    public IconTextTitleItem icon(Drawable d) {
        // The other three slots are passed null, so any left, right or bottom drawable set earlier
        // is cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        return this;
    }

    @SuppressWarnings("deprecation")
    public IconTextTitleItem icon(int resId) {
        Drawable d = getContext().getResources().getDrawable(resId);
        this.icon(d);
        return this;
    }

    @SuppressWarnings("deprecation")
    public IconTextTitleItem icon(Bitmap b) {
        BitmapDrawable d = new BitmapDrawable(b);
        this.icon(d);
        return this;
    }
}
