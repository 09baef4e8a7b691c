/*
 * Shows a dialog for writing a comment on an opus. Text is capped at 140 characters. Submit wraps
 * the upload in an IAction passed to a login proxy from LoginActionProxyFactory, so the background
 * submission starts only when that proxy calls action(). If the proxy reports "cancel", the dialog
 * closes. On a successful upload, jfHint goes to the optional listener, the server message is
 * shown as a toast and the dialog closes.
 */
package com.brinevik.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.biz.CartoonBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

public class PluginCommentDialog extends Dialog {

    /**
     * Maximum length enforced in afterTextChanged.
     */
    private final static int COMMENT_LIMIT = 140;

    private EditText mCommentEditText;
    private Button mSubmitButton;
    private Button mCancelButton;
    private int mChannelId;
    private String mOpusId;
    /**
     * Only its onCommentListener method is called here, after a successful submission.
     */
    private PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener mListener;
    /**
     * Kept as an Activity because the login proxy factory takes one.
     */
    private Activity mActivity;

    public void setOnPluginExitDialogCallbackListener(PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener listener) {
        this.mListener = listener;
    }

    public PluginCommentDialog(Activity activity, int channelId, String opusId) {
        super(activity, R.style.CustomDialog);
        this.mChannelId = channelId;
        this.mOpusId = opusId;
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plugin_comment);

        findViews();

        setListener();
    }

    private void findViews() {
        this.mCommentEditText = (EditText) findViewById(R.id.commentEditText);
        this.mSubmitButton = (Button) findViewById(R.id.submitButton);
        this.mCancelButton = (Button) findViewById(R.id.cancelButton);
    }

    private void setListener() {
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text grows past the limit, the character before the cursor is deleted.
                // With 140 characters and one more typed at the end, length is 141, the selection
                // is 141, and delete(140, 141) brings it back to 140. The edit re-enters this
                // watcher, but the length is then within the limit, so it stops. setTextKeepState
                // keeps the cursor in place.
                int selectionStart = mCommentEditText.getSelectionStart();
                int selectionEnd = mCommentEditText.getSelectionEnd();

                if (s.length() > COMMENT_LIMIT) {
                    ToastUtil.displayToast("已超过最大字数，不能再输入");
                    s.delete(selectionStart - 1, selectionEnd);
                    mCommentEditText.setTextKeepState(s);
                }
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String comment = mCommentEditText.getText().toString();

                // TextUtils.isEmpty only rejects null or zero-length text, so a comment made of
                // spaces is still submitted.
                if (!TextUtils.isEmpty(comment)) {
                    IAction<Object, Object> action = new IAction<Object, Object>() {

                        @Override
                        public int getActionId() {
                            return 0;
                        }

                        @Override
                        public void action(Object params) {
                            /**提交评论**/
                            SubmitCommentAsyncTask asyncTask = new SubmitCommentAsyncTask(comment);
                            asyncTask.execute();
                        }

                        @Override
                        public void actionBack(ResponseBean<Object> result) {
                            // A "cancel" message from the login flow closes the dialog; other
                            // messages leave it open.
                            if (!TextUtils.isEmpty(result.message) && result.message.equals("cancel")) {
                                dismiss();
                            }
                        }
                    };
                    // The proxy receives this action and the view-action parameter; the comment
                    // submission runs only through the wrapped action().
                    LoginActionProxyFactory.createLoginAction(mActivity, null, action).action(ViewActionParam.getInstance(null, false));
                } else {
                    ToastUtil.displayToast(R.string.plugin_comment_no_input);
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Uploads one comment; the text is captured when Submit is pressed, not read again later.
     */
    private class SubmitCommentAsyncTask extends AsyncTask<Void, Integer, ResponseBean<AddCommentResult>> {
        private String comment;

        public SubmitCommentAsyncTask(String comment) {
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is dismissed first thing in onPostExecute for every outcome.
            ProgressDialogHelp.showProgressDialogWithCustomString(getContext(), StringHelp.getResourcesString(R.string.dialog_comment_sumbmit_tip));
        }

        @Override
        protected ResponseBean<AddCommentResult> doInBackground(Void... params) {
            CartoonBiz cartoonBiz = new CartoonBiz();
            // Channel id is turned into a string for the call.
            return cartoonBiz.addComment("" + mChannelId, mOpusId, comment, 0);
        }

        @Override
        protected void onPostExecute(ResponseBean<AddCommentResult> result) {
            super.onPostExecute(result);
            ProgressDialogHelp.dismissProgressDialog();
            // Three outcomes: success notifies, toasts and dismisses; a server failure toasts its
            // message and keeps the dialog open for another try; a null result shows a fixed retry
            // toast.
            if (result != null) {
                if (result.isSuccess()) {
                    AddCommentResult addCommentResult = result.result;
                    if (mListener != null) {
                        mListener.onCommentListener(addCommentResult.jfHint);
                    }
                    ToastUtil.displayToast(result.message);
                    dismiss();
                } else {
                    ToastUtil.displayToast(result.message);
                }
            } else {
                ToastUtil.displayToast("评论失败，请重试！");
            }
        }
    }

}
