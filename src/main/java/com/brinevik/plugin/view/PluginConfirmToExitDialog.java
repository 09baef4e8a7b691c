/*
 * Shows an exit-confirmation dialog with a tip, a pager of recommended works, and comment, replay,
 * cancel and exit buttons; the share button is hidden when the views are found. onCreate finds the
 * views, then attaches the listeners, then loads the data, because the later steps use the views
 * found in the first step. The pager starts with nine blank placeholder entries at a large middle
 * position, and a background task then fetches up to nine random works for the channel and swaps
 * them in when the result is non-empty. Most button clicks dismiss the dialog and forward to the
 * registered callback listener, while the comment button opens a comment dialog that is handed the
 * same listener.
 */
package com.brinevik.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.biz.PluginBiz;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.pluginInterface.OpusEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出确认对话框(带吐槽，分享，重播按钮+推荐ViewPager)
 */

public class PluginConfirmToExitDialog extends Dialog {
    private LinearLayout mViewPagerLayout;
    private ViewPager mRecommendViewPager;
    private ImageView mLeftArrowButton;
    private ImageView mRightArrowButton;
    private TextView mShareButton;
    private TextView mCommentButton;
    private TextView mReplayButton;
    private Button mCancelButton;
    private Button mExitButton;

    private Activity mActivity;
    private OnPluginExitDialogCallbackListener mListener;
    private String mExitTip;
    private TextView mExitTipTextView;
    /**
     * Used both as the number of blank placeholders and as the count requested from the
     * recommendation fetch.
     */
    private static final int RECOMMED_OPUS_NUMBER = 9;
    private PluginRecommendListPagerAdapter mPagerAdapter;
    private int mChannelId;
    private String mOpusId;

    /**
     * channelId goes to the fetch as a decimal string and, with opusId, to the comment dialog;
     * exitTip becomes the tip text.
     */
    public PluginConfirmToExitDialog(Activity activity, int channelId, String opusId,
                                     String exitTip) {
        super(activity, R.style.CustomDialog);
        mActivity = activity;
        mExitTip = exitTip;
        mChannelId = channelId;
        mOpusId = opusId;
    }

