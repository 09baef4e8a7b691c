/*
 * Draws the banner's slider bar, one page-width wide, with its left edge at width × percent. When
 * the bar runs past the right edge, the overflow is drawn from the left as a second rectangle, so
 * the slider wraps from the last item to the first.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineIndicator extends View implements Indicator {
	private Paint mPaint;
	private final RectF mRect = new RectF();
	
	/**
	 * 延展部分，用于显示在视图另一边
	 */
	private final RectF mRect2 = new RectF();

	private int mColor;
	private int mTotalItems;

	private int mPageWidth;

	public LineIndicator(Context context) {
		super(context);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	
	public LineIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public LineIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Applies the slider color at measure time, so setSliderColor must come before layout.
		mPaint.setColor(mColor);

		// For example, a width of 720 with 4 items gives 180; setTotalItems also computes this,
		// but before measuring the width there is 0.
		if (mTotalItems > 0)
			mPageWidth = getMeasuredWidth() / mTotalItems;
	}

	@Override
	public void onScrollChanged(float percent) {
		float left = getMeasuredWidth() * percent;
		float right = left + mPageWidth;
		mRect.set(left, 0, mPageWidth + left, getMeasuredHeight());

		// For example, with percent 0.875 on a 720-wide view: left is 630, right is 810, so 90 px
		// are drawn again from the left edge.
		float rightOverflow = right - getMeasuredWidth();
		if (rightOverflow > 0) {
			mRect2.set(0, 0, rightOverflow, getMeasuredHeight());
		} else {
			// 清除数据
			mRect2.setEmpty();
		}
		postInvalidate();
	}

	@Override
	public void onPageChanged(int currentItem) {
	}

	@Override
	public void setTotalItems(int totalCount) {
		mTotalItems = totalCount;

		mPageWidth = mTotalItems > 0 ? getMeasuredWidth() / mTotalItems : 0;
	}

	public void setSliderColor(int color) {
		mColor = color;
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		 // An empty second rectangle draws nothing.
		 canvas.drawRect(mRect, mPaint);
		 canvas.drawRect(mRect2, mPaint);
	}

}
