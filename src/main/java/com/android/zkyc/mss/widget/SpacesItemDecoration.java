/*
 * Adds equal padding around every RecyclerView item, so two neighbours are separated by the sum of
 * their halves.
 */
package com.android.zkyc.mss.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目四周各留 space/2 像素，相邻条目之间即为 space。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division drops any remainder: space 5 gives 2 per side and a 4 px gap between
        // items; space 1 gives no gap.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
