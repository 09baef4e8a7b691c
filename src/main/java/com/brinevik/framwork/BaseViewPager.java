/*
 * Lets the pager take the height of its tallest child when the parent does not fix its height, as
 * inside a scroll container.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.framwork.widget.ViewPager;

/**
 * 页面容器ViewPager。高度不是固定值时(如放在ScrollView中)，按最高的页面确定高度。
 */
public class BaseViewPager extends ViewPager {

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Each child is measured with unlimited height to get its natural height. For
				// example, pages of 200 and 350 px give 350.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// Turning the result into an EXACTLY spec makes the superclass lay out at that height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
