/*
 * Drives a reset-password-by-email screen. The user types an email address and the text shown in a
 * captcha image. The image is requested through iCallBack action 10039 when the views are found
 * and whenever the user asks for another. A reset request goes out as action 10043 once the typed
 * code passes a local check against the held ImageVerification. Replies come back through
 * response, which routes them by action id. Two flags keep at most one request of each kind
 * pending, and the email text is shared with LoginActivity through its static sPhoneNumber field.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.common.util.ImageUtil;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 
 * description ：忘记邮箱密码界面
 * 
 */
public class ResetEmailPwdView extends BaseView {

    private EditText mEdtUser;
    public EditText mEdtVerify;
    private Button mBtnConfirm;
    private ImageView mImgVerification;
    /**
     * Last captcha that arrived available; resetPwd checks the typed code against it, and it stays
     * null until the first successful fetch.
     */
    private ImageVerification mImageVerification;
    /**
     * True from getVerifyCode until onVerifyGet runs, so a second captcha request is not sent
     * while one is pending.
     */
    private boolean mGettingVerify;
    /**
     * Set when a reset is sent and cleared in onResetPwdCallback, so repeated taps on confirm send
     * nothing meanwhile.
     */
    private boolean mResetingPwd;
    private TextView tvErr;
    private View mVerifyProgressView;
    private Animation shake;
    private QuickLoginDialog mProgressDialog;
    /**
     * Posted 500 ms after a reset is sent and removed when the reply arrives, so a fast reply
     * never shows the dialog.
     */
    private Runnable mShowProgressRunnable;

