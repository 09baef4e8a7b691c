/*
 * Plays an enter or exit animation on a view, chosen by an integer flag, and sets the view's
 * visibility to match. Some flags load animation resources, while others build a vertical
 * TranslateAnimation inside an AnimationSet; any unhandled flag leaves the view untouched.
 */
package com.brinevik.plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.brinevik.android.R;

public class AnimationUtil {
    
    /**
     * 动画
     * @param view
     * @param Flag 动画类型（10-20），其他值不做处理
     */
    public static void setViewAnimation(Context context,View view, int Flag) {
        // Only flags 18, 17 and 12 use this set; a duration set on an AnimationSet is pushed down
        // to its children, so calling setDuration before or after addAnimation gives the same 150
        // ms translate.
        AnimationSet set = new AnimationSet(true);
        Animation animation = null;
        switch (Flag) {
            case 20:
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_anim_bottom_out);
                view.startAnimation(animation);
                // The animation is started before the view turns GONE, so it is already attached
                // when the visibility changes; cases 18, 16, 14 and 11 keep the same order.
                view.setVisibility(View.GONE);
                break;
            case 19:
                // Made visible before starting, so the entering animation is drawn from its first
                // frame.
                view.setVisibility(View.VISIBLE); 
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_anim_bottom_in);
                view.startAnimation(animation);
                break;
            case 18:
                // Slides down by the view's current height; a view not yet laid out reports 0 and
                // does not move.
                animation = new TranslateAnimation(0, 0, 0,view.getHeight());
                set.setDuration(150);
                set.addAnimation(animation);
                view.startAnimation(set);
                view.setVisibility(View.GONE);
                break;
            case 17:
                view.setVisibility(View.VISIBLE);  
                // Unlike case 12, the start offset is a fixed 100 pixels, not the view height.
                animation = new TranslateAnimation(0, 0, 100, 0);
                set.setDuration(150);
                set.addAnimation(animation);
                view.startAnimation(set);
                break;
            case 16:
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_normal_bgview);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
                break;
            case 15:

                view.setVisibility(View.VISIBLE);
                
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_exit_bgview);
                animation.setFillEnabled(true);
                // Fill-after keeps the final transformation on the view when the animation ends.
                animation.setFillAfter(true); 
                view.startAnimation(animation);
                break;
            case 14:
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_category_out);
                animation.setDuration(500);
                view.startAnimation(animation);
                // Only a VISIBLE view is hidden; an INVISIBLE one keeps its state.
                if(view.getVisibility()==View.VISIBLE){
                    view.setVisibility(View.GONE);
                }
                
                break;
            case 13:
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_category_in);
                animation.setDuration(500);
                view.startAnimation(animation);
                // Only a GONE view is shown, so an INVISIBLE view stays invisible while the
                // animation runs.
                if(view.getVisibility()==View.GONE){
                    view.setVisibility(View.VISIBLE);
                }

                break;
            case 12:
                view.setVisibility(View.VISIBLE);
                // Starts one view height below its resting place, e.g. a 120-pixel tall view
                // enters from 120 pixels down.
                animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
                set.addAnimation(animation);
                set.setDuration(150);
                view.startAnimation(set);
                break;
            case 11:
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_anim_top_out);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
                break;
            case 10:
                view.setVisibility(View.VISIBLE);               
                animation =AnimationUtils.loadAnimation(context, R.anim.comic_anim_top_in);
                view.startAnimation(animation);
                break;
            default:
                break;
        } 
    }
    
    
}
