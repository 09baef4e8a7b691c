/*
 * Draws grid lines between the cells of a RecyclerView. getItemOffsets reserves a strip mSize
 * pixels wide on each item's right and bottom, and onDraw paints those strips in the divider
 * colour. Both methods use the same mSize, so the lines fill exactly the gap that was reserved.
 */
package com.android.zkyc.mss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minolio.mss.R;

/**
 * 网格 RecyclerView 的分隔线：每个格子的右边和下边各画一条 1dp 的线。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int mSize;

    public DividerGridItemDecoration(Context context) {
        // One dp is rounded to whole pixels and is never less than 1. Density 1.5 gives 2 px,
        // 2.625 gives 3 px and 0.75 gives 1 px.
        mSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.mssshop_grid_divider));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves space only on the right and bottom, so the last column and last row still get a
        // trailing line.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Measures the child's bounds including its margins, so each line sits just outside
            // the item's margin box.
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            //下边
            c.drawRect(left, bottom, right + mSize, bottom + mSize, mPaint);
            //右边
            c.drawRect(right, top, right + mSize, bottom, mPaint);
        }
    }
}
