/*
 * Base activity that records each activity in the App object on creation and removes it on
 * destruction, and sets the transition animations for starting and finishing activities.
 */
package com.android.zkyc.mss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.zkyc.lib.utils.F;
import com.minolio.mss.R;

/**
 * 统一设置页面跳转动画，并在App中登记和移除Activity。
 * 
 */
public abstract class FatherActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putActivity(this);
	}
	

	
	/**
	 * Starts an activity with a fade animation when isStart is true, and a slide-in animation
	 * otherwise.
	 */
	public void startActivity(Intent intent, boolean isStart) {
		super.startActivity(intent);

		if (isStart) {
			overridePendingTransition(R.anim.activity_open_fade_in,
					R.anim.activity_open_fade_out);
		} else {
			overridePendingTransition(R.anim.activity_open_right_in,
					R.anim.activity_open_bottom);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);

		overridePendingTransition(R.anim.activity_open_right_in,
				R.anim.activity_open_bottom);
	}
	

	
	
	/**
	 * Registers the activity with the App object; onCreate calls it for every subclass.
	 */
	public static void putActivity(Activity activity) {
		App app = (App) activity.getApplication();
		if (app instanceof App)
			app.putActivity(activity);
	}

	@Override
	protected void onResume() {
		F.out("onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {

		F.out("onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		F.out("onDestroy");
		removeActivity(this);
		super.onDestroy();
		
	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.activity_finish_bottom,
				R.anim.activity_finish_right_out);
	}
	
	/**
	 * Finishes without the custom exit animation that finish adds.
	 */
	public void noActionFinish(){
		super.finish();
	}
	
	/**
	 * Any exception while removing is caught and printed, so onDestroy always goes on to the
	 * superclass call.
	 */
	public static void removeActivity(Activity activity) {
try {
	App app = (App) activity.getApplication();
	if (app instanceof App){
		app.removeActivity(activity);
		F.out("remove activity");
	}
} catch (Exception e) {
	e.printStackTrace();
}
	}

}
