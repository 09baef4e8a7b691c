/*
 * Base class for title-bar items. The sized constructor builds the view through instantiateItem
 * and attaches LinearLayout params, and later setters change that view or its params and return
 * this for chaining. width, height, padding and margin take dp. The no-arg constructor leaves view
 * and layoutParams null for subclasses such as ViewTitleItem to fill in; GAP and IGNORE also use
 * it and have no view.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.utils.DensityUtil;

/**
 * 标题栏项的抽象类
 */
public abstract class TitleItem<T extends View> {
    protected T view;
    protected android.widget.LinearLayout.LayoutParams layoutParams;

    protected View.OnClickListener clickListener;
    protected View.OnLongClickListener longClickListener;

    public TitleItem() {
    }

    public TitleItem(Context context, float w, float h) {
        // instantiateItem runs inside the superclass constructor, before subclass field
        // initialisers, so overrides must not depend on subclass fields.
        view = instantiateItem(context);
        // Only positive sizes are converted from dp. Zero and negatives pass through unchanged, so
        // -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) keep their meaning; for example, w=48 becomes
        // dp2px(48) while w=-2 stays wrap-content.
        layoutParams = new LinearLayout.LayoutParams((int) (w > 0 ? dp2px(w) : w),
                (int) (h > 0 ? dp2px(h) : h));
        view.setLayoutParams(layoutParams);
    }

    protected abstract T instantiateItem(Context context);

    public Context getContext() {
        return view.getContext();
    }

    public T getView() {
        return view;
    }

    /**
     * Stored and returned only; nothing here reads it.
     */
    protected int position;

    public int getPosition() {
        return position;
    }

    public TitleItem<T> id(int id) {
        view.setId(id);
        return this;
    }

    public int getId() {
        return view.getId();
    }

    public TitleItem<T> position(int position) {
        this.position = position;
        return this;
    }

    public TitleItem<T> background(Drawable bg) {
        view.setBackgroundDrawable(bg);
        return this;
    }

    public TitleItem<T> background(int backgroundId) {
        view.setBackgroundResource(backgroundId);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public TitleItem<T> backgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置项宽
     */
    public TitleItem<T> width(int w) {
        // Changes the params object the view already holds, without calling requestLayout.
        layoutParams.width = dp2px(w);
        return this;
    }

    /**
     * 设置项高
     */
    public TitleItem<T> height(int h) {
        layoutParams.height = dp2px(h);
        return this;
    }

    /**
     * 设置内间距，可传1、2或4个值：
     * 1个值为四边相同，2个值为水平、垂直，4个值为左上右下
     */
    public TitleItem<T> padding(int... paddings) {
        // Example: padding(8, 4) gives 8dp left and right and 4dp top and bottom; three values
        // throw IllegalArgumentException.
        if (paddings.length == 1) {
            int padding = dp2px(paddings[0]);
            view.setPadding(padding, padding, padding, padding);
        } else if (paddings.length == 2) {
            int paddingh = dp2px(paddings[0]);
            int paddingv = dp2px(paddings[1]);
            view.setPadding(paddingh, paddingv, paddingh, paddingv);
        } else if (paddings.length == 4) {
            view.setPadding(
                    dp2px(paddings[0]), dp2px(paddings[1]),
                    dp2px(paddings[2]), dp2px(paddings[3]));
        } else {
            throw new IllegalArgumentException("参数个数只能是1/2/4");
        }
        return this;
    }

    public TitleItem<T> click(View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        // Kept so hasClickListener can report it; click(null) makes it false again.
        this.clickListener = clickListener;
        return this;
    }

    public TitleItem<T> longClick(View.OnLongClickListener longClickListener) {
        view.setOnLongClickListener(longClickListener);
        this.longClickListener = longClickListener;
        return this;
    }

    public boolean hasClickListener() {
        return clickListener != null;
    }

    public boolean hasLongClickListener() {
        return longClickListener != null;
    }

    /**
     * 设置外间距，可传1、2或4个值：
     * 1个值为四边相同，2个值为水平、垂直，4个值为左上右下
     */
    public TitleItem<T> margin(int... margins) {
        // Same 1/2/4 argument rule as padding, but applied to the layout params' margins.
        if (margins.length == 1) {
            int padding = dp2px(margins[0]);
            layoutParams.setMargins(padding, padding, padding, padding);
        } else if (margins.length == 2) {
            int paddingh = dp2px(margins[0]);
            int paddingv = dp2px(margins[1]);
            layoutParams.setMargins(paddingh, paddingv, paddingh, paddingv);
        } else if (margins.length == 4) {
            layoutParams.setMargins(
                    dp2px(margins[0]), dp2px(margins[1]),
                    dp2px(margins[2]), dp2px(margins[3]));
        } else {
            throw new IllegalArgumentException("参数个数只能是1/2/4");
        }
        return this;
    }

    public TitleItem<T> tag(Object tag) {
        view.setTag(tag);
        return this;
    }

    public TitleItem<T> tag(int key, Object tag) {
        view.setTag(key, tag);
        return this;
    }

    /**
     * Uses the view's context, so it needs a view to exist.
     */
    protected int dp2px(float dp) {
        return DensityUtil.dip2px(view.getContext(), dp);
    }

    /**
     * 重置margin和padding为零
     */
    public TitleItem<T> resetMarginPadding() {
        this.margin(0).padding(0);
        return this;
    }

    /**
     * GAP and IGNORE are shared marker instances made with the no-arg constructor, so
     * instantiateItem is never called and view stays null; any setter on them throws
     * NullPointerException.
     */
    public static final TitleItem<View> GAP = new TitleItem<View>() {
        @Override
        protected View instantiateItem(Context context) {
            return null;
        }
    };

    public static final TitleItem<View> IGNORE = new TitleItem<View>() {
        @Override
        protected View instantiateItem(Context context) {
            return null;
        }
    };
}
