/*
 * ListView that reports the full height of all its rows, so an enclosing scroll container does the
 * scrolling.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：高度按全部条目展开，不自己滚动。
 */
public class CustomListViewInScrollView extends ListView {

    public CustomListViewInScrollView(Context context) {
        super(context);
    }

    public CustomListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit; AT_MOST makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
