/*
 * Centered dialog with an optional title, message, checkbox or custom view, and up to three
 * buttons. The setters only record text, listeners and the custom view. createImpl then inflates
 * custom_dialog, hides every part left empty, wires up the buttons and sets the window width, so
 * values set after createImpl are not shown. Each button click calls its listener and then
 * dismisses the dialog. getChecked can read the checkbox only after it has been built.
 */
package com.melvenia.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 居中的通用对话框：标题、消息、"不再提示"选择框或自定义内容，以及最多三个按钮。
 * 各set方法只保存内容，createImpl时生成界面。
 */
public class CustomDialog extends Dialog {

    /**
     * These stay null until their setter runs; null or empty text hides the matching part of the
     * layout.
     */
    protected CharSequence mTitleText;
    protected CharSequence mMessageText;
    protected CharSequence mCheckText;
    protected CompoundButton.OnCheckedChangeListener mCheckListener;
    protected CharSequence mPositiveText;
    protected CharSequence mNegativeText;
    protected CharSequence mNeutralText;
    protected OnDialogButtonClick mPositiveButtonListener;
    protected OnDialogButtonClick mNegativeButtonListener;
    protected OnDialogButtonClick mNeutralButtonListener;
    protected View mCustomView;

    /**
     * Created in createImpl and null before that, which getChecked treats as unchecked.
     */
    protected CheckBox mCheckBox;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Dialog.setTitle so the title goes into the custom layout instead of the window
        // title; the resource is resolved at once.
        mTitleText = getContext().getText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleText = title;
    }

    /**
     * Setters return this so calls can be chained, such as setMessage(...).setPositiveButton(...).
     */
    public CustomDialog setMessage(int resId) {
        mMessageText = getContext().getText(resId);
        return this;
    }

    public CustomDialog setMessage(CharSequence message) {
        mMessageText = message;
        return this;
    }

    public CustomDialog setCheckText(int resId) {
        mCheckText = getContext().getText(resId);
        return this;
    }

    /**
     * The listener is attached only when check text is set; without text the checkbox is hidden
     * and the listener is never attached.
     */
    public CustomDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckListener = listener;
        return this;
    }

    /**
     * "不再提示"是否勾选，显示后才有效
     */
    public boolean getChecked() {
        // Returns false before createImpl runs.
        return mCheckBox != null && mCheckBox.isChecked();
    }

    /**
     * 自定义内容，替换消息区域
     */
    @Override
    public void setContentView(View view) {
        // Overrides Dialog.setContentView so the view is only held; createImpl later places it in
        // the content panel instead of setting it as the window content.
        mCustomView = view;
    }

    public CustomDialog setPositiveButton(int textId, OnDialogButtonClick listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }

    public CustomDialog setPositiveButton(CharSequence text, OnDialogButtonClick listener) {
        mPositiveText = text;
        mPositiveButtonListener = listener;
        return this;
    }

    public CustomDialog setNegativeButton(int textId, OnDialogButtonClick listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }

    public CustomDialog setNegativeButton(CharSequence text, OnDialogButtonClick listener) {
        mNegativeText = text;
        mNegativeButtonListener = listener;
        return this;
    }

    /**
     * Takes text only, while the positive and negative buttons also accept a resource ID.
     */
    public CustomDialog setNeutralButton(CharSequence text, OnDialogButtonClick listener) {
        mNeutralText = text;
        mNeutralButtonListener = listener;
        return this;
    }

    /**
     * 生成对话框界面
     */
    protected void createImpl() {
        // Inflated against the decor view with attachToRoot false, so layout params resolve
        // without attaching the view.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog,
                (ViewGroup) getWindow().getDecorView(), false);

        TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitleText)) {
            titleView.setText(mTitleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        LinearLayout contentPanel = (LinearLayout) dialogView.findViewById(R.id.content_panel);
        TextView messageView = (TextView) dialogView.findViewById(R.id.message);
        if (!TextUtils.isEmpty(mMessageText)) {
            messageView.setText(mMessageText);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Kept in a field so getChecked can read it after the dialog is shown.
        mCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
        if (!TextUtils.isEmpty(mCheckText)) {
            mCheckBox.setText(mCheckText);
            mCheckBox.setOnCheckedChangeListener(mCheckListener);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        if (mCustomView != null) {
            // removeAllViews also removes the message view and checkbox, even when they have text.
            contentPanel.removeAllViews();
            // The custom view fills the width and wraps its height.
            contentPanel.addView(mCustomView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Each call returns whether its button is shown; these flags drive the dividers and the
        // button panel below.
        boolean hasNegative = setupButton((Button) dialogView.findViewById(R.id.btn_negative),
                mNegativeText, mNegativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
        boolean hasNeutral = setupButton((Button) dialogView.findViewById(R.id.btn_neutral),
                mNeutralText, mNeutralButtonListener, DialogInterface.BUTTON_NEUTRAL);
        boolean hasPositive = setupButton((Button) dialogView.findViewById(R.id.btn_positive),
                mPositiveText, mPositiveButtonListener, DialogInterface.BUTTON_POSITIVE);
        // 分隔线只出现在两个可见按钮之间
        dialogView.findViewById(R.id.view_divider_left).setVisibility(
                hasNegative && (hasNeutral || hasPositive) ? View.VISIBLE : View.GONE);
        // The right divider needs both neutral and positive; for example, negative plus positive
        // shows only the left divider.
        dialogView.findViewById(R.id.view_divider_right).setVisibility(
                hasNeutral && hasPositive ? View.VISIBLE : View.GONE);
        // With no buttons at all, the whole button panel is hidden.
        if (!hasNegative && !hasNeutral && !hasPositive) {
            dialogView.findViewById(R.id.button_panel).setVisibility(View.GONE);
        }

        // Calls super because this class's own setContentView only stores the view.
        super.setContentView(dialogView);
        // 宽度为屏幕宽度的80%
        WindowManager wm = getWindow().getWindowManager();
        // The width is truncated to an int; for example, a 1080 px display gives 864 px, and the
        // height wraps the content.
        getWindow().setLayout((int) (wm.getDefaultDisplay().getWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 按钮点击先回调，再关闭对话框
     */
    private boolean setupButton(Button button, CharSequence text, final OnDialogButtonClick listener,
            final int which) {
        // Null or empty text hides the button and leaves it without a click listener.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the dialog, the clicked view and which; the dialog
                    // then dismisses in every case, so a listener cannot keep it open.
                    listener.onClick(CustomDialog.this, v, which);
                }
                dismiss();
            }
        });
        return true;
    }

    /**
     * which为DialogInterface.BUTTON_*
     */
    public interface OnDialogButtonClick {
        /**
         * which is DialogInterface.BUTTON_NEGATIVE, BUTTON_NEUTRAL or BUTTON_POSITIVE, as passed
         * from createImpl.
         */
        void onClick(DialogInterface dialog, View v, int which);
    }
}