    /**
     * The listener is read when a click happens, so it can be set after show; with none set,
     * share, replay and exit only dismiss.
     */
    public void setOnPluginExitDialogCallbackListener(OnPluginExitDialogCallbackListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plugin_confirm_to_exit);
        initViews();
        setListener();
        initData();
    }

    private void initViews() {
        mExitTipTextView = (TextView) findViewById(R.id.exitTipTextView);
        mLeftArrowButton = (ImageView) findViewById(R.id.leftArrowButton);
        mRightArrowButton = (ImageView) findViewById(R.id.rightArrowButton);

        mViewPagerLayout = (LinearLayout) findViewById(R.id.viewPagerLayout);
        mRecommendViewPager = (ViewPager) findViewById(R.id.recommendViewPager);
        mShareButton = (TextView) findViewById(R.id.shareButton);
        // Hidden as soon as it is found, though its click handler is still attached in
        // setListener.
        mShareButton.setVisibility(View.GONE);
        mCommentButton = (TextView) findViewById(R.id.commentButton);
        mReplayButton = (TextView) findViewById(R.id.replayButton);
        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mExitButton = (Button) findViewById(R.id.exitButton);
    }

    private void setListener() {
        mLeftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecommendViewPager != null) {
                    // Moves three pages back per tap, e.g. from 800000 to 799997; the adapter's
                    // huge count leaves room on both sides.
                    mRecommendViewPager.setCurrentItem(mRecommendViewPager.getCurrentItem() - 3);
                }
            }
        });

        mRightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecommendViewPager != null) {
                    // Moves three pages forward per tap, e.g. from 800000 to 800003.
                    mRecommendViewPager.setCurrentItem(mRecommendViewPager.getCurrentItem() + 3);
                }
            }
        });
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onShareListener();
                }
            }
        });
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes first and passes its listener on, so onCommentListener is
                // never called from this class itself.
                dismiss();
                PluginCommentDialog commentDialog = new PluginCommentDialog(mActivity, mChannelId, mOpusId);
                commentDialog.setOnPluginExitDialogCallbackListener(mListener);
                commentDialog.show();

            }
        });
        mReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onReplayListener();
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onExitListener();
                }
            }
        });

        // Every touch on the surrounding layout is forwarded to the pager and consumed, so swipes
        // landing outside the pager's own bounds still scroll it.
        mViewPagerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRecommendViewPager.dispatchTouchEvent(event);
                return true;
            }
        });

        mRecommendViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both the container and the pager are redrawn on every scroll step while pages
                // move.
                mViewPagerLayout.invalidate();
                mRecommendViewPager.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    private void initData() {
        mExitTipTextView.setText(mExitTip);
        // The adapter must exist before the task starts, because onPostExecute writes into
        // mPagerAdapter and reads the current item.
        initViewPager();
        GetRecommendList getRecommendList = new GetRecommendList();
        getRecommendList.execute();
    }

    private void initViewPager() {
        // Six pages on each side stay alive, and 28 dp is converted to pixels with the device
        // density for the gap between pages.
        mRecommendViewPager.setOffscreenPageLimit(6);
        mRecommendViewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                mActivity.getResources().getDisplayMetrics()));
        mPagerAdapter = new PluginRecommendListPagerAdapter(mActivity);
        List<OpusEntity> list = initDefaultOpusEntityList();
        mPagerAdapter.setList(list);
        mPagerAdapter.setOnPagerAdapterItemClickListener(mOnPagerAdapterItemClickListener);
        mRecommendViewPager.setAdapter(mPagerAdapter);
        // Starts far from zero so backward moves have room; with nine placeholders, 800000 % 9 =
        // 8, so index 8 is shown first.
        mRecommendViewPager.setCurrentItem(800000);
    }

    /**
     * The adapter gets a non-empty list before the fetch returns, since instantiateItem takes the
     * position modulo the list size.
     */
    private List<OpusEntity> initDefaultOpusEntityList() {
        List<OpusEntity> list = new ArrayList<OpusEntity>();
        for (int i = 0; i < RECOMMED_OPUS_NUMBER; i++) {
            OpusEntity opusEntity = new OpusEntity();
            list.add(opusEntity);
        }
        return list;
    }

    /**
     * 退出确认对话框回调接口
     */

    public interface OnPluginExitDialogCallbackListener {
        public void onExitListener();

        public void onReplayListener();

        public void onShareListener();

        public void onRecommendClickListener(OpusEntity opusEntity);

        /**
         * Not invoked anywhere in this class.
         */
        public void onCommentListener(String referId);
    }

    /**
     * The dialog is dismissed only when a listener is set; with none, tapping a recommendation
     * leaves it open.
     */
    private PluginRecommendListPagerAdapter.OnPagerAdapterItemClickListener mOnPagerAdapterItemClickListener = new PluginRecommendListPagerAdapter.OnPagerAdapterItemClickListener() {
        @Override
        public void onPagerItemClickListener(OpusEntity opusEntity) {
            if (mListener != null) {
                dismiss();
                mListener.onRecommendClickListener(opusEntity);
            }
        }
    };

    private class GetRecommendList extends AsyncTask<Void, Integer, List<OpusEntity>> {

        @Override
        protected List<OpusEntity> doInBackground(Void... params) {
            PluginBiz pluginBiz = new PluginBiz();
            // Runs off the UI thread and returns null for a null or unsuccessful response, which
            // onPostExecute treats like an empty result.
            ResponseBean<BaseListBean<OpusEntity>> result = pluginBiz.getRandomOpusInfoList2(mChannelId + "", RECOMMED_OPUS_NUMBER);
            List<OpusEntity> list = null;
            if (result != null) {
                if (result.isSuccess()) {
                    list = result.result.list;
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<OpusEntity> result) {
            super.onPostExecute(result);
            // A null or empty result keeps the placeholders; otherwise the fetched list replaces
            // them and may hold fewer than nine works.
            if (result != null && !result.isEmpty()) {
                mPagerAdapter.setList(result);
                mPagerAdapter.notifyDataSetChanged();
                // Steps two pages back after the reload, e.g. from 800000 to 799998, which with
                // nine works maps to index 799998 % 9 = 6.
                mRecommendViewPager.setCurrentItem(mRecommendViewPager.getCurrentItem() - 2);
            }
        }
    }
}
