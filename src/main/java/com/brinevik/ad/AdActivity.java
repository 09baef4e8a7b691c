/*
 * Plays a sequence of video ads full-screen and reports each one to the ad server. AdHelper puts
 * the contentId and AdResponse in the Intent and the callback in the static sAdCallback. onCreate
 * reads them, and playNext walks the response's items: each completion reports the finished item
 * and starts the next. Server reports run on a background executor and decide the outcome: a
 * failed report ends the screen through onAdFailed, and a successful finish of the last item ends
 * it through onAdFinished. A TimeTick on mHandler refreshes the countdown every 500 ms and is
 * removed whenever playback stops.
 */
package com.brinevik.ad;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.ad.entity.AdItem;
import com.brinevik.ad.entity.AdResponse;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.NetworkUtils;
import com.brinevik.android.utils.ToastUtil;

public class AdActivity extends Activity implements AdPlayer {
    /**
     * Static because a callback cannot travel in the Intent; it is copied to mAdCallback in
     * onCreate, so it must be set before the activity starts.
     */
    public static AdCallback sAdCallback;

    private String mContentId;
    private AdCallback mAdCallback;
    private AdResponse mAdResponse;
    private VideoView mVideoView;
    private AdItem mCurrentAd;
    private TextView mSkipView, mTimeRemainView;
    private View mLoadingView, mReloadView;
    /**
     * Milliseconds, as TimeTick uses them. mTotalDuration is the whole sequence and
     * mPlayedDuration the sum of finished items. mCurrentPos is the position saved in onPause, and
     * mTempPos the last position the tick saw, which reload seeks back to after an error.
     */
    private int mTotalDuration, mPlayedDuration, mCurrentPos, mTempPos;
    /**
     * mClosing makes background finish reports ignore their result once the user has left.
     * mOnCreate makes the first onResume skip restarting playback that onCreate already started.
     */
    private boolean mClosing, mOnCreate;
    private Handler mHandler = new Handler();

    /**
     * Blocks repeated onAdSkip calls; only onResume clears it.
     */
    private boolean isSkipClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnCreate = true;

        if (sAdCallback != null) {
            mAdCallback = sAdCallback;
            // Gives the callback a handle back to this activity, through which it can call
            // close().
            mAdCallback.setAdPlayer(this);
        }
        PrintLog.e("ad_activity", "onCreate=" + savedInstanceState);
        setContentView(R.layout.activity_ad);
        mVideoView = (VideoView) findViewById(R.id.ad_video);
        mSkipView = (TextView) findViewById(R.id.ad_skip);
        mTimeRemainView = (TextView) findViewById(R.id.ad_time_remain);
        mLoadingView = findViewById(R.id.ad_loading);
        mReloadView = findViewById(R.id.ad_reload);

