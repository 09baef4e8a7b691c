/*
 * Drives a phone-number registration screen: it reads phone, password, confirm-password and
 * verification-code fields, checks each one when it loses focus and all of them again on submit,
 * and reports problems through one shaking error line plus an error icon on each bad field.
 * Requests go out through iCallBack.viewAction: 10038 asks for a code, 10040 registers, and
 * 99999900 takes the SMS path. Replies come back through response, which sends them to onVerifyGet
 * or onRegisterCallback. mGettingVerify and mRegistering block repeat requests until the matching
 * reply arrives. A CountDownTimer subclass keeps the get-code button disabled while it runs, and
 * clear stops the timer, any pending dialog post and the dialog itself.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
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

import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.brinevik.android.AgreementActivity;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.SettingConfig;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 类功能描述 手机号注册View
 */
public class RegisterPhoneView extends BaseView {
    private EditText mEdtUser;      //用户名
    private EditText mEdtPwd;       //密码
    private EditText mEdtPwdConfirm;   //确认密码

    public EditText mEdtVerify;     //验证码

    private Button mBtnGetVerify;   //获取验证码按钮
    private Button mBtnConfirm;     //确认注册按钮
    private CheckBox mCkbAgreement; //用户协议勾选框
    private CheckBox mCkbAutomms;  //自动彩信勾选框
    /**
     * Set when a code request is posted and cleared in onVerifyGet; while it is true,
     * getVerifyCode ignores further taps.
     */
    private boolean mGettingVerify;     //正在获取验证码
    /**
     * Set when registration is posted and cleared in onRegisterCallback; while it is true,
     * register ignores further taps.
     */
    private boolean mRegistering;       //正在注册
    /**
     * Non-null only while a countdown exists; the phone-number text watcher uses its presence to
     * decide whether to reset the code field.
     */
    private VerifyTimeCounter mVerifyTimeCounter;   //验证码时间计数器
    /**
     * Created by a 500 ms delayed post in register, replaced if one is already showing, and
     * dismissed by onRegisterCallback or clear.
     */
    private QuickLoginDialog mProgressDialog;           //注册中的等待框

    /**
     * Bound to the constructing thread's looper; its only job here is the delayed progress-dialog
     * post, so removeCallbacksAndMessages(null) cancels just that post.
     */
    private Handler mHandler = new Handler();

    private Button mBtnRegisterBySms;   //按短信注册的按钮

    private TextView mTxtVerifyTips;    //获取验证后的Tips

    //内容错误提示
    private TextView tvErr;
    /**
     * Loaded once in the constructor and replayed on every showErrTip call.
     */
    private Animation shake;

    @Override
    public void clear() {
        // Pending posts are removed before the dialog is dismissed, so a delayed post cannot
        // reopen the dialog after teardown; stopTimeCounter also puts the get-code button back to
        // its first label.
        super.clear();
        stopTimeCounter();
        mHandler.removeCallbacksAndMessages(null);
        setProgressShow(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEdtUser != null) {
            // Stores the typed text in the static LoginActivity.sPhoneNumber, where findViews
            // reads it back on the next build and RegisterView checks it for an email address.
            LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
        }
    }

    public RegisterPhoneView(Context c, ICallBack iCallBack) {
        super(c, iCallBack);
        shake = AnimationUtils.loadAnimation(c, R.anim.shake);
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_phone;
    }

