/*
 * Stacks child title items in a FrameLayout and shows one at a time. addItem makes each child fill
 * the frame and gives it a click handler. A click finds that child's index in the frame and calls
 * setCurrentItem, which makes it visible, sets the others to GONE and then notifies the toggle
 * listener.
 */
package com.brinevik.android.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换按钮。可以切换多个按钮中的一个显示，其余隐藏。
 */
public class ToggleTitleItem extends TitleItem<android.widget.FrameLayout> {

    private OnToggleListener mOnToggleListener;
    private List<TitleItem<?>> mItems;

    public ToggleTitleItem(Context context, float w, float h) {
        super(context, w, h);
        // The list is assigned after super() returns, since the superclass constructor has already
        // called instantiateItem.
        mItems = new ArrayList<TitleItem<?>>();
    }

    @Override
    protected FrameLayout instantiateItem(Context context) {
        return new android.widget.FrameLayout(context);
    }

    public TitleItem<?> getItem(int index) {
        return mItems.get(index);
    }

    /**
     * 添加子按钮项，按添加的顺序编号为0、1、2...
     */
    public ToggleTitleItem addItem(TitleItem<?> item) {
        mItems.add(item);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Children start visible, so all of them stay visible until setCurrentItem is first
        // called.
        this.getView().addView(item.getView(), layoutParams);

        // This replaces any listener set through the child's click(), though the child's stored
        // clickListener stays, so its hasClickListener can still return true.
        item.getView().setOnClickListener(new OnClick());

        return this;
    }

    /**
     * 设置切换监听器
     */
    public ToggleTitleItem toggleClick(OnToggleListener l) {
        mOnToggleListener = l;
        return this;
    }

    /**
     * 删除子按钮项
     */
    public void removeItem(TitleItem<?> item) {
        // Later children move down one index, because indexes come from the frame's child order.
        mItems.remove(item);
        this.getView().removeView(item.getView());
    }

    /**
     * With an out-of-range index, every child becomes GONE and the listener gets a null view with
     * that index.
     */
    public void setCurrentItem(int index) {
        FrameLayout frameLayout = this.getView();
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            frameLayout.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }

        if (mOnToggleListener != null)
            mOnToggleListener.onToggle(frameLayout.getChildAt(index), index);
    }

    public interface OnToggleListener {
        void onToggle(View v, int index);
    }

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The index comes from the frame's child order, which matches the mItems order only
            // while both are changed together by addItem and removeItem.
            int index = ToggleTitleItem.this.getView().indexOfChild(v);
            ToggleTitleItem.this.setCurrentItem(index);
        }
    }
}
