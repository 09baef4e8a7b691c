/*
 * Shows a prompt whose tip text and cancel-button label come from the caller, and holds a play
 * request and a watch-info object that are handed back unchanged on confirm. Cancel, the back key
 * and confirm each notify the listener first and then dismiss. Touches outside the dialog do not
 * close it.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.business.plugin.PlayHelper;
import com.brinevik.android.R;
import com.brinevik.plugin.model.WatchOpusInfo;

/**
 * 插件转线上对话框
 */

public class PluginOfflineToOnlineDialog extends Dialog {
    private Button mCancelButton;
    private Button mConfirmButton;
    private TextView mOfflineToOnlineTipTextView;
    private WatchOpusInfo mWatchOpusInfo;
    private PlayHelper.PlayRequest mRequest;
    /**
     * The constructor always overwrites these defaults, so whatever the caller passes, null
     * included, goes straight to setText in initData.
     */
    private String mTip = "";
    private String mCancelButtonName = "";
    private OnOfflineToOnlineListener mListener;

    public PluginOfflineToOnlineDialog(Context context,
                                       WatchOpusInfo contentInfo, PlayHelper.PlayRequest request,
                                       String tip, String cancelButtonName) {
        super(context, R.style.CustomDialog);
        mRequest = request;
        mWatchOpusInfo = contentInfo;
        mTip = tip;
        mCancelButtonName = cancelButtonName;
    }

    public void setOnOfflineToOnlineListener(OnOfflineToOnlineListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plugin_offline_2_online);
        // The views must be found first, because initData and setListener both use them.
        findViews();
        initData();
        setListener();
        // Only outside taps are blocked here; the back key is handled by onBackPressed below.
        setCanceledOnTouchOutside(false);
    }

    private void initData() {
        mOfflineToOnlineTipTextView.setText(mTip);
        mCancelButton.setText(mCancelButtonName);
    }

    private void findViews() {
        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mConfirmButton = (Button) findViewById(R.id.confirmButton);
        mOfflineToOnlineTipTextView = (TextView) findViewById(R.id.offlineToOnlineTipTextView);
    }

    private void setListener() {
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing, before dismiss.
                if (mListener != null) {
                    mListener.onCancelClickListener();
                }
                dismiss();
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirmClickListener(mRequest, mWatchOpusInfo);
                }
                dismiss();
            }
        });
    }


    /**
     * The back key goes through the same cancel callback as the cancel button, so the host sees a
     * single cancel path.
     */
    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onCancelClickListener();
        }
        dismiss();
    }


    /**
     * 插件转线上对话框回调类
     */
    public interface OnOfflineToOnlineListener {
        public void onCancelClickListener();

        /**
         * Receives the request and info objects given to the constructor.
         */
        public void onConfirmClickListener(PlayHelper.PlayRequest request,
                                           WatchOpusInfo contentInfo);
    }
}
