/*
 * Shows a login-in-progress dialog in one of two forms, picked by the LoginDialogTypeEnum given at
 * construction. For GUEST it is a plain loading Dialog whose back key calls the cancel listener.
 * Otherwise it is a ConfirmDialog holding the quick_login layout, with a progress bar and a
 * rotating welcome line. initView builds only one of the two dialogs, so show, setCancelable,
 * setCanceledOnTouchOutside and dismiss null-check both. For the non-GUEST form, show starts a
 * background loop that raises progress and posts messages to mHandler, which applies them through
 * setProgress; dismiss clears updata to end that loop.
 */
package com.melvenia.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ICallBack;

import java.util.Random;

public class QuickLoginDialog {
	
	private Display display;
	private Dialog dialog;
	
	private String TAG = getClass().getSimpleName();
	/**
	 * Loop flag for the progress thread started in show; dismiss sets it false, and the loop exits
	 * after its current one-second sleep.
	 */
	private boolean updata = false;
	private String [] welcomeStrings = {"动漫任意门 尽在和动漫","玩转和动漫 畅游动漫海洋","关注和动漫 做动漫达人","精彩内容 尽在和动漫","加入和动漫 体验精彩作品"};
	/**
	 * progress is written by the background loop and read on mHandler's thread; progressUpdate is
	 * the message code the loop sends, and its value 100 matches the case mHandler handles.
	 */
	private int progress = 0,progressUpdate = 100;
	private ProgressBar progessBar;
	private TextView tvWelcomeWord;	
	private ConfirmDialog mConfirmDialog;
	private ICallBack iCallBack;
	LoginDialogTypeEnum dialogType = LoginDialogTypeEnum.QUICK;
	View.OnClickListener cancleCLickListener;
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs
	 * this object, so setProgress, which touches views, runs there and not on the worker thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				setProgress(progress);
				break;

			default:
				break;
			}
		};
	};
	

	public QuickLoginDialog(Context mContext, ICallBack iCallBack,LoginDialogTypeEnum dialogType,View.OnClickListener cancleCLickListener) {
		TAG = getClass().getSimpleName();
		this.iCallBack = iCallBack;
		this.dialogType = dialogType;
		this.cancleCLickListener = cancleCLickListener;
		progress = 0;
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// The dialog is built on the root of HdmManager's current activity context, not on a
		// passed-in context.
		Context mContext = HdmManager.getCurrentActivityContext();
		final Context context = AppUtil.getRootContext(mContext);
		// Each instance creates only one of dialog or mConfirmDialog; progessBar and tvWelcomeWord
		// exist only outside GUEST, so setProgress must not be called for GUEST.
		if (dialogType.equals(LoginDialogTypeEnum.GUEST)) {
			dialog = new Dialog(context, R.style.ContentOverlay);
			dialog.setCanceledOnTouchOutside(false);
			View view = LinearLayout.inflate(context, R.layout.dialog_loading,
					null);
			setOnKeyListener();
			dialog.setContentView(view);
		} else {
			View view = LinearLayout.inflate(context, R.layout.quick_login,
					null);
			progessBar = (ProgressBar) view.findViewById(R.id.quick_progress);
			tvWelcomeWord = (TextView) view.findViewById(R.id.welcome_word);
			// Picks one of the five phrases: for example, a nextInt of -7 gives abs 7, and 7 % 5 =
			// 2 selects the third.
			tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random()
					.nextInt()) % welcomeStrings.length]);
			mConfirmDialog = new ConfirmDialog(context,
					context.getResources().getString(R.string.quick_logining_title),null,
					null,null, context.getResources().getString(
							R.string.txt_btn_quick_cancel), cancleCLickListener);
			if(mConfirmDialog != null){
				mConfirmDialog.setContentView(view);
			}
		}
	}

	private void setOnKeyListener() {
		// The key listener is attached 10 ms later on the calling thread's looper, so a back press
		// inside that window is not yet routed to cancleCLickListener.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean flag = false;
						// Only the first back event (repeat count 0) calls the cancel listener,
						// with a null view, and consumes the event; held-key repeats and other
						// keys return false and pass through.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							if (cancleCLickListener != null) {
								cancleCLickListener.onClick(null);
							}
							flag = true;
						}
						return flag;
					}
				});
			}
		}, 10);
	}

	public void show() {
		if (dialogType.equals(LoginDialogTypeEnum.GUEST)) {
			if (dialog != null) {
				dialog.show();
			}
		} else {
			if (mConfirmDialog != null) {
				mConfirmDialog.show();
				updata = true;
				// Each second adds 10 until 90 is reached, then keeps reposting 90: 10, 20, … 90
				// after nine ticks, never 100; the loop stops only when dismiss clears updata.
				ExecutorServiceHelp.normalEexecute(new Runnable() {
					@Override
					public void run() {
						try {
							while (updata) {
								if (progress < 90) {
									progress = progress + 10;
								}
								Message msg = mHandler.obtainMessage();
								msg.what = progressUpdate;
								mHandler.sendMessage(msg);
								Thread.sleep(1000);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	public void setCancelable(boolean flag) {
		if (dialog != null) {
			dialog.setCancelable(flag);
		}
		if (mConfirmDialog != null) {
			mConfirmDialog.setCancelable(flag);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancel);
		}
		if (mConfirmDialog != null) {
			mConfirmDialog.setCanceledOnTouchOutside(cancel);
		}
	}

	/**
	 * Clears updata first so the progress loop ends; either form can be dismissed because an
	 * absent dialog is skipped.
	 */
	public void dismiss() {
		updata = false;
		if (dialog != null) {
			dialog.dismiss();
		}
		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
		}
	}
	
	/**
	 * Runs on mHandler's thread with each tick; besides setting the bar it rerolls the welcome
	 * phrase, so the text may change every second.
	 */
	public void setProgress(int p){
		progessBar.setProgress(p);
		tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random()
				.nextInt()) % welcomeStrings.length]);
	}
}
