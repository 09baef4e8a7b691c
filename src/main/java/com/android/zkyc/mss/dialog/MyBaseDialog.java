/*
 * Reusable confirm dialog that shows one message and passes every button tap to a callBack. Submit
 * calls confirm, and the close icon and the cancel button both call cancel. None of the buttons
 * dismisses the dialog, so the callback is responsible for closing it.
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
 * dialog基类 自动 具体实现
 */
public class MyBaseDialog extends Dialog {
    private TextView mBtnCancel, mBtnSubmit, mTvText;
    private ImageView mBtnClose;
    /**
     * While null, no button does anything and the dialog stays open.
     */
    private callBack mCallBack;
    private String text = "";
    LayoutInflater inflater;

    public void setOnCallBack(callBack callBack) {
        mCallBack = callBack;
    }

    public MyBaseDialog(Context context) {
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
     * The text is read only here, during onCreate, so setMessage has to be called before the
     * dialog is first shown to take effect.
     */
    private void initData() {
        mTvText.setText(text);
    }

    private void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.confirm();
                }

            }
        });
        // Close and cancel both go to the same cancel method, so the callback cannot tell which
        // one was tapped.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.cancel();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.cancel();
                }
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

    /**
     * Implementations need to call dismiss themselves, since the dialog never does so on a button
     * tap.
     */
    public interface callBack {

        void confirm();

        void cancel();
    }
}
