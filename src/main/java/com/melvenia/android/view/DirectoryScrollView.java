/*
 * Forwards each computeScroll pass of a ScrollView to an optional IOnScroll listener, so the
 * listener hears about scroll updates as they are computed.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.melvenia.app.iface.IOnScroll;

public class DirectoryScrollView extends ScrollView {
    private IOnScroll iOnScroll;

    public DirectoryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DirectoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectoryScrollView(Context context) {
        super(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The listener is optional. Without one, scrolling behaves like a plain ScrollView.
        if (null != iOnScroll) {
            iOnScroll.OnScroll();
        }
    }

    /**
     * 设置Iscroll接口对象
     * @param iOnScroll
     */
    public void setIOnScroll(IOnScroll iOnScroll){
        this.iOnScroll = iOnScroll;
    }
}
