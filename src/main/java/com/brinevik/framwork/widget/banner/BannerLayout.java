/*
 * A ViewPager meant for BannerAdapter that turns looped page indexes into real item indexes for an
 * attached Indicator. It also records whether a finger is down, which the banner's auto-rotation
 * checks. Scroll and selection callbacks both reduce the page modulo the real item count before
 * they reach the indicator.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinevik.framwork.widget.CustomViewPager;

public class BannerLayout extends CustomViewPager {
	private Indicator mIndicator;

	/**
	 * 是否处于触摸状态
	 */
	private boolean mIsTouching;

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerLayout(Context context) {
		super(context);
	}

	/**
	 * Either order works: whichever of setIndicator and setAdapter runs second pushes the real
	 * item count to the indicator.
	 */
	public void setIndicator(Indicator indicator) {
		mIndicator = indicator;
		if (getAdapter() != null && mIndicator != null)
			mIndicator.setTotalItems(getAdapter().getRealCount());
	}

	/**
	 * Set a PagerAdapter that will supply views for this pager as needed.
	 *
	 * @param adapter Adapter to use
	 */
	public void setAdapter(BannerAdapter<?> adapter) {
		super.setAdapter(adapter);

		if (mIndicator != null)
			mIndicator.setTotalItems(getAdapter().getRealCount());

	}

	@Override
	public BannerAdapter<?> getAdapter() {
		return (BannerAdapter<?>) super.getAdapter();
	}

	//只有使用了BannerAdapter，该方法才支持计算与滑动
	public Object getItemAtPosition(int position) {
		BannerAdapter<?> adapter = getAdapter();
		return adapter != null ? adapter.getItem(position) : null;
	}

	@Override
	protected void onPageScrolled(int page, float offset, int positionOffsetPixels) {
		super.onPageScrolled(page, offset, positionOffsetPixels);
		if (mIndicator != null && getAdapter() != null) {
			// Returning on zero items avoids dividing by zero. Otherwise the slider fraction is
			// (page % count)/count plus offset/count, e.g. 4 items, page 2002, offset 0.5 gives
			// 0.5 + 0.125 = 0.625.
			int count = getAdapter().getRealCount();
			if (count == 0) {
				return;
			}
			//取余得到真实位置
			mIndicator.onScrollChanged((page % count) / (float) count + offset / count);
		}
	}

	@Override
	protected void onPageSelected(int page) {
		super.onPageSelected(page);	
		if (mIndicator != null) {
			int count = getAdapter() != null ? getAdapter().getRealCount() : 0;
			//取余得到真实位置
			mIndicator.onPageChanged(count > 0 ? page % count : page);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The flag is updated before the pager handles the event; moves leave it unchanged.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsTouching = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mIsTouching = false;
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 返回是否处于触摸状态
	 * 
	 * @return
	 */
	public boolean isInTouching() {
		return mIsTouching;
	}

}
