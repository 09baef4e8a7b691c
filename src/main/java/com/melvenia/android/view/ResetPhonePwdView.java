/*
 * A password-reset form that collects a phone number, a new password typed twice and an SMS
 * verification code. Each field is checked when it loses focus and all of them again on submit.
 * Requests go out through iCallBack.viewAction with an action id, and replies come back through
 * response(), which routes them by the same id. The flags mGettingVerify and mResetingPwd block
 * repeat requests until the matching reply clears them. A successful code request starts a
 * VerifyTimeCounter that keeps the get-code button disabled, and editing the phone number or
 * calling clear() stops it.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ResetPhonePwdView extends BaseView {

    /**
     * At most one dialog exists at a time; setProgressShow(true) dismisses any earlier one before
     * creating a new one.
     */
    private QuickLoginDialog mProgressDialog;

    private EditText mEdtUser;
    private EditText mEdtPwd;
    private EditText mEdtPwdConfirm;
    public EditText mEdtVerify;
    private TextView tvErr;
    private TextView mTxtVerifyTips;
    private CheckBox ckbAutomms;
    private Button mBtnGetVerify;
    private Button mBtnConfirm;
    /**
     * Loaded once in the constructor and replayed on the error tip by each showErrTip call.
     */
    private Animation shake;

    /**
     * Last phone text seen by the user-field watcher, also set when a code is requested; while it
     * is empty, the first text change can never stop the countdown.
     */
    private String originalPhoneNumber = "";
    /**
     * True from a submitted reset until onResetPwdCallback runs; resetPwd does nothing while it is
     * set.
     */
    private boolean mResetingPwd;
    /**
     * True from a code request until onVerifyGet runs; getVerifyCode does nothing while it is set.
     */
    private boolean mGettingVerify;
    /**
     * Null when no countdown is running; stopTimeCounter and startTimeCounter both reset it.
     */
    private VerifyTimeCounter mVerifyTimeCounter;
    /**
     * Posted with a 500 ms delay when a reset is sent, so the dialog appears only if the reply is
     * slower than that; onResetPwdCallback and clear() remove it.
     */
    private final Runnable mShowProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgressShow(true);
        }
    };

    public ResetPhonePwdView(Context mContext, ICallBack iCallBack) {
        super(mContext, iCallBack);
        shake = AnimationUtils.loadAnimation(mContext,R.anim.shake);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.reset_pwd;
    }

    @Override
    protected void findViews() {
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwdConfirm = (EditText) findViewById(R.id.edt_pwd_confirm);
        mEdtVerify = (EditText) findViewById(R.id.edt_verify);
        mBtnGetVerify = (Button) findViewById(R.id.btn_get_verify);
        mBtnConfirm = (Button) findViewById(R.id.btn_reset_pwd);
        mTxtVerifyTips = (TextView) findViewById(R.id.tips_get_verify);
        // The number is shared through the static LoginActivity.sPhoneNumber, which onPause writes
        // back, and is copied in only when it passes the phone check.
        if (RegisterUtil.vaildPhoneNumber(LoginActivity.sPhoneNumber)) {
            mEdtUser.setText(LoginActivity.sPhoneNumber);
        }
        tvErr = (TextView) findViewById(R.id.err_tip);
        ckbAutomms = (CheckBox) findViewById(R.id.ckb_automms);
        // The checkbox starts from the stored preference, and its listener writes each change
        // back.
        ckbAutomms.setChecked(SharedPreferencesHelp.getAutoMms());

    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    @Override
    protected void setListensers() {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Spaces are stripped on both focus gain and focus loss, before the text is read.
                Utils.cleanEditTextSpace(mEdtUser);
                String phoneNumber = mEdtUser.getText().toString();
                // Checks run only when focus leaves the field, so the user is not interrupted
                // while typing.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0, true);
                    } else if (!RegisterUtil.vaildPhoneNumber(phoneNumber)) {
                        showErrTip(R.string.toast_phone_invaild);
                        setEditErr(0, true);
                        // Only the bad-format case turns the text to the tip color; the valid case
                        // restores the normal color.
                        mEdtUser.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(0, false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }

            }
        });

        mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(pwd)) {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(1, true);
                    } else if (pwd.length() < 6) {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(1, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));

                    } else if (!pwd.equals(pwdConfirm) && !mEdtPwdConfirm.isFocused()) {
                        showErrTip(R.string.toast_password_different);
                        setEditErr(1, true);
                        setEditErr(2, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));

                    } else {
                        cleanErrTip();
                        setEditErr(1, false);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                        if (pwd.equals(pwdConfirm)) {
                            setEditErr(2, false);
                            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    }
                }

            }
        });

        ckbAutomms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // b simply mirrors isChecked and is persisted on every toggle.
                boolean b = false;
                if (isChecked) {
                    b = true;
                }
                SharedPreferencesHelp.setAutoMms(b);
            }

        });

        mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(pwdConfirm)) {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(2, true);
                    } else if (pwdConfirm.length() < 6) {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(2, true);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                    } else if (!pwdConfirm.equals(pwd) && !mEdtPwd.isFocused()) {
                        showErrTip(R.string.toast_password_different);
                        setEditErr(1, true);
                        setEditErr(2, true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(2, false);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                        if (pwdConfirm.equals(pwd)) {
                            setEditErr(1, false);
                            mEdtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    }
                }

            }
        });

        mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String verifyCode = mEdtVerify.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(verifyCode)) {
                        showErrTip(R.string.toast_verifycode_empty);
                        setEditErr(3, true);
                    } else if (verifyCode.length() < 6) {
                        showErrTip(R.string.toast_verify_code_less);
                        setEditErr(3, true);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.tip_color));

                    } else {
                        cleanErrTip();
                        setEditErr(3, false);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }
            }
        });

        mBtnGetVerify.setOnClickListener(new View.OnClickListener() {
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

        mEdtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed phone number invalidates the running countdown and the entered code
                if (!originalPhoneNumber.equals("") && !originalPhoneNumber.equals(s.toString())) {
                    // The field is emptied only when a countdown object exists, e.g. after
                    // requesting a code for one number, typing one more digit stops the counter,
                    // re-enables the button and empties the code.
                    if (mVerifyTimeCounter != null) {
                        stopTimeCounter();
                        mEdtVerify.setText("");
                    }
                }
                // Updated on every change, so each later edit is compared with the latest text,
                // not with the number the code was sent to.
                originalPhoneNumber = s.toString();
            }
        });

    }

    @Override
    public void clear() {
        // Cancels the pending progress runnable, the countdown and any open dialog, so none of
        // them acts on this view afterwards.
        super.clear();
        if (mBtnConfirm != null) {
            mBtnConfirm.removeCallbacks(mShowProgressRunnable);
        }
        stopTimeCounter();
        setProgressShow(false);
    }

    @Override
    public void response(int actionId, ResponseBean responseBean) {
        // Replies are matched by the same ids used in viewAction; any other id is ignored.
        switch (actionId) {
            case 10038:
                onVerifyGet(responseBean);
                break;
            case 10042:
                onResetPwdCallback(responseBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEdtUser != null) {
            // Saving the text lets findViews prefill it the next time the form is built.
            LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
        }

    }

    /**
     * One shared tip line: each message replaces the previous one and shakes again.
     */
    private void showErrTip(int id) {
        tvErr.setText(id);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    private void cleanErrTip() {
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not jump.
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * Index 0 to 3 selects user, password, confirm or code; the left icon is always set again and
     * the error icon on the right only when err is true; other indexes do nothing.
     */
    private void setEditErr(int i, boolean err) {
        switch (i) {
            case 0:
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_phone), null,
                        err ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 1:
                mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key), null,
                        err ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 2:
                mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key),
                        null, err ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_verify), null,
                        err ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, except that the empty
     * check marks every empty field at once.
     */
    private void resetPwd() {
        if (!mResetingPwd) {
            String phoneNumber = mEdtUser.getText().toString();
            String pwd = mEdtPwd.getText().toString();
            String pwdConfirm = mEdtPwdConfirm.getText().toString();
            String verifyCode = mEdtVerify.getText().toString();
            // Example: phone filled, password and code empty gives one tip and error icons on
            // fields 1 and 3 only.
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)
                    || TextUtils.isEmpty(verifyCode)) {
                showErrTip(R.string.toast_input_empty);
                if (TextUtils.isEmpty(phoneNumber)) {
                    setEditErr(0, true);
                }
                if (TextUtils.isEmpty(pwd)) {
                    setEditErr(1, true);
                }
                if (TextUtils.isEmpty(pwdConfirm)) {
                    setEditErr(2, true);
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    setEditErr(3, true);
                }

            } else if (!RegisterUtil.vaildPhoneNumber(phoneNumber)) {
                showErrTip(R.string.toast_phone_invaild);
                setEditErr(0, true);
            } else if (pwd.length() < 6) {
                showErrTip(R.string.toast_password_less);
                setEditErr(1, true);

            } else if (!pwd.equals(pwdConfirm)) {
                showErrTip(R.string.toast_password_different);
                setEditErr(1, true);
                setEditErr(2, true);

            } else if (verifyCode.length() < 6) {
                showErrTip(R.string.toast_verify_code_less);
                setEditErr(3, true);

            } else {
                // Set before sending so repeated taps are ignored until the reply clears it.
                mResetingPwd = true;
                // The confirmation is not sent, since it was just proven equal to pwd; the order
                // is phone, password, code.
                iCallBack.viewAction(10042,  new String[] {phoneNumber, pwd, verifyCode});
                mBtnConfirm.postDelayed(mShowProgressRunnable, 500L);
            }
        }
    }

    private void getVerifyCode() {
        if (!mGettingVerify) {
            String phoneNumber = mEdtUser.getText().toString();
            if (RegisterUtil.vaildPhoneNumber(phoneNumber)) {
                mGettingVerify = true;
                // Recorded at request time so the watcher can tell when the number is edited after
                // a code was sent.
                originalPhoneNumber = phoneNumber;
                iCallBack.viewAction(10038, new String[] {phoneNumber,"3"});
            } else {
                if (TextUtils.isEmpty(phoneNumber)) {
                    showErrTip(R.string.toast_user_empty);
                    setEditErr(0, true);
                } else {
                    showErrTip(R.string.toast_phone_invaild);
                    setEditErr(0, true);
                }
            }
        }
    }

    /**
     * true always builds a fresh dialog after dismissing any old one; false only dismisses and
     * drops it.
     */
    private void setProgressShow(boolean shown) {
        if (shown) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            mProgressDialog = new QuickLoginDialog(mContext, null, LoginDialogTypeEnum.GUEST, null);
            mProgressDialog.show();
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    private void onVerifyGet(ResponseBean responseBean) {
        // Cleared before the outcome is checked, so a failed request can be retried at once.
        mGettingVerify = false;
        if (responseBean != null && responseBean.isSuccess()) {
            // The tip is filled with the field's current text, not the value stored when the
            // request was made.
            mTxtVerifyTips.setText(getResources().getString(R.string.tips_get_verify_done,
                    mEdtUser.getText().toString()));
            startTimeCounter();

        } else if (responseBean != null && responseBean.message != null) {
            ToastUtil.displayToast(responseBean.message);
        } else {
            ToastUtil.displayToast(R.string.toast_get_verify_failed);
        }
    }

    private void onResetPwdCallback(ResponseBean responseBean) {
        // Cleared first so the form accepts a new submit after any reply, including a failure.
        mResetingPwd = false;
        if (responseBean != null && responseBean.isSuccess()) {
            ToastUtil.displayToast(responseBean.message);
            ((Activity) mContext).finish();
        } else if (responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
            ToastUtil.displayToast(responseBean.message);
        }
        // Removing the runnable first keeps a slow-to-fire dialog from opening after the reply has
        // arrived.
        mBtnConfirm.removeCallbacks(mShowProgressRunnable);
        setProgressShow(false);
    }

    /**
     * Restarts a countdown from the stored request time: remaining = VERIFY_INTERVAL - elapsed,
     * e.g. with an interval of 60000 and 15000 ms elapsed the counter runs for 45000 ms.
     */
    private void updateVerifyView() {
        long mDateTime = SharedPreferencesHelp.getRegisterVerifyTime();

        long deltaTime = System.currentTimeMillis() - mDateTime;
        // Elapsed time at or below zero, or beyond the interval, means no countdown: any existing
        // one is cancelled and dropped.
        if (deltaTime <= 0 || deltaTime > LoginActivity.VERIFY_INTERVAL) {
            if (mVerifyTimeCounter != null) {
                mVerifyTimeCounter.cancel();
                mVerifyTimeCounter = null;
            }
        } else {
            if (mVerifyTimeCounter != null) {
                mVerifyTimeCounter.cancel();
            }

            mVerifyTimeCounter = new VerifyTimeCounter(LoginActivity.VERIFY_INTERVAL - deltaTime, 1000);
            mVerifyTimeCounter.start();
        }
    }

    /**
     * Any running counter is cancelled first, so each successful request restarts the full
     * VERIFY_INTERVAL.
     */
    private void startTimeCounter() {
        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }

        if (mVerifyTimeCounter == null) {
            mVerifyTimeCounter = new VerifyTimeCounter(LoginActivity.VERIFY_INTERVAL, 1000);
            mVerifyTimeCounter.start();
        }
    }

    /**
     * Uses stop() rather than cancel(), so the button is also re-enabled and its first label
     * restored.
     */
    private void stopTimeCounter() {
        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.stop();
            mVerifyTimeCounter = null;
        }
    }

    /**
     * Each tick disables the get-code button and shows the remaining whole seconds; finishing
     * re-enables it.
     */
    private class VerifyTimeCounter extends CountDownTimer {

        public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetVerify.setEnabled(false);
            // Integer division drops the fraction, e.g. 45999 ms shows as 45.
            mBtnGetVerify.setText(getResources().getString(R.string.get_verify_tick, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetVerify.setEnabled(true);
            // The finished state uses the retry label, while stop() uses the initial label.
            mBtnGetVerify.setText(R.string.get_verify_retry);
        }

        private void stop() {
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify);
            this.cancel();
        }
    }
}