    @Override
    protected void findViews() {
        // Every listener and validation method dereferences the fields set here, so this must run
        // before setListensers.
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwdConfirm = (EditText) findViewById(R.id.edt_pwd_confirm);
        mEdtVerify = (EditText) findViewById(R.id.edt_verify);
        mBtnGetVerify = (Button) findViewById(R.id.btn_get_verify);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnRegisterBySms = (Button) findViewById(R.id.btn_register_sms);
        mCkbAgreement = (CheckBox) findViewById(R.id.ckb_agreement);
        mCkbAutomms = (CheckBox) findViewById(R.id.ckb_automms);
        // The auto-MMS box starts from the stored preference; the check listener at the end of
        // setListensers writes changes back.
        mCkbAutomms.setChecked(SharedPreferencesHelp.getAutoMms());
        mTxtVerifyTips = (TextView) findViewById(R.id.tips_get_verify);

        // Only text that passes the phone check is copied back, so an email address or a partial
        // number left in sPhoneNumber is not prefilled.
        if (RegisterUtil.vaildPhoneNumber(LoginActivity.sPhoneNumber)) {
            mEdtUser.setText(LoginActivity.sPhoneNumber);
        }

        // One shared error line for all fields; each new message replaces the previous one.
        tvErr = (TextView) findViewById(R.id.err_tip);
    }

