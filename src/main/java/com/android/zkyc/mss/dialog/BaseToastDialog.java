/*
 * Shows one message whose confirm button and close icon both only dismiss the dialog. setMessage
 * stores the text in a field that onCreate applies, so the text may be set before the dialog is
 * built; after that, setMessage also updates the visible TextView at once.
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
 * 提示用的 dialog：只显示一段文字，确定或关闭即消失 (与 MyBaseDialog 同一个布局，不显示取消按钮)。
 */
public class BaseToastDialog extends Dialog {
    private TextView mBtnCancel, mBtnSubmit, mTvText;
    private ImageView mBtnClose;
    /**
     * Starts as an empty string so onCreate passes null to setText only if setMessage was given
     * null.
     */
    private String text = "";
    LayoutInflater inflater;

    public BaseToastDialog(Context context) {
        super(context, R.style.shareDialog);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent because setContentView attaches the view to the dialog
        // window.
        View view = inflater.inflate(R.layout.dialog_base, null);
        setContentView(view);
        initView(view);
        mTvText.setText(text);
        // The shared layout includes a cancel button; hiding it leaves confirm and close as the
        // only buttons.
        mBtnCancel.setVisibility(View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mBtnSubmit.setOnClickListener(close);
        mBtnClose.setOnClickListener(close);
    }

    private void initView(View view) {
        mBtnCancel = (TextView) view.findViewById(R.id.dialog_base_btn_cancel);
        mBtnClose = (ImageView) view.findViewById(R.id.dialog_base_btn_close);
        mBtnSubmit = (TextView) view.findViewById(R.id.dialog_base_btn_submit);
        mTvText = (TextView) view.findViewById(R.id.dialog_base_tv_text);
    }

    /**
     * 在 show() 之前设置要显示的文字
     */
    public void setMessage(String text) {
        this.text = text;
        // mTvText is null until onCreate, which first runs on show(); before then only the field
        // is kept, and onCreate applies it.
        if (mTvText != null) {
            mTvText.setText(text);
        }
    }
}
