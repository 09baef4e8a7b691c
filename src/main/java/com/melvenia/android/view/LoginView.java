/*
 * Renders the login screen. It pre-fills the form from saved preferences, checks the account and
 * password fields both when they lose focus and when login is pressed, and sends valid input to
 * the host through iCallBack.viewAction. The host answers later through response(), which can show
 * an activation-link tip, server tips or progress. Between this view and the register and
 * reset-password screens, the phone text travels through the static LoginActivity.sPhoneNumber.
 * onPause writes it, onResume reads it back on every resume except the first, and the register and
 * reset-password click handlers also write it before starting their screens. Intent extras read in
 * the constructor fix the mode ("relogin", "phoneOnly"), as does the SIM check, and findViews and
 * the listeners depend on that mode.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.RegisterActivity;
import com.brinevik.android.ResetPwdActivity;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.SettingConfig;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginView extends BaseView {

    private Button btnLogin;
    private Button smsLogin;


    /**
     * Set in the constructor to the runtime simple class name, so subclasses get their own tag.
     */
    private String TAG = "";

    public LoginView(Activity context, ICallBack iCallBack, boolean isVerification) {
        super(context, iCallBack);
        TAG = this.getClass().getSimpleName();
        // Starts true so that the first onResume keeps the phone pre-filled from preferences
        // instead of overwriting it with the static LoginActivity.sPhoneNumber.
        mFromCreate = true;
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        mRelogin = context.getIntent().getBooleanExtra("relogin", false);
        mPhoneOnly = context.getIntent().getBooleanExtra("phoneOnly", false);
        // Computed once here. Both the SMS button label in findViews and its click branch read
        // this cached value, so a SIM change while the view is alive is not seen.
        isQuickRegister = isQuickRegister();
    }

    private EditText edtPhone = null;
    private EditText edtPwd = null;
    private TextView txtGetPsd = null;
    private TextView tvErr;
    private TextView tvTips;

    private Animation shake;

    /**
     * True only when findViews pre-filled both a saved phone and a saved password. The first edit
     * to either field clears it.
     */
    private boolean mHaveOldUser;
    private boolean mFromCreate;
    /**
     * The phone read from preferences in findViews. The phone text watcher compares against it to
     * notice that the user switched accounts.
     */
    private String mLastSavedPhone;

    private boolean isQuickRegister = false;


    /**
     * Holds the account only when the last submitted login was an email address, otherwise null.
     * The activation-link span sends it back to the host.
     */
    private String mLastEmail;
    private boolean mRelogin;
    private boolean mPhoneOnly;

    @Override
    public void onPause() {
        // Saves the typed phone so that onResume, and other screens reading
        // LoginActivity.sPhoneNumber, can restore it.
        super.onPause();
        if (edtPhone != null) {
            LoginActivity.sPhoneNumber = edtPhone.getText().toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after construction, which keeps the preference value set in
        // findViews. Later resumes restore what onPause saved.
        if (edtPhone != null && !mFromCreate) {
            edtPhone.setText(LoginActivity.sPhoneNumber);
        }
        if (mFromCreate) {
            mFromCreate = false;
        }
        // Tips are re-applied on every resume, so a null or empty LoginActivity.sTips hides the
        // tips row.
        setTips(LoginActivity.sTips);

    }

    private boolean isQuickRegister() {
        // Quick register applies when there is no SIM, or when the operator type is anything other
        // than 1.
        return !DeviceHelp.haveSIMCard() || DeviceHelp.getMobileOperatorType() != 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void findViews() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        smsLogin = (Button) findViewById(R.id.btn_login_sms);
        edtPhone = (EditText) findViewById(R.id.edt_Phone);
        edtPwd = (EditText) findViewById(R.id.edt_Pwd);
        txtGetPsd = (TextView) findViewById(R.id.getpwd_textview);
        if (isQuickRegister) {
            smsLogin.setText(mContext.getString(R.string.quick_regiser_button));
        } else {
            smsLogin.setText(mContext.getString(R.string.login_sms_button));
        }
        // A relogin starts with empty fields. Otherwise the saved phone is filled in, and the
        // password only if a phone exists too.
        if (!mRelogin) {
            String strPhone = SharedPreferencesHelp.getPhoneNum();
            String strPwd = SharedPreferencesHelp.getPassword();
            mLastSavedPhone = strPhone;
            if (strPhone != null) {
                edtPhone.setText(strPhone);
                if (strPwd != null) {
                    mHaveOldUser = true;
                    edtPwd.setText(strPwd);
                }
            }
        }
        // Phone-only mode changes the hint and caps input at 11 characters. setFilters replaces
        // any filters the layout had set.
        if (mPhoneOnly) {
            edtPhone.setHint(R.string.edit_phone_prompt);
            int maxLength = 11;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            edtPhone.setFilters(fArray);
        }
        tvErr = (TextView) findViewById(R.id.err_tip);
        tvTips = (TextView) findViewById(R.id.normal_tips);
    }

    @Override
    protected void setListensers() {
        edtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Spaces are stripped on both focus gain and focus loss. The field is validated
                // only when focus leaves it.
                Utils.cleanEditTextSpace(edtPhone);
                String user = edtPhone.getText().toString();
                // Checks run in order: empty, then the phone-only rule, then phone/email or custom
                // account. With "|" both validators run, and either one accepting is enough. The
                // empty case marks the icon but leaves the text colour as it was.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(user)) {
                        showErrTip(R.string.toast_user_empty);
                        setEditErr(0, true);
                    } else if (mPhoneOnly) {
                        if (!RegisterUtil.vaildPhoneNumber(user)) {
                            showErrTip(R.string.toast_phone_invaild);
                            setEditErr(0, true);
                            edtPhone.setTextColor(getResources().getColor(R.color.tip_color));
                        } else {
                            cleanErrTip();
                            setEditErr(0, false);
                            edtPhone.setTextColor(getResources().getColor(R.color.edittext_color));
                        }
                    } else if (!mPhoneOnly && !(RegisterUtil.vaildPhoneAndEmail(user) | RegisterUtil.vaildCustom(user))) {
                        showErrTip(R.string.toast_user_invaild);
                        setEditErr(0, true);
                        edtPhone.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(0, false);
                        edtPhone.setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }
            }
        });
        edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwd = edtPwd.getText().toString();
                // Same pattern for the password. For example, "abc12" has length 5, below the
                // minimum of 6, so it gets toast_password_less and the red text colour.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(pwd)) {
                        showErrTip(R.string.toast_password_empty);
                        setEditErr(1, true);
                    } else if (pwd.length() < 6) {
                        showErrTip(R.string.toast_password_less);
                        setEditErr(1, true);
                        edtPwd.setTextColor(getResources().getColor(R.color.tip_color));
                    } else {
                        cleanErrTip();
                        setEditErr(1, false);
                        edtPwd.setTextColor(getResources().getColor(R.color.edittext_color));
                    }
                }
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a phone that differs from the saved one clears the pre-filled password,
                // so the stored password is not sent with another account. This happens at most
                // once, because the flag is dropped. The setText("") also fires the password
                // watcher below.
                if (mHaveOldUser && !s.toString().equals(mLastSavedPhone)) {
                    mHaveOldUser = false;
                    edtPwd.setText("");
                }
            }
        });
        edtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any password edit ends the saved-user state, so later phone edits no longer wipe
                // the password the user typed.
                if (mHaveOldUser) {
                    mHaveOldUser = false;
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login order: read the trimmed fields, validate, remember whether the account is
                // an email, register this activity with LoginProxyAction, stamp the login-event
                // time, then dispatch action 99999900 with mode 3 and the relogin flag. Nothing is
                // sent if validation fails.
                String[] params = getLoginParams();
                boolean login = judgmentPassword(params);
                if (login) {
                    if (RegisterUtil.vaildEmailAddress(params[0])) {
                        mLastEmail = params[0];
                    } else {
                        mLastEmail = null;
                    }
                    LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
                    BaseStaticstics.getInstance().setLastDateForLoginEvent();
                    iCallBack.viewAction(99999900, ViewActionParam.getInstance(params, 3).setRelogin(mRelogin));
                }
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the typed phone to the register screen through the static field. The
                // result comes back to the activity with request code 0.
                LoginActivity.sPhoneNumber = edtPhone.getText().toString();
                Intent intent = new Intent(mContext, RegisterActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 0);
            }
        });

        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In quick-register mode the button registers directly. Otherwise it logs in by
                // SMS, first showing a confirmation dialog when the config asks for it and the
                // user has not opted out. Only the dialog's positive button then triggers
                // quickLogin.
                if (isQuickRegister) {
                    quickRegiser();
                } else {
                    if (SettingConfig.shouldShowSmsLoginTip() && !SharedPreferencesHelp.getQuickLoginVerifyIsNotPrompt()) {
                        CustomDialog.OnDialogButtonClick positiveButtonListener = new CustomDialog.OnDialogButtonClick() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which) {
                                quickLogin();
                            }
                        };
                        QuickLoginVerifyDialog quickLoginVerifyDialog = new QuickLoginVerifyDialog(mContext, positiveButtonListener);
                        quickLoginVerifyDialog.show();
                    } else {
                        quickLogin();
                    }
                }
            }
        });
        txtGetPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same static phone hand-off as for register, started without waiting for a
                // result.
                LoginActivity.sPhoneNumber = edtPhone.getText().toString();
                Intent intent = new Intent(mContext, ResetPwdActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Same sequence as a password login, with no credentials and mode 7.
     */
    private void quickRegiser() {
        BaseStaticstics.getInstance().setLastDateForLoginEvent();
        LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
        iCallBack.viewAction(99999900, new ViewActionParam(null, 7));
    }


    /**
     * Same sequence again, with mode 4.
     */
    private void quickLogin() {
        BaseStaticstics.getInstance().setLastDateForLoginEvent();
        LoginProxyAction.getInstance().setLoginActivity((Activity) mContext);
        iCallBack.viewAction(99999900, new ViewActionParam(null, 4));
    }

    /**
     * Turns the "click here" substring of the activation text into a link. Tapping it sends action
     * 10044 with mLastEmail, and the host's 10044 reply reaches response(), which replaces this
     * text with the server tips.
     */
    private void showSendActivationTips() {
        tvTips.setVisibility(View.VISIBLE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                iCallBack.viewAction(10044, new String[]{mLastEmail});
            }
        };
        String str = getResources().getString(R.string.tips_send_activation_email);
        String here = getResources().getString(R.string.tips_click_here);

        int index = str.indexOf(here);

        SpannableString ss = new SpannableString(str);
        ss.setSpan(clickableSpan, index, index + here.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(ss);

        // A ClickableSpan gets taps only under LinkMovementMethod, which is installed only if it
        // is not already set.
        MovementMethod m = tvTips.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Each call replays the shake animation, even when the message is unchanged.
     */
    private void showErrTip(int resId) {
        tvErr.setText(resId);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }

    private void cleanErrTip() {
        // INVISIBLE rather than GONE, so the layout does not jump when the tip is hidden.
        tvErr.setVisibility(View.INVISIBLE);
    }

    /**
     * Type 0 is the phone field and type 1 the password field, and other values do nothing. The
     * left icon is always reset, and the right error icon is shown only when isErr is true.
     */
    private void setEditErr(int type, boolean isErr) {
        switch (type) {
            case 0:
                edtPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_phone), null, isErr ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            case 1:
                edtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key), null, isErr ? getResources().getDrawable(R.mipmap.status_error) : null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Both values are trimmed, so a password with leading or trailing spaces is sent without them.
     */
    private String[] getLoginParams() {
        String phone = edtPhone.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();

        String[] params = {phone, pwd};
        return params;
    }

    /**
     * Returns true only when every check passes, and stops at the first failure. If either field
     * is empty, both empty fields are marked. For example, in phone-only mode a valid phone with
     * "12345" fails the length check and marks only the password icon.
     */
    private boolean judgmentPassword(String[] params) {
        String user = params[0];
        String pwd = params[1];
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            showErrTip(R.string.toast_emptyPhoneOrPasswodError);
            if (TextUtils.isEmpty(user)) {
                setEditErr(0, true);
            }
            if (TextUtils.isEmpty(pwd)) {
                setEditErr(1, true);
            }
            return false;
        } else {
            if (mPhoneOnly) {
                if (!RegisterUtil.vaildPhoneNumber(user)) {
                    showErrTip(R.string.toast_phone_invaild);
                    setEditErr(0, true);
                    edtPhone.setTextColor(getResources().getColor(R.color.tip_color));
                    return false;
                } else if (pwd.length() < 6) {
                    showErrTip(R.string.toast_password_less);
                    setEditErr(1, true);
                    return false;
                }
            } else if (!(RegisterUtil.vaildPhoneAndEmail(user) | RegisterUtil.vaildCustom(user))) {
                showErrTip(R.string.toast_user_invaild);
                setEditErr(0, true);
                edtPhone.setTextColor(getResources().getColor(R.color.tip_color));
                return false;
            } else if (pwd.length() < 6) {
                showErrTip(R.string.toast_password_less);
                setEditErr(1, true);
                return false;
            }
        }
        return true;
    }

    private Boolean isCorrectPhone(String strPhoneNumber) {
        Boolean IsCorrectPhone = false;
        if (strPhoneNumber == "") {
            ToastUtil.displayToast(R.string.toast_emptyPhoneError);
        } else {
            // Reports each failure with a toast and returns false. The format check is delegated
            // to isPhoneNum.
            if (!isPhoneNum(strPhoneNumber)) {
                ToastUtil.displayToast(R.string.toast_phoneError);
            } else {
                IsCorrectPhone = true;
            }
        }
        return IsCorrectPhone;
    }

    /**
     * Accepts exactly 11 digits: a leading 1, a digit from 1 to 9, any digit, then eight more
     * digits. "12345678901" matches, while "10123456789" fails on its second digit. The pattern is
     * compiled on every call.
     */
    public static Boolean isPhoneNum(String phoneNum) {
        Boolean IsPhoneNum = false;
        Pattern pattern = Pattern.compile("^(1[1-9][0-9])\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNum);
        if (matcher.matches()) {
            IsPhoneNum = true;
        }

        return IsPhoneNum;
    }


    /**
     * The title back button defers to the activity's own back handling.
     */
    @Override
    protected void setTitle() {
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((LoginActivity) mContext != null) {
                    ((LoginActivity) mContext).onBackPressed();
                }
            }
        };
        setTitleItemsWithBack(backListener, R.string.login_button);
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    /**
     * Handles the host's replies: login failure, the result of the activation-link request
     * (10044), and progress updates. Other ids are ignored.
     */
    @Override
    public void response(int actionId, ResponseBean responseBean) {
        switch (actionId) {
            case LoginActivity.loginFailActionId:
                onLoginFailed(responseBean);
                break;
            case 10044:
                // On success the server's tips text replaces the tips row. On failure only a toast
                // with the server message is shown.
                if (responseBean.isSuccess()) {
                    TipsResponse response = (TipsResponse) responseBean.result;
                    if (response != null) {
                        setTips(response.tips);
                    }
                } else {
                    ToastUtil.displayToast(responseBean.message);
                }
                break;
            case LoginActivity.PROGRESS_UPDATE:
                // Progress is applied only for a success code of 0 with a result, which must be an
                // Integer.
                if (responseBean != null && responseBean.isSuccess == 0 &&
                        responseBean.result != null) {
                    int p = (Integer) responseBean.result;
                    updateProgress(p);
                }
                break;
            default:
                break;
        }
    }

    private void onLoginFailed(ResponseBean<?> bean) {
        // When the bean or its result is null, the tips row is left as it was. Otherwise it shows
        // the activation link if the account needs activation and is hidden if not.
        if (bean != null && bean.result != null) {
            LoginInfo info = (LoginInfo) bean.result;
            if (info != null && info.isNeedActivation()) {
                showSendActivationTips();
            } else {
                tvTips.setVisibility(View.GONE);
            }
        }
    }

    private void setTips(String tips) {
        // The tips are rendered as HTML with clickable links. Null or empty tips hide the row.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(Html.fromHtml(tips));
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    private void updateProgress(int p) {
    }
}
