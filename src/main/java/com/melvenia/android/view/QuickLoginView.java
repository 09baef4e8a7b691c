/*
 * Shows the quick_login layout as a BaseView, with a progress bar and one of five welcome phrases
 * chosen at random. findViews binds the two widgets and sets the first phrase. response is the
 * only path that updates them: an action id of -10002 carrying an Integer result moves the bar and
 * rerolls the phrase. The title and listener hooks are empty, and no reload listener is given.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.Random;

public class QuickLoginView extends BaseView{
	
	private String [] welcomeStrings = {"动漫任意门 尽在和动漫","玩转和动漫 畅游动漫海洋","关注和动漫 做动漫达人","精彩内容 尽在和动漫","加入和动漫 体验精彩作品"};

	private ProgressBar progessBar;
	private TextView tvWelcomeWord;

	public QuickLoginView(Context mContext, ICallBack iCallBack) {
		super(mContext, iCallBack);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.quick_login;
	}

	@Override
	protected void findViews() {
		progessBar = (ProgressBar) findViewById(R.id.quick_progress);
		tvWelcomeWord = (TextView) findViewById(R.id.welcome_word);
		// Math.abs of a random int modulo 5 selects the index; for example, -12 gives 12, and 12 %
		// 5 = 2 selects the third phrase.
		tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random()
				.nextInt()) % welcomeStrings.length]);
	}

	@Override
	protected View.OnClickListener getReloadListener() {
		// Returning null means this view offers no reload action.
		return null;
	}

	@Override
	protected void setTitle() {

	}

	@Override
	protected void setListensers() {

	}

	@Override
	public void response(int actionId, ResponseBean responseBean) {
		switch (actionId) {
		// Progress is applied only when isSuccess is 0 and result is non-null; result must be an
		// Integer, or the cast throws ClassCastException.
		case -10002:
			if (responseBean != null && responseBean.isSuccess == 0
					&& responseBean.result != null) {
				int progress = (Integer) responseBean.result;
				progessBar.setProgress(progress);
				// Each accepted update also rerolls the phrase, so the text can change with every
				// progress step.
				tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random()
						.nextInt()) % welcomeStrings.length]);
			}
			break;
		default:
			break;
		}
	}
	
	private void reshapeLoginTitle() {
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.login_title, options);
        DisplayMetrics metrics=DeviceHelp.metrics;
    }
	 
}