        findViewById(R.id.ad_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPlay();
            }
        });

        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //按下后，Skip按钮不可点击
                if (!isSkipClicked) {
                    // Skipping only notifies the callback; playback continues until the callback
                    // acts.
                    skipPlay();
                    isSkipClicked = true;
                }


            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完毕
                playNext();
            }
        });


        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放失败
                PrintLog.e("ad_activity", "onError");

                //当网络无法连接的时候弹出不同的提示
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.displayToast("网络还没连接呢，请检查网络～");
                } else {
                    ToastUtil.displayToast("播放失败，请稍候重试");
                }

                // Stops the countdown so the tick cannot overwrite mTempPos, the position reload
                // resumes from.
                mHandler.removeCallbacksAndMessages(null);
                mReloadView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mVideoView.stopPlayback();

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would report the item finished and move to the next
                // one.
                return true;
            }
        });
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.displayToast("网络还没连接呢，请检查网络～");
                } else {
                    mReloadView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    // Reopens the same item rather than advancing, and resumes at mTempPos, the
                    // last position recorded before the error.
                    mVideoView.setVideoPath(mCurrentAd != null ? mCurrentAd.accessUrl : "");
                    mVideoView.seekTo(mTempPos);
                    mVideoView.start();
                    mHandler.post(new TimeTick());
                }


            }
        });
        // Read before setupDatas, so callbacks fired while the first item starts already carry the
        // content id.
        mContentId = getIntent().getStringExtra("contentId");
        setupDatas();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position so onResume can reopen the path and seek back, and removes the tick
        // so it does not run while paused.
        if (!mOnCreate) {
            mHandler.removeCallbacksAndMessages(null);
            mCurrentPos = mVideoView.getCurrentPosition();
            PrintLog.e("ad_activity", "pause=" + mCurrentPos);
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mOnCreate) {
            PrintLog.e("ad_activity", "resume=" + mCurrentPos);
            //按下之后回到App重新激活，就可以重新点击
            isSkipClicked = false;

            // The path is set again before seeking, which reloads the current item at mCurrentPos.
            // Clearing callbacks before posting keeps only one TimeTick running.
            mVideoView.setVideoPath(mCurrentAd != null ? mCurrentAd.accessUrl : "");
            mVideoView.seekTo(mCurrentPos);
            mVideoView.start();
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new TimeTick());
        }
        // Only the first onResume after onCreate is skipped; every later one restarts playback.
        if (mOnCreate) mOnCreate = false;
    }

    @Override
    public void close() {
        // Can be called from any thread. mClosing is set before the current item is reported
        // unfinished, so that report's result is ignored, and finish is posted to the UI thread.
        // Unlike cancelPlay, no callback method is invoked.
        mClosing = true;
        if (mCurrentAd != null) submitAdFinish(mCurrentAd, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void setupDatas() {

        mAdResponse = (AdResponse) getIntent().getSerializableExtra("ad");
        // The response must be present before startPlay, because setTimeTick and playNext both
        // read it.
        startPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PrintLog.d("ad_activity", "onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PrintLog.d("ad_activity", "onSaveInstanceState");
    }

    @Override
    public void onBackPressed() {
        // Back cancels the sequence and notifies onAdCancel, just like the back view, instead of
        // the default behaviour.
        cancelPlay();
    }

    private void startPlay() {
        setTimeTick();
        playNext();
    }

    private void cancelPlay() {
        // Set before the unfinished report, so that report's reply cannot also trigger playFailed
        // and a second callback.
        mClosing = true;
        if (mCurrentAd != null) submitAdFinish(mCurrentAd, false);

        if (mAdCallback != null) mAdCallback.onAdCancel();
        finish();
    }

    private void skipPlay() {
        if (mAdCallback != null) mAdCallback.onAdSkip(mContentId);
    }

    private void playFailed() {

        // Usually called from the executor thread by the submit methods, so finish is posted to
        // the UI thread while onAdFailed runs on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

        if (mAdCallback != null) mAdCallback.onAdFailed(mContentId);
    }

    private void playFinish() {

        invokeAdFinished();
    }

    private void submitAdStart(final AdItem adItem) {
        ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. A null or unsuccessful reply shows the server's
                // resultMessage when one exists, then ends the whole sequence through playFailed.
                if (mAdResponse != null && adItem != null) {
                    final AdResponse result = new AdBiz().submitAdStart(
                            mAdResponse.result.sequence, adItem.id);
                    if (result == null || !result.isSuccess()) {
                        if (result != null && result.result != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.displayToast(result.result.resultMessage);
                                }
                            });
                        }
                        playFailed();// adItem failed
                    }
                }
            }
        });
    }

    /**
     * finish true sends code "01" with the item's duration; false sends "00" with 0. Unless
     * closing, each reply is handled as follows. A success for the last item with finish true
     * completes the sequence. A success with finish false ends it as failed. A success for an
     * earlier item does nothing, since playNext has already started the next one. A null or
     * unsuccessful reply ends it as failed.
     */
    private void submitAdFinish(final AdItem adItem, final boolean finish) {
        ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
            @Override
            public void run() {
                AdResponse result = null;
                if (adItem != null) {
                    result = new AdBiz().submitAdFinish(mAdResponse.result.sequence, adItem.id,
                            finish ? "01" : "00", finish ? adItem.duration : 0);
                }

                if (!mClosing) {
                    if (result != null && result.isSuccess()) {
                        // total played done
                        if (mAdResponse.isLastAd(adItem) && finish) {
                            playFinish();
                        } else if (!finish) {
                            playFailed();// adItem failed
                        }
                    } else {
                        // cancel to play the adItem
                        if (result != null && result.result != null) {
                            final AdResponse response = result;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.displayToast(response.result.resultMessage);
                                }
                            });
                        }
                        playFailed();
                    }
                }
            }
        });
    }

    private void invokeAdFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        if (mAdCallback != null) {
            // Passes the response's sequence so the caller can identify which ad run was
            // completed.
            mAdCallback.onAdFinished(mContentId, mAdResponse.result.sequence);
        }

    }

    private class TimeTick implements Runnable {
        @Override
        public void run() {

            int curPos = mVideoView.getCurrentPosition();

            //设置剩余时间
            mTimeRemainView.setText(Math.max(0, (mTotalDuration - mPlayedDuration - curPos) / 1000)
                    + "S");


            //设置悬显界面
            mLoadingView.setVisibility(curPos < 10 && !mReloadView.isShown() ? View.VISIBLE : View.GONE);


            mTempPos = curPos;
            // Reschedules itself until removeCallbacksAndMessages(null) runs in onPause, onResume,
            // the error listener or onDestroy.
            mHandler.postDelayed(this, 500);
        }
    }

    /**
     * Credits the item just played to mPlayedDuration and reports it finished, then starts the
     * response's next item. Returns false when none remains; mCurrentAd then still holds the last
     * item, whose finish report ends the sequence.
     */
    private boolean playNext() {
        final AdItem playedAd = mCurrentAd;
        if (playedAd != null) {
            mPlayedDuration += playedAd.duration;
            submitAdFinish(playedAd, true);

        }
        AdItem ad = mAdResponse.getNextAdItem();
        if (ad != null) {
            mCurrentAd = ad;
            mVideoView.setVideoPath(ad.accessUrl);
            mVideoView.start();
            // The start report is sent after playback begins, so a rejected start ends an item
            // that is already playing.
            submitAdStart(ad);
            return true;
        }
        return false;
    }

    private void setTimeTick() {
        // Resets the countdown base before the first item starts.
        mTotalDuration = mAdResponse.getTotalDuration();
        mPlayedDuration = 0;
        mHandler.post(new TimeTick());
    }
}
