/*
 * Wraps an existing View as a title item instead of creating one. It uses the no-arg super
 * constructor, so instantiateItem never runs, and setView gives the view wrap-content LinearLayout
 * params only when it has none.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 包装外部View对象的标题项。
 */
public class ViewTitleItem extends TitleItem<View> {

    public ViewTitleItem(View v) {
        super();
        setView(v);
    }

    @Override
    protected View instantiateItem(Context context) {
        return null;
    }

    public ViewTitleItem setView(View v) {
        this.view = v;

        // A view that already has layout params keeps them unchanged.
        if (v.getLayoutParams() == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
        }

        return this;
    }

}