    public ResetEmailPwdView(Context context, ICallBack back) {
        super(context, back);
        // Loaded once here and reused by every showErrTip call.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public void clear() {
        super.clear();
        // Dismisses any progress dialog so it does not stay up after this view is cleared.
        setProgressShow(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reset_pwd_email;
    }

    @Override
    protected void findViews() {
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtVerify = (EditText) findViewById(R.id.edt_verification);
        mBtnConfirm = (Button) findViewById(R.id.email_reset_pwd);
        mImgVerification = (ImageView) findViewById(R.id.img_email_verification);
        // The shared value is copied in only when it passes the email check; otherwise the field
        // starts empty.
        if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)) {
            mEdtUser.setText(LoginActivity.sPhoneNumber);
        }
        tvErr = (TextView) findViewById(R.id.err_tip);
        mVerifyProgressView = findViewById(R.id.verification_progressBar);
        // Must follow the lookups of mVerifyProgressView and mImgVerification, because
        // getVerifyCode changes their visibility.
        getVerifyCode();
    }

    @Override
    protected void setListensers() {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Spaces are stripped on every focus change, both gain and loss, before the text
                // is read.
                Utils.cleanEditTextSpace(mEdtUser);
                String user = mEdtUser.getText().toString();
                // Validation runs only when the field loses focus.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(user)) {
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0, true);
                    } else if (!RegisterUtil.vaildEmailAddress(user)) {
                        showErrTip(R.string.toast_email_invaild);
                        setEditErr(0, true);
                        mEdtUser.setTextColor(getResources().getColor(
                                R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(0, false);
                        mEdtUser.setTextColor(getResources().getColor(
                                R.color.edittext_color));
                    }
                }
            }
        });
        mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String verify = mEdtVerify.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(verify)) {
                        showErrTip(R.string.toast_verifycode_empty);
                        // Index 3 is the verification field and index 0 the email field;
                        // setEditErr handles no other index.
                        setEditErr(3, true);
                    } else {
                        cleanErrTip();
                        setEditErr(3, false);
                        mEdtVerify.setTextColor(getResources().getColor(
                                R.color.edittext_color));
                    }
                }
            }
        });
        findViewById(R.id.get_email_verification).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getVerifyCode();
                    }
                });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }

    @Override
    public void response(int nActionId, ResponseBean bean) {
        switch (nActionId) {
            // 10039 carries the captcha reply and 10043 the reset reply; other ids are ignored.
            case 10039:
                onVerifyGet(bean);
                break;
            case 10043:
                onResetPwdCallback(bean);
                break;
        }
    }

    private void showErrTip(int res) {
        tvErr.setText(res);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    private void cleanErrTip() {
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when it
        // toggles.
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * Reapplies the field's left icon each time, adding the error icon on the right only when
     * error is true, so passing false clears a previous mark.
     */
    private void setEditErr(int index, boolean error) {
        switch (index) {
            case 0:
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.mipmap.ic_32_mail), null, error ? getResources()
                        .getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.mipmap.ic_verify), null,
                        error ? getResources().getDrawable(
                                R.mipmap.status_error) : null, null);
                break;
        }
    }

    private void resetPwd() {
        // The whole method does nothing while a reset is pending.
        if (!mResetingPwd) {
            String user = mEdtUser.getText().toString();
            String verify = mEdtVerify.getText().toString();
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(verify)) {
                if (!RegisterUtil.vaildEmailAddress(user)) {
                    showErrTip(R.string.toast_email_invaild);
                    setEditErr(0, true);
                } else if (mImageVerification != null
                        && mImageVerification.isAvailable() && mImageVerification.verify(verify)) {
                    mResetingPwd = true;
                    // Only the email address is passed with the action; the typed code is not.
                    iCallBack.viewAction(10043,
                            new String[] { user });
                    mShowProgressRunnable = new Runnable() {

                        @Override
                        public void run() {
                            setProgressShow(true);
                        }
                    };
                    // With the 500 ms delay, a reply that arrives within half a second removes the
                    // runnable before the dialog appears.
                    mBtnConfirm.postDelayed(mShowProgressRunnable, 500);
                } else {
                    showErrTip(R.string.toast_verify_error);
                }
            } else {
                // One shared tip covers either empty field, and each empty field gets its own
                // error icon.
                showErrTip(R.string.toast_input_email_empty);
                if (TextUtils.isEmpty(user)) {
                    setEditErr(0, true);
                }
                if (TextUtils.isEmpty(verify)) {
                    setEditErr(3, true);
                }
            }
        }
    }

    private void getVerifyCode() {
        if (!mGettingVerify) {
            mGettingVerify = true;
            mVerifyProgressView.setVisibility(View.VISIBLE);
            // The spinner takes the image's place until onVerifyGet restores it.
            mImgVerification.setVisibility(View.GONE);
            iCallBack.viewAction(10039, null);
        }
    }

    private void setProgressShow(boolean show) {
        if (show) {
            // Any existing dialog is dismissed first, so at most one is held in mProgressDialog.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new QuickLoginDialog(mContext, null,
                    LoginDialogTypeEnum.GUEST, null);
            mProgressDialog.show();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    private void onVerifyGet(ResponseBean bean) {
        // The flag is cleared before the outcome is checked, so a retry is possible after a
        // success or a failure.
        mGettingVerify = false;
        boolean succed = false;
        mVerifyProgressView.setVisibility(View.GONE);
        mImgVerification.setVisibility(View.VISIBLE);
        // Success needs both a successful bean and a non-null, available result.
        if (bean != null && bean.isSuccess()) {
            ImageVerification verify = (ImageVerification) bean.result;
            if (verify != null && verify.isAvailable()) {
                succed = true;
                Bitmap bitmap = ImageUtil.decodeBase64(verify.img);
                mImgVerification.setImageBitmap(bitmap);
                // Kept only on success; after a failed fetch the previous captcha stays in use.
                mImageVerification = verify;
            }
        }
        if (!succed && bean != null) {
            // A failure with errorCode 0 shows a reload image that refetches when tapped; the
            // listener removes itself first, so one tap sends at most one request.
            if (bean.errorCode == 0) {
                mImgVerification
                        .setImageResource(R.mipmap.verification_reload);
                mImgVerification.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mImgVerification.setOnClickListener(null);
                        getVerifyCode();
                        mImgVerification.setImageResource(0);
                    }
                });
            } else if (bean.message != null) {
                ToastUtil.displayToast(bean.message);
            }
        }
    }

    private void onResetPwdCallback(ResponseBean bean) {
        // Cleared first so the user can retry after any outcome, including a null bean.
        mResetingPwd = false;
        if (bean != null && bean.isSuccess()) {
            TipsResponse tips = (TipsResponse) bean.result;
            // The result is cast to TipsResponse and its tips are handed to LoginActivity before
            // the activity is finished.
            LoginActivity.sTips = tips.tips;
            ((Activity) mContext).finish();
        } else if (bean != null && !TextUtils.isEmpty(bean.message)) {
            ToastUtil.displayToast(bean.message);
        }
        // Runs on every outcome: it removes the pending dialog runnable, then dismisses a dialog
        // if one is already up.
        mBtnConfirm.removeCallbacks(mShowProgressRunnable);
        setProgressShow(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // mEdtUser is null until findViews has run.
        if (mEdtUser != null) {
            // Writes the current text back so LoginActivity sees what the user typed, even if it
            // is not a valid email.
            LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
        }
    }
}
