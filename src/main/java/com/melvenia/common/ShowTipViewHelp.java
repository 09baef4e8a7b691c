package com.melvenia.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.sdk.HdmManager;

/**
 * @Title: ShowTipViewHelp.java 
 * @Description: 显示动画视图 
 */
public class ShowTipViewHelp {

	/**
	 * Set before the window is added and cleared by the delayed removal task or when adding the window fails, so any showView
	 * call made while a tip is on screen is dropped.
	 */
	public static boolean isAddTipView = false; //判断是否已经在执行动画
	static LayoutInflater inflater;
	static WindowManager wm;
	static WindowManager.LayoutParams lp;// 定义浮动窗口布局
	static ViewGroup mParentView;//视图上放置的父容器
	static FrameLayout mPopupLayout; //视图上放置的子布局
	static long mTime = 1000L;
	
	static Context mContext = null;
	/**
	 * Shows a tip in a full-screen overlay window. iconResId is a drawable resource id. After time ms
	 * the hide animation runs, and the window is removed mTime (1000 ms) later. Nothing happens if
	 * a tip is already showing, there is no context, or num is null or empty.
	 */
	public static void showView(long time,int iconResId,String num){
		mContext = HdmManager.getAppcationContext();
		PrintLog.i("showtio","isAddTipView :"+isAddTipView);
		if(isAddTipView||mContext==null||num==null||"".equals(num)){
			return;
		}
		isAddTipView = true;
		// 获取LayoutInflater实例
		if(inflater==null){
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Fetched on every call because the removal task sets wm to null.
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mPopupLayout = (FrameLayout)inflater.inflate(R.layout.animation_view, null);//子界面
		//初始化控件
		ImageView ivIcon = (ImageView)mPopupLayout.findViewById(R.id.ivIcon);
		TextView tvTip = (TextView)mPopupLayout.findViewById(R.id.tvShowView);
		ivIcon.setImageResource(iconResId);
		tvTip.setText(num);
		
		//设置子界面位置，大小
		LayoutParams fl = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		fl.gravity = Gravity.CENTER;
		mPopupLayout.setLayoutParams(fl);
		//设置子界面颜色
		mPopupLayout.setBackgroundColor(mContext.getResources().getColor(R.color.jifen_tip));
		//子界面隐藏
		mPopupLayout.setVisibility(View.GONE);
		
		//设置父容器位置大小
		ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mParentView = new FrameLayout(mContext);
		mParentView.setLayoutParams(vl);
		mParentView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		//添加子视图到父容器上。
		mParentView.addView(mPopupLayout, fl);
		
		//设置父容器属性
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
		// The overlay fills the screen, so the CENTER gravity on the child puts the tip in the
		// middle.
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		//添加父容器到窗口
		try {
			wm.addView(mParentView, params);
		} catch (RuntimeException e) {
			// e.g. no overlay permission: no tip, and the next one may try again
			isAddTipView = false;
			return;
		}
		
		//显示动画
		show();
		//定时关闭提示框
		mParentView.postDelayed(new Runnable() {//延迟关闭动画

			@Override
			public void run() {
				//关闭动画
				hide();
				//延迟后将父容器移除
				mParentView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Reset before removal, so a new tip can be accepted once this one is
						// gone.
						isAddTipView = false;
						if(mParentView!=null&&wm!=null){
							wm.removeView(mParentView);
							wm = null;
						}
					}
				}, mTime);
			}
		}, time);
	}
	
	/**
	 * 展示积分兑换漫币信息提示框
	 * @param time 延迟多长时间后关闭动画
	 * @param isJifen 是否显示积分图标
	 * @param num 提示文字
	 * */
	public static void showView(long time,boolean isJifen,String num){
		int iconResId = isJifen?R.mipmap.jifen:R.mipmap.ic_award;
		showView(time,iconResId,num);
	}
	
	/**
	 * Needs mPopupLayout from showView. Calling this first throws NullPointerException.
	 */
	public static void show() {
		Animation mAnim = AnimationUtils.loadAnimation(mContext, R.anim.jfmb_show);
		mPopupLayout.startAnimation(mAnim);
		mPopupLayout.setVisibility(View.VISIBLE);
	}

	public  static void hide() {
		Animation mAnim = AnimationUtils.loadAnimation(mContext, R.anim.jfmb_hide);
		mPopupLayout.startAnimation(mAnim);
		mPopupLayout.setVisibility(View.GONE);
	}
	
}
