/*
 * Yes/no dialog that reports a stored list position to its listener when the user confirms.
 * Callers set the message, position and listener before showing it. onCreate copies the message
 * into the text view once, and submit calls want(position) and then dismisses.
 */
package com.android.zkyc.mss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolio.mss.R;

/**
 * 删除图片提示 是否删除
 *
 */
public class DelImgDialog extends Dialog {
    private TextView mBtnCancel, mBtnSubmit, mTvText;
    private ImageView mBtnClose;
    private wantListener mWantListener;
    private String text = "";
    /**
     * Stays -1 until setPosition is called, and that -1 is what want receives if it never is.
     */
    private int position = -1;
    LayoutInflater inflater;

    public void setOnWantListener(wantListener wantListener) {
        mWantListener = wantListener;
    }

    public DelImgDialog(Context context) {
        super(context, R.style.shareDialog);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_base, null);
        setContentView(view);
        initView(view);
        initData();
        initEvent();
    }

    /**
     * Runs only from onCreate, so calling setMessage after the dialog was first created does not
     * change the shown text.
     */
    private void initData() {
        mTvText.setText(text);
    }

    private void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, submit does nothing, not even dismiss; close and cancel
                // dismiss regardless.
                if (mWantListener != null) {
                    mWantListener.want(position);
                    dismiss();
                }

            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        mBtnCancel = (TextView) view.findViewById(R.id.dialog_base_btn_cancel);
        mBtnClose = (ImageView) view.findViewById(R.id.dialog_base_btn_close);
        mBtnSubmit = (TextView) view.findViewById(R.id.dialog_base_btn_submit);
        mTvText = (TextView) view.findViewById(R.id.dialog_base_tv_text);
    }

    public void setMessage(String text) {
        this.text = text;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Receives the value given to setPosition, so one dialog instance can serve whichever list row
     * set it.
     */
    public interface wantListener {
        void want(int p);
    }
}
