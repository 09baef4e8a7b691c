package com.android.zkyc.mss.tool;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class Animation {

	/**
	 * Passing View.VISIBLE hides a view that is visible: the animation resGone plays, then the
	 * view becomes GONE. Any other value shows a GONE view and plays the same resource. INVISIBLE
	 * views are never touched.
	 */
	public static void translate(Context con,View view,int resGone,int viewVisible){
		if(viewVisible == View.VISIBLE){
			if(view.getVisibility() == View.VISIBLE){
				android.view.animation.Animation animation = AnimationUtils.loadAnimation(con, resGone);
				view.startAnimation(animation);
				view.setVisibility(View.GONE);
			}
		}else{
			if(view.getVisibility() == View.GONE){
				view.setVisibility(View.VISIBLE);
				android.view.animation.Animation animation = AnimationUtils.loadAnimation(con, resGone);
				view.startAnimation(animation);
			}
		}
		
	}
}
