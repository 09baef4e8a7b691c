/*
 * Builds a confirmation dialog with two or three buttons on top of BaseDialog. Each constructor
 * sets the message and a title, given either as text or chosen from a DialogTypeEnum. It then
 * wraps the given View.OnClickListener objects in CustomDialog.OnDialogButtonClick callbacks that
 * forward the clicked view only when the listener is non-null. The cancel listener is also kept in
 * a field, so show can tie the back key to it, or call it at once when there is no context. The
 * wrappers only forward the click and never dismiss the dialog themselves.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.common.enums.DialogTypeEnum;
import com.brinevik.android.R;

/**
 * 确认dialog
 */
public class ConfirmDialog extends BaseDialog {

    // 取消按钮
    private View.OnClickListener mOnCancelClick;

    /**
     * @param mContext
     * @param title           标题
     * @param dialogMsg       内容
     * @param sureText        确定按钮文字
     * @param onSureClick     确定按钮Click;
     * @param cancelText      取消按钮文字
     * @param onCancelClick   点击取消按钮Click;
     */
    public ConfirmDialog(Context mContext, String title, String dialogMsg, String sureText,
            View.OnClickListener onSureClick, String cancelText, View.OnClickListener onCancelClick) {
        super(mContext);

        // 取消按钮
        mOnCancelClick = onCancelClick;

        setTitle(title);
        setMessage(dialogMsg);

        // The positive and negative wrappers are the same in every constructor. A null listener
        // leaves the button without an action here.
        setPositiveButton(sureText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
            }
        });

        setNegativeButton(cancelText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
            }
        });

    }

    /**
     * @param mContext
     * @param title              标题
     * @param dialogMsg     内容
     * @param sureText      确定按钮文字
     * @param onSureClick   点击确定按钮Click;
     * @param cancelText 取消按钮文字
     * @param onCancelClick 点击取消按钮Click;
     * @param notPromptText       点击不再提示按钮文字
     * @param notPrompt           点击不再提示按钮Click;
     */
    public ConfirmDialog(Context mContext, String title, String dialogMsg, String sureText,
            View.OnClickListener onSureClick, String cancelText, View.OnClickListener onCancelClick,
            String notPromptText, View.OnClickListener notPrompt) {
        super(mContext);

        // 取消按钮
        mOnCancelClick = onCancelClick;

        setTitle(title);
        setMessage(dialogMsg);

        setPositiveButton(sureText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
            }
        });

        setNegativeButton(cancelText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
            }
        });

        // The neutral button is added with whatever text is given, even null. A null notPrompt
        // leaves it without an action here.
        setNeutralButton(notPromptText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (notPrompt != null) {
                    notPrompt.onClick(v);
                }
            }
        });
    }

    /**
     * @param mContext
     * @param type            CONFIRM 确认，其他为提示
     * @param dialogMsg       内容
     * @param sureText        确定按钮文字
     * @param onSureClick     点击确定按钮Click;
     * @param cancelText      取消按钮文字
     * @param onCancelClick   点击取消按钮Click;
     * @param notPromptText   点击不再提示按钮文字
     * @param notPrompt       点击不再提示按钮Click;
     */
    public ConfirmDialog(Context mContext, DialogTypeEnum type, String dialogMsg, String sureText,
            View.OnClickListener onSureClick, String cancelText, View.OnClickListener onCancelClick,
            String notPromptText, View.OnClickListener notPrompt) {
        super(mContext);

        // 取消按钮
        mOnCancelClick = onCancelClick;

        setMessage(dialogMsg);

        // This overload has no DELETE branch, so a DELETE type gets the prompt title.
        if (type == DialogTypeEnum.CONFIRM) {
            setTitle(R.string.dialog_title_confirm);
        } else {
            setTitle(R.string.dialog_title_prompt);
        }

        setPositiveButton(sureText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
            }
        });

        setNegativeButton(cancelText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
            }
        });

        setNeutralButton(notPromptText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (notPrompt != null) {
                    notPrompt.onClick(v);
                }
            }
        });
    }

    /**
     * @param mContext
     * @param type            DELETE 删除 CONFIRM 确认，其他为提示
     * @param dialogMsg       内容
     * @param sureText        确定按钮文字
     * @param onSureClick     点击确定按钮Click;
     * @param cancelText      取消按钮文字
     * @param onCancelClick   点击取消按钮Click;
     */
    public ConfirmDialog(Context mContext, DialogTypeEnum type, String dialogMsg, String sureText,
            View.OnClickListener onSureClick, String cancelText, View.OnClickListener onCancelClick) {
        super(mContext);

        // 取消按钮
        mOnCancelClick = onCancelClick;

        // DELETE is checked first, then CONFIRM. Any other type, including null, gets the prompt
        // title.
        if (type == DialogTypeEnum.DELETE) {
            setTitle(R.string.local_detel_tip_del);
        } else if (type == DialogTypeEnum.CONFIRM) {
            setTitle(R.string.dialog_title_confirm);
        } else {
            setTitle(R.string.dialog_title_prompt);
        }

        setMessage(dialogMsg);

        setPositiveButton(sureText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onSureClick != null) {
                    onSureClick.onClick(v);
                }
            }
        });

        setNegativeButton(cancelText, new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
            }
        });
    }

    @Override
    public void show() {
        // 没有上下文时不显示，直接回调取消
        if (getContext() != null) {
            super.show();
            // The back-key handler is installed only after super.show and only when a cancel
            // listener exists. A later setDismissKeyListener call replaces it, and a call made
            // before show is replaced by it when mOnCancelClick is set.
            if (mOnCancelClick != null) {
                setOnKeyListener();
            }
        } else {
            // The cancel listener receives a null view here, so it must not rely on its argument.
            if (mOnCancelClick != null) {
                mOnCancelClick.onClick(null);
            }
        }
    }

    private void setOnKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean res = false;
                // Back is consumed on ACTION_DOWN: the cancel listener runs first and the dialog
                // then closes. The matching ACTION_UP and all other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mOnCancelClick != null) {
                            mOnCancelClick.onClick(null);
                            dismiss();
                        }
                        res = true;
                    }
                }
                return res;
            }
        });
    }

    /**
     * Back just closes the dialog, with no cancel callback. A dialog holds only one key listener,
     * so this replaces the cancel handler that show may have installed.
     */
    public void setDismissKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean res = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                        res = true;
                    }
                }
                return res;
            }
        });
    }

}
