/*
 * A title-bar item whose view is a single-line text view that scrolls as a marquee. Chainable
 * setters change its size, colour, style, text, gravity and compound drawables, and each returns
 * this; subclasses can swap the view by overriding instantiateItem.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brinevik.framwork.widget.ScrollForeverTextView;

/**
 * 文本标题按钮项
 */
public class TextTitleItem extends TitleItem<TextView> {

    public TextTitleItem(Context context, float w, float h) {
        super(context, w, h);
    }

    @Override
    protected TextView instantiateItem(Context context) {
        TextView textView = new ScrollForeverTextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll forever rather than a fixed number of
        // times.
        textView.setMarqueeRepeatLimit(-1);
        textView.setHorizontallyScrolling(true);
        textView.setHorizontalFadingEdgeEnabled(true);
        // The fading edge length is in pixels, not dp.
        textView.setFadingEdgeLength(6);
        return textView;
    }

    /**
     * Always uses dip units; use the two-argument form for sp or px.
     */
    public TextTitleItem textSize(float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public TextTitleItem textSize(int unit, float size) {
        view.setTextSize(unit, size);
        return this;
    }

    public TextTitleItem textColor(int color) {
        view.setTextColor(color);
        return this;
    }

    @SuppressWarnings("deprecation")
    public TextTitleItem textColor(ColorStateList colors) {
        view.setTextColor(colors);
        return this;
    }

    @SuppressWarnings("deprecation")
    public TextTitleItem textColorRes(int resId) {
        this.textColor(view.getResources().getColorStateList(resId));
        return this;
    }

    public TextTitleItem style(int resid) {
        view.setTextAppearance(view.getContext(), resid);
        return this;
    }

    /**
     * Takes pixels as given, while minWidth converts from dp.
     */
    public TextTitleItem minHeight(int minHeight) {
        view.setMinHeight(minHeight);
        return this;
    }

    public TextTitleItem minWidth(int dp) {
        view.setMinWidth(dp2px(dp));
        return this;
    }

    /**
     * An Integer is taken as a string resource id. Any other non-CharSequence value throws
     * ClassCastException, and null shows empty text.
     */
    public TextTitleItem text(Object text) {
        if (text instanceof Integer) {
            view.setText((Integer) text);
        } else {
            view.setText((CharSequence) text);
        }

        return this;
    }

    public TextTitleItem gravity(int gravity) {
        view.setGravity(gravity);
        return this;
    }

    /**
     * 按 左上右下的顺序
     */
    public TextTitleItem drawables(int left, int top, int right, int bottom) {
        // Arguments are drawable resource ids, where 0 leaves that side empty.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * The padding is in pixels; it is not passed through dp2px.
     */
    public TextTitleItem drawablesPadding(int pad) {
        view.setCompoundDrawablePadding(pad);
        return this;
    }

}
