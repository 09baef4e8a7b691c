/*
 * Shares swipes between the horizontal strip and a SlidingMenu, so that the menu gets touches only
 * while the strip sits at its left edge. setActivity must receive a TabsActivity, or menu stays
 * null. Every menu call is guarded by the same instanceof check.
 */
package com.android.zkyc.mss.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.android.zkyc.mss.TabsActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 自定义横向ScrollView，用于协调与SlidingMenu之间的滑动事件
 *
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	
	
	
	private ScrollViewListener listener;
	private Activity act;
	private float startX;
	private float lastX;
	private SlidingMenu menu;
	/**
	 * Left scroll offset recorded by onScrollChanged. A value of 0 or less means the strip is at
	 * its left edge.
	 */
	private int currX;

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public MyHorizontalScrollView(Context context){
		super(context);
	}

	/**
	 * 设置Activity参数
	 * <p> Activity可能为TabsActivity，横向ScrollView未滑到最左侧时需要取消SlidingMenu的滑动手势。
	 * */
	public void setActivity(Activity act){
		this.act = act;
		if(act instanceof TabsActivity){
			TabsActivity activity = (TabsActivity)act;
			menu = activity.getSlidingMenu();
		}
	}
	
	/**
	 * 屏幕发生滑动时的监听器
	 * */
	public void setOnScrollViewListener(ScrollViewListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(listener != null){
			listener.onScrollChange(l, t, oldl, oldt);
		}
		currX = l;
		// At the edge the menu gets full-screen touch, so it can be swiped open. Anywhere else its
		// touch is switched off, so swipes only scroll the strip.
		if(currX <= 0){
			if(act instanceof TabsActivity){
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		}else{
			if(act instanceof TabsActivity){
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			startX = ev.getX();
		}
		// startX comes from the last ACTION_DOWN. For example, a down at x 100 and a move to 130
		// while currX is 0 gives 30 > 0, so the event is not intercepted. A move to 80 falls
		// through to the normal scroll-view interception.
		if(ev.getAction() == MotionEvent.ACTION_MOVE && currX <= 0 && ev.getX()-startX > 0){
			flag = false;//不拦截事件，交由SlidingMenu处理滑动
			if(act instanceof TabsActivity){
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
		}else{
			flag = super.onInterceptTouchEvent(ev);
		}
		return flag;
	}

	public static interface ScrollViewListener{
		public void onScrollChange(int l,int t,int oldl,int oldt);
	}
}
