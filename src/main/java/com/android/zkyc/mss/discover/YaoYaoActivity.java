/*
 * Runs a shake-to-discover screen that shows a random comic. When the ShakeListener reports a
 * shake, it stops listening, starts a vibration and splits two panels apart and back. When the
 * lower panel's animation ends and a further 500 ms pass, the vibration is cancelled, listening
 * resumes if the activity is still in the foreground, and a RandomRecThread is started. That
 * thread reports to handle, where what 28 fills the comic card and what 404 shows a failure toast.
 * Tapping the card opens the comic's detail screen.
 */
package com.android.zkyc.mss.discover;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.YaoyaoResultBean;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.daltedor.androidprivate.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

public class YaoYaoActivity extends FatherActivity {
	private TextView mTitle,mTishi, mTv_info, mTv_views,mTv_state;
	private ImageView mImg_cover;
	private ShakeListener mShakeListener = null;
	/**
	 * True only between onResume and onPause. The delayed restart checks it so a paused screen
	 * does not start listening again.
	 */
	private boolean mResumed = false;
	private Vibrator mVibrator;
	private RelativeLayout mImgUp, mImgDn;
	private LinearLayout mComicInfo;
	/**
	 * The comic shown on the card, set by a what-28 message. Tapping the card reads it.
	 */
	private YaoyaoResultBean.ComicData info;
	private View mView_Dn,mView_up;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyao);

		TextView activityTitle = (TextView) findViewById(R.id.tv_activity_title);
		activityTitle.setText("摇一摇");
		
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		mComicInfo = (LinearLayout) findViewById(R.id.linear_comic_info);
		mView_Dn = findViewById(R.id.view_bottom);
		mView_up = findViewById(R.id.view_up);
		mImg_cover = (ImageView) findViewById(R.id.img_cover);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTishi = (TextView) findViewById(R.id.tv_tishi);
		mTv_info = (TextView) findViewById(R.id.tv_info);
		mTv_views = (TextView) findViewById(R.id.tv_views);
		mTv_state = (TextView) findViewById(R.id.tv_state);
		
		ShakeSensor();
		mVibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
	}
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The hint text is reset even when the payload is null, but the card is filled and
			// shown only for a non-null comic.
			case 28:
				mTishi.setText("摇一摇，看漫画就是这么简单");
				info = (YaoyaoResultBean.ComicData) msg.obj;
				if (info != null) {
				ImageLoader.getInstance().displayImage(info.getCover_image(), mImg_cover,
						BitmapOptions.getHorImgOption());
				mTitle.setText("《" + info.opus_name + "》");
				mTv_info.setText(info.opus_des);
				mTv_state.setText("更新至" + info.chapter_number + "话");
				mComicInfo.setVisibility(View.VISIBLE);
				}
				break;
			case 404:
				// Shows a short failure toast and leaves the card and hint text as they were.
				T.showShort(YaoYaoActivity.this, "请求失败");
				break;
			}
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_comic_info:
			Intent intent = new Intent(this, ComicDetailActivity.class);
			intent.putExtra("content_id", info.opus_id);
			intent.putExtra("imgurl", info.getCover_image());
			intent.putExtra("title", info.opus_name);
			intent.putExtra("info", info.opus_des);
			startActivity(intent, false);
			break;
		case R.id.btn_finish:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void ShakeSensor(){
		//实例化摇一摇对象
		mShakeListener = new ShakeListener(this);	
			mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() 
			{
				public void onShake() 
				{
					startAnim();  //开始 动画
					// Listening stops during the animation so repeated shakes do not restart it.
					// It starts again after the animation ends plus 500 ms.
					mShakeListener.stop();
					startVibrato(); //开始 震动
				}
			});
	}
	
	 /**
	  * Each panel moves by half its own height for 600 ms, then a second step starting at 600 ms
	  * moves it in the opposite direction for another 600 ms. The top panel goes up first and the
	  * bottom panel down first, so the two halves open and close.
	  */
	 public void startAnim (){  //定义摇一摇动画动画
         
		  // The gap views are shown for the length of the animation and hidden again when the
		  // lower panel's second step ends.
		  mView_Dn.setVisibility(View.VISIBLE);
		  mView_up.setVisibility(View.VISIBLE);
          AnimationSet animup = new AnimationSet(true);
          TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
          mytranslateanimup0.setDuration(600);
          TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, +0.5f);
          mytranslateanimup1.setDuration(600);
          mytranslateanimup1.setStartOffset(600);
          animup.addAnimation(mytranslateanimup0);
          animup.addAnimation(mytranslateanimup1);
          mImgUp.startAnimation(animup);
          mytranslateanimup1.setAnimationListener(new Animation.AnimationListener() 
          {
        	  @Override
              public void onAnimationStart(Animation animation) 
        	  {
        		  // The old card is hidden when the top panel starts its return step, 600 ms after
        		  // the shake.
        		  mComicInfo.setVisibility(View.GONE);
              }
              
        	  @Override
        	  public void onAnimationRepeat(Animation animation) {

              }
        	  @Override
        	  public void onAnimationEnd(Animation animation) {
              }
          });
                  
          AnimationSet animdn = new AnimationSet(true);
          TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, +0.5f);
          mytranslateanimdn0.setDuration(600);
          TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
          mytranslateanimdn1.setDuration(600);
          mytranslateanimdn1.setStartOffset(600);
          animdn.addAnimation(mytranslateanimdn0);
          animdn.addAnimation(mytranslateanimdn1);
          mImgDn.startAnimation(animdn);
          // Only the lower panel's second step drives what happens next, so its end at about 1200
          // ms marks the end of the shake animation.
          mytranslateanimdn1.setAnimationListener(new Animation.AnimationListener() 
          {
              @Override
              public void onAnimationStart(Animation animation) {

              }
              @Override
              public void onAnimationRepeat(Animation animation) {

              }
              @Override
              public void onAnimationEnd(Animation animation)
              {
            	  mView_Dn.setVisibility(View.GONE);
            	  mView_up.setVisibility(View.GONE);
            	  // The searching hint stays until a what-28 message replaces it.
            	  mTishi.setText("正在搜索漫画...");
            	  
            	  Handler handler = new Handler();
            	  // After 500 ms the vibration is cancelled and listening restarts, but only if
            	  // the activity is still resumed. A new random comic is then requested, about
            	  // 1700 ms after the shake.
            	  handler.postDelayed(new Runnable() {
					public void run() {
						mVibrator.cancel();
		                if (mResumed) {
		                	mShakeListener.start();
		                }
		                RandomRecThread task = new RandomRecThread(handle);
						task.start();
					}
				}, 500);
              }
	});
    }
	 
	 public void startVibrato(){ //定义震动
         // With this pattern the motor is off 500 ms, on 200 ms, off 500 ms and on 200 ms, so it
         // finishes about 1400 ms after the shake.
         mVibrator.vibrate( new long[]{500,200,500,200}, -1); //第一个参数是节奏数组，第二个参数为-1表示不重复，否则从pattern的指定下标开始重复
	 }
	 
	 //切换程序页面时必须停止检测
	@Override
	protected void onResume() {
		super.onResume();
		// Set before start so a restart already queued in startAnim sees the activity as resumed.
		mResumed = true;
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so a delayed restart queued before the pause does not start listening again.
		mResumed = false;
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
	
}
