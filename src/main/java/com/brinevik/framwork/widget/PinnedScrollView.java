/*
 * Keeps the view with id tabs, found anywhere in the scrolled content, stuck to the top once
 * scrolling passes it. After each layout and each scroll change, updatePinnedHeader works out how
 * far the scroll position has gone past the header's resting top. It then moves the header down by
 * that amount with a translation, so the header stays in the content hierarchy while appearing
 * fixed.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.brinevik.android.R;

/**
 * 标签栏吸顶的ScrollView：内容中id为tabs的控件是吸顶栏，滚过它的位置后它停在顶部。
 */
public class PinnedScrollView extends ScrollView {

    /**
     * Cached after the first successful lookup; while the id is not found this stays null and the
     * lookup runs again on each call.
     */
    private View mHeader;

    public PinnedScrollView(Context context) {
        super(context);
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 平滑滚动到吸顶栏的位置
     */
    public void smoothScrollToHeader() {
        View header = getHeader();
        if (header != null) {
            smoothScrollTo(0, getHeaderTop(header));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updatePinnedHeader();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updatePinnedHeader();
    }

    private void updatePinnedHeader() {
        View header = getHeader();
        if (header != null) {
            // Example: with the header resting at 300 and scrollY at 450, the offset is 150, which
            // cancels the scroll; at scrollY 100 the offset is 0 and the header stays in place.
            int offset = Math.max(0, getScrollY() - getHeaderTop(header));
            header.setTranslationY(offset);
            // 吸顶时画在其他内容之上(Android 5.0起)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                header.setTranslationZ(offset > 0 ? 1 : 0);
            }
        }
    }

    private View getHeader() {
        if (mHeader == null) {
            mHeader = findViewById(R.id.tabs);
        }
        return mHeader;
    }

    /**
     * 吸顶栏在滚动内容中的纵向位置
     */
    private int getHeaderTop(View header) {
        int top = 0;
        View view = header;
        // Adds the top of each ancestor until reaching this view, so the result is the header's
        // position inside the content and not just inside its parent.
        while (view != null && view != this) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return top;
    }
}
