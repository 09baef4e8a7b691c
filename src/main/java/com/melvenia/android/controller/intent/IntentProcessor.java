/*
 * Finds where an incoming intent came from and, for push or banner launches, opens the opus detail
 * screen. handleIntent copies the intent and classifies it. Launcher intents stop there; the
 * others hand this object to ExecutorServiceHelp, whose run reads the extras and starts the
 * activity back on the UI thread.
 */
package com.melvenia.android.controller.intent;

import android.app.Activity;
import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.WapPushItem;
import com.melvenia.common.enums.IntentFromTypeEnum;
import com.melvenia.common.enums.PushEnterPageEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OpusDetailActivity;

public class IntentProcessor implements Runnable {
	private static final int FROM_LAUNCHER = 0;
	private static final int FROM_PUSH = 1;
	private static final int FROM_BANNER = 2;
	private Activity mContext;
	/**
	 * Starts as FROM_LAUNCHER; parseIntentSource assigns it only for push or banner, so an intent
	 * of neither type keeps whatever value is already here.
	 */
	private int mFrom;
	private Intent mIntent;
	/**
	 * Checked just before the detail screen is opened; when true, the jump is skipped.
	 */
	private boolean mCancel = false;
	
	public IntentProcessor(Activity context) {
		this.mContext = context;
	}
	
	public void handleIntent(Intent intent) {
		// Working on a copy keeps later changes to the caller's Intent from reaching the
		// background run.
		mIntent = new Intent(intent);
		parseIntentSource();
		if(mFrom == FROM_LAUNCHER) {
			return; 
		} else {
			ExecutorServiceHelp.baseLogicEexecute(this);
		}
	}
	private void parseIntentSource() {
		// An absent intentType reads as -1.
		if(mIntent.getIntExtra("intentType", -1) == IntentFromTypeEnum.intoFromPush.toInt()) {
			mFrom = FROM_PUSH;
		} else if(mIntent.getIntExtra("intentType", -1) == IntentFromTypeEnum.intoFromBanner.toInt()) {
			mFrom = FROM_BANNER;
		} 
	}
	
	public boolean isFromLauncher() {
		return mFrom == FROM_LAUNCHER;
	}
	
	@Override
	public void run() {
		// This runs on the executor's thread; FROM_LAUNCHER reaches the default branch and does
		// nothing.
		switch(mFrom) {
		case FROM_PUSH: 
			handleFromPush(mIntent);
			break;
		case FROM_BANNER:
			handleFromBanner(mIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * 处理来自推送的消息
	 * @param intent
	 */
	private void handleFromPush(Intent intent) {
		jumpToOpusDetailView(intent);
	}
	/**
	 * 处理来自广告条的消息
	 * @param intent
	 */
	private void handleFromBanner(Intent intent) {
		jumpToOpusDetailView(intent);
	}
	/**
	 * 跳转到作品详情页面
	 */
	private void jumpToOpusDetailView(Intent intent) {
		// A missing enterPage reads as -1; only a value equal to intoDetail leads to a jump.
		int enterPage = intent.getIntExtra("enterPage", -1);
		String opusId = intent.getStringExtra("opusId");
		String opusName = intent.getStringExtra("opusName");
		@SuppressWarnings("unused")
		String infoId = intent.getStringExtra("infoId");
		if(enterPage == PushEnterPageEnum.intoDetail.toInt()) {
			// channelId arrives as an int extra and is passed on as a string, so a missing one
			// becomes "0".
			String channelId = String.valueOf(intent.getIntExtra("channelId",0));
			WapPushItem item = new WapPushItem();
			item.channelId = channelId;
			item.opusId = opusId;
			item.opusName = opusName;
			openOpusDetail(item,false,0);
		}
		
	}
	/**
	 * 跳转到作品详情页
	 * @param item
	 * @param isOtherAppIntent
	 * @param intentAppId
	 */
	private void openOpusDetail(WapPushItem item, boolean isOtherAppIntent, int intentAppId) {
		
		if(mCancel) {
			return;
		}
		
		// 仅校验频道id格式，异常时只打印
		try {
			Integer.parseInt(item.channelId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		Intent intent = new Intent(mContext, OpusDetailActivity.class);
		if (intent != null) {
			intent.putExtra("opusId", item.opusId);
			intent.putExtra("opusName", item.opusName);
			intent.putExtra("channelId", item.channelId);
			intent.putExtra("fromOtherApp", isOtherAppIntent);
			intent.putExtra("intentAppId", intentAppId);
			startActivitySafely(intent);
		}
		
	}
	private void startActivitySafely(final Intent intent) {
		// startActivity is posted to the UI thread because run executes on a background executor
		// thread.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mContext.startActivity(intent);
			}
		});
		
	}
}
