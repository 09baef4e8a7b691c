/*
 * Shows a two-button confirmation where cancel only dismisses the dialog and exit forwards to the
 * registered OnOfflineExitListener.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.R;

/**
 * 插件线下退出确认对话框
 */

public class PluginOfflineExitDialog extends Dialog {
    private Button mCancelButton;
    private Button mExitButton;

    private OnOfflineExitListener mListener;

    public PluginOfflineExitDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * The listener is read at click time, so it may be set before or after show.
     */
    public void setOnOfflineExitListener(OnOfflineExitListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plugin_offline_exit);
        findViews();
        setListener();
    }

    private void findViews() {
        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mExitButton = (Button) findViewById(R.id.exitButton);
    }

    private void setListener() {
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Exit does not dismiss the dialog; it stays up unless the listener or the host closes it,
        // and without a listener the button does nothing.
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onExitClickListener();
                }
            }
        });

    }

    /**
     * 插件线下退出监听器
     */
    public interface OnOfflineExitListener {
        public void onExitClickListener();
    }
}