    @Override
    protected void setListensers() {
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Spaces are stripped on every focus change, before the check, so validation and
                // the later submit both see the cleaned number; the checks themselves run only
                // when focus leaves the field.
                Utils.cleanEditTextSpace(mEdtUser);
                String phoneNumber = mEdtUser.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0, true);
                    } else if (!RegisterUtil.vaildPhoneNumber(phoneNumber)) {
                        showErrTip(R.string.toast_phone_invaild);
                        setEditErr(0, true);
                        mEdtUser.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(0, false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }
            }
        });

        // Each password field checks itself and also clears the other field's error once both
        // match. The mismatch branch is skipped while the other password field has focus, so
        // moving from password to an empty confirm box shows no mismatch yet and falls through to
        // the else branch.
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
                        // The confirm field is cleared only when both values match; otherwise its
                        // marks are left for its own focus check to settle.
                        if (pwd.equals(pwdConfirm)) {
                            setEditErr(2, false);
                            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    }
                }
            }
        });

        // Same rules as the password listener with the two fields swapped, including skipping the
        // mismatch while the password field has focus.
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
                    // Only emptiness and a minimum length of 6 are checked here; longer codes
                    // pass.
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
                register();
            }
        });

        findViewById(R.id.txt_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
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
                // Editing the number while a countdown exists stops it and empties the code field,
                // so a code requested for the previous number is not submitted with the new one.
                if (mVerifyTimeCounter != null) {
                    stopTimeCounter();
                    mEdtVerify.setText("");
                }
            }
        });

        mBtnRegisterBySms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch ends in the same two calls. A QuickLoginVerifyDialog comes first
                // only when shouldShowSmsLoginTip is true and getQuickLoginVerifyIsNotPrompt is
                // false, and then only its positive button goes on. The reply to 99999900 is
                // handled by onRegisterCallback.
                if (SettingConfig.shouldShowSmsLoginTip()) {
                    if (!SharedPreferencesHelp.getQuickLoginVerifyIsNotPrompt()) {
                        CustomDialog.OnDialogButtonClick positiveButtonListener = new CustomDialog.OnDialogButtonClick() {

                            @Override
                            public void onClick(DialogInterface dialog, View view, int which) {
                                // The Context is cast to Activity here, so this view must be
                                // hosted by an Activity; onRegisterCallback relies on the same
                                // cast.
                                LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
                                iCallBack.viewAction(99999900, new ViewActionParam(null, 4));
                            }

                        };

                        QuickLoginVerifyDialog quickLoginVerifyDialog = new QuickLoginVerifyDialog(mContext, positiveButtonListener);
                        quickLoginVerifyDialog.show();
                    } else {
                        LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
                        iCallBack.viewAction(99999900, new ViewActionParam(null, 4));
                    }
                } else {
                    LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
                    iCallBack.viewAction(99999900, new ViewActionParam(null, 4));
                }
            }
        });

        mCkbAutomms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the box state straight away, so the next findViews starts from the
                // latest choice.
                SharedPreferencesHelp.setAutoMms(isChecked ? true : false);
            }
        });
    }

    //注册协议
    private void showAgreement() {
        // Starts a separate activity; this view and its fields stay as they are underneath.
        Intent intent = new Intent(mContext, AgreementActivity.class);
        mContext.startActivity(intent);
    }

    //获取验证码
    private void getVerifyCode() {
        // Only a valid number sets the busy flag and posts action 10038 with the number and "2".
        // Empty or invalid input marks the phone field without posting, so the flag stays clear
        // and the user can try again.
        if (!mGettingVerify) {
            String phoneNumber = mEdtUser.getText().toString();
            if (RegisterUtil.vaildPhoneNumber(phoneNumber)) {
                mGettingVerify = true;
                iCallBack.viewAction(10038, new String[]{phoneNumber, "2"});
            } else if (TextUtils.isEmpty(phoneNumber)) {
                showErrTip(R.string.toast_user_empty);
                setEditErr(0, true);
            } else {
                showErrTip(R.string.toast_phone_invaild);
                setEditErr(0, true);
            }
        }
    }

    public void reset() {

    }

    //更新验证码界面
    private void updateVerifyView() {
        // Resumes a countdown from the stored time of the last code request. If VERIFY_INTERVAL
        // were 60000 ms and 20000 ms had passed, a counter for the remaining 40000 ms starts. A
        // delta of zero or less, or one past the interval, only cancels and drops any existing
        // counter.
        long lastVerifyTime = SharedPreferencesHelp.getRegisterVerifyTime();
        long deltaTime = System.currentTimeMillis() - lastVerifyTime;
        if (deltaTime > 0 && deltaTime <= LoginActivity.VERIFY_INTERVAL) {
            if (mVerifyTimeCounter != null) {
                mVerifyTimeCounter.cancel();
            }
            mVerifyTimeCounter = new VerifyTimeCounter(LoginActivity.VERIFY_INTERVAL - deltaTime, 1000);
            mVerifyTimeCounter.start();
        } else if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
    }

    private void showErrTip(int resId) {
        // Takes a string resource id; the shake plays on every call, even when the same message is
        // already visible.
        tvErr.setText(resId);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    private void cleanErrTip() {
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift as
        // errors come and go.
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * Type codes: 0 phone, 1 password, 2 confirm, 3 verification code; any other value does
     * nothing. The left icon is always reset to the field's own icon, and the right slot holds the
     * error icon or nothing.
     */
    private void setEditErr(int type, boolean isErr) {
        switch (type) {
            case 0:
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_phone),
                        null, isErr ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 1:
                mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key),
                        null, isErr ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 2:
                mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key),
                        null, isErr ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_verify),
                        null, isErr ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
        }
    }

    //开启获取验证码倒计时
    private void startTimeCounter() {
        // A running counter is cancelled and replaced, so each successful code request restarts
        // the full VERIFY_INTERVAL rather than continuing the old countdown.
        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }

        if (mVerifyTimeCounter == null) {
            mVerifyTimeCounter = new VerifyTimeCounter(LoginActivity.VERIFY_INTERVAL, 1000);
            mVerifyTimeCounter.start();
        }
    }

    //结束获取验证码倒计时
    private void stopTimeCounter() {
        // Uses VerifyTimeCounter.stop rather than cancel so the button is re-enabled and shows its
        // first label, not the retry label set by onFinish.
        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.stop();
            mVerifyTimeCounter = null;
        }
    }

    //注册
    private void register() {
        // While a registration is in flight, taps do nothing; the flag is cleared only by
        // onRegisterCallback.
        if (!mRegistering) {
            String phoneNumber = mEdtUser.getText().toString();
            String pwd = mEdtPwd.getText().toString();
            String pwdConfirm = mEdtPwdConfirm.getText().toString();
            String verifyCode = mEdtVerify.getText().toString();
            boolean agreeChecked = mCkbAgreement.isChecked();

            //有空值的处理
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pwd)
                    || TextUtils.isEmpty(pwdConfirm)
                    || TextUtils.isEmpty(verifyCode)) {
                // With any field empty, one general message is shown and every empty field gets
                // its error icon; none of the other checks run.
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
                // Checks run in this order and the first failure wins: with a valid number,
                // password "abc12" (5 characters) and a different confirm value, only
                // toast_password_less is shown.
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
            } else if (!agreeChecked) {
                // An unchecked agreement shows only the message, since the checkbox has no error
                // icon.
                showErrTip(R.string.toast_agreement_uncheck);
            } else {
                // The flag is set before posting action 10040 with number, password and code. The
                // dialog is delayed 500 ms; a reply that arrives sooner removes that post in
                // onRegisterCallback, so no dialog ever appears.
                mRegistering = true;
                iCallBack.viewAction(10040, new String[]{phoneNumber, pwd, verifyCode});
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShow(true);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void response(final int actionId, final ResponseBean responseBean) {
        // Both 10040 and the SMS path's 99999900 end in onRegisterCallback; other action ids are
        // ignored.
        switch (actionId) {
            case 10038:
                onVerifyGet(responseBean);
                break;
            case 10040:
            case 99999900:
                onRegisterCallback(responseBean);
                break;
        }
    }

    //注册中的等待
    private void setProgressShow(boolean show) {
        if (show) {
            // Any dialog already showing is dismissed first, so at most one stays referenced.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new QuickLoginDialog(mContext, null, LoginDialogTypeEnum.GUEST, null);
            mProgressDialog.show();
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void onVerifyGet(ResponseBean responseBean) {
        // The flag is cleared before the outcome is checked, so a new request is allowed after
        // success, failure or a null reply.
        mGettingVerify = false;
        if (responseBean != null && responseBean.isSuccess()) {
            // The tip names the number as it is in the field now; the text watcher resets the
            // countdown if that number changes afterwards.
            mTxtVerifyTips.setText(getResources().getString(R.string.tips_get_verify_done, mEdtUser.getText().toString()));
            startTimeCounter();
        } else if (responseBean != null && responseBean.message != null) {
            ToastUtil.displayToast(responseBean.message);
        } else {
            ToastUtil.displayToast(R.string.toast_get_verify_failed);
        }
    }

    private void onRegisterCallback(ResponseBean responseBean) {
        mRegistering = false;
        if (responseBean != null && responseBean.isSuccess()) {
            // On success, two statistics events are logged, the server message is shown, and the
            // host activity finishes with RESULT_OK.
            BaseStaticstics.getInstance().keyOperationEvent(mContext, "1", "1");
            BaseStaticstics.getInstance().userRegisterEvent(mContext);
            ToastUtil.displayToastLong(responseBean.message);
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        } else {
            // On failure, the statistics event gets "0" instead of "1", and a toast appears only
            // when the reply carries a non-empty message.
            BaseStaticstics.getInstance().keyOperationEvent(mContext, "1", "0");
            if (responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
                ToastUtil.displayToast(responseBean.message);
            }
        }

        // Runs on success and failure alike: it cancels a dialog post not yet fired, then
        // dismisses any dialog shown.
        mHandler.removeCallbacksAndMessages(null);
        setProgressShow(false);
    }

    /**
     * Inner class, so each tick updates the outer view's get-code button directly.
     */
    private class VerifyTimeCounter extends CountDownTimer {

        public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are the remaining milliseconds divided by 1000, rounded down; for example,
            // 59999 ms shows 59.
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setText(getResources().getString(R.string.get_verify_tick, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // A countdown that runs out re-enables the button with the retry label.
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify_retry);
        }

        /**
         * Called only from stopTimeCounter; it restores the button before cancelling so no later
         * tick can disable it again.
         */
        private void stop() {
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.get_verify);
            cancel();
        }
    }
}
