/*
 * Runs an email sign-up form with an address, a password typed twice, an image captcha code and an
 * agreement checkbox. Each field is checked when it loses focus, and all of them are checked again
 * on submit. The captcha image and the registration are requested through iCallBack with action
 * codes 10039 and 10041, and response() routes the results back by those same codes. The flags
 * mGettingVerify and mRegistering block repeat requests until the matching response arrives. The
 * address is shared with LoginActivity through the static sPhoneNumber, which is read in findViews
 * and written in onPause.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.common.util.ImageUtil;
import com.brinevik.android.AgreementActivity;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class RegisterEmailView extends BaseView {
	/** 用户名 */
	private EditText mEdtUser;
	/** 密码 */
	private EditText mEdtPwd;
	/** 确认密码 */
	private EditText mEdtPwdConfirm;
	/** 验证码 */
	private EditText mEdtVerify;
	
	/**
	 * Tapping this view requests a new captcha image through getVerifyCode.
	 */
	private View mGetVerification;
	
	/** 立即注册 */
	private Button mBtnConfirm;
	
	/**
	 * Shows the decoded captcha. When a fetch fails with a null response or errorCode 0, it shows
	 * a reload image and becomes clickable.
	 */
	private ImageView mImgVerification;
	/** 阅读并同意 */
	private CheckBox mCkbAgreement;

	/**
	 * Loaded once in the constructor and replayed on tvErr by every showErrTip call.
	 */
	private Animation shake;
	private TextView tvErr;

	/** 图形验证码 */
	private ImageVerification mImageVerification;

	/**
	 * Shown in place of mImgVerification while a captcha fetch is pending.
	 */
	private View mVerifyProgressView;

	/** 延迟显示进度对话框 */
	private Handler mHandler = new Handler();

	/** 锁定注册操作 */
	private boolean mRegistering;
	/** 锁定验证码获取操作 */
	private boolean mGettingVerify;

	/** 进度对话框 */
	private QuickLoginDialog mProgressDialog;

	public RegisterEmailView(Context context, ICallBack callback) {
		super(context, callback);

		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_email;
	}

	@Override
	protected void setTitle() {

	}

	@Override
	protected View.OnClickListener getReloadListener() {
		return null;
	}

	@Override
	protected void findViews() {
		mEdtUser = (EditText)findViewById(R.id.edt_user);
		mEdtPwd = (EditText)findViewById(R.id.edt_pwd);
		mEdtPwdConfirm = (EditText)findViewById(R.id.edt_pwd_confirm);
		mEdtVerify = (EditText)findViewById(R.id.edt_verification);
		mGetVerification = findViewById(R.id.get_email_verification);
		mBtnConfirm = (Button)findViewById(R.id.email_register_confirm);
		mImgVerification = (ImageView)findViewById(R.id.img_email_verification);
		mCkbAgreement = (CheckBox) findViewById(R.id.ckb_agreement);

		// The shared value is copied in only when it passes the email check, so a stored
		// non-address value is left out.
		if (RegisterUtil.vaildEmailAddress(LoginActivity.sPhoneNumber)) {
			mEdtUser.setText(LoginActivity.sPhoneNumber);
		}

		tvErr = (TextView)findViewById(R.id.err_tip);
		mVerifyProgressView = findViewById(R.id.verification_progressBar);

		// Fetches the first captcha as soon as the views are bound. mVerifyProgressView must
		// already be found above, because getVerifyCode uses it.
		getVerifyCode();
	}

	@Override
	protected void setListensers() {

		mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Runs on both focus gain and focus loss. Validation below runs only when focus is
				// lost (hasFocus false).
				Utils.cleanEditTextSpace(mEdtUser);
				String userName = mEdtUser.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(userName)) {
						showErrTip(R.string.toast_user_empty);
						setEditErr(0, true);
					} else if (!RegisterUtil.vaildEmailAddress(userName)) {
						showErrTip(R.string.toast_email_invaild);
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

		mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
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
						// The confirm field's error mark is cleared only when both entries match;
						// otherwise it keeps its current state.
						if (pwd.equals(pwdConfirm)) {
							setEditErr(2, false);
							mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.edittext_color));
						}
					}
				}
			}
		});

		mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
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
			public void onFocusChange(View view, boolean hasFocus) {
				String verifyCode = mEdtVerify.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.toast_verifycode_empty);
						setEditErr(3, true);
					} else {
						cleanErrTip();
						setEditErr(3, false);
						mEdtVerify.setTextColor(getResources().getColor(R.color.edittext_color));
					}
				}
			}
		});

		mGetVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getVerifyCode();
			}
		});

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				register();
			}
		});

		findViewById(R.id.txt_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAgreement();
			}
		});
	}

	private  void showAgreement(){
		Intent intent = new Intent(mContext, AgreementActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Ignored while a fetch is pending. onVerifyGet clears the flag and swaps the progress view
	 * back to the image.
	 */
	private void getVerifyCode() {
		if (!mGettingVerify) {
			mGettingVerify = true;
			mVerifyProgressView.setVisibility(View.VISIBLE);
			mImgVerification.setVisibility(View.GONE);
			iCallBack.viewAction(10039, null);
		}
	}

	public void reset () {

	}

	/**
	 * Each call replaces the text and restarts the shake, so only the latest error is visible.
	 */
	private void showErrTip(int strId) {
		tvErr.setText(strId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}

	private void cleanErrTip() {
		// INVISIBLE rather than GONE keeps the tip's space in the layout.
		tvErr.setVisibility(View.INVISIBLE);
	}

	/**
	 * The code selects a field: 0 is the address, 1 the password, 2 the confirmation and 3 the
	 * captcha. The left icon is always set again, and the right error icon is added or removed.
	 * Any other code does nothing.
	 */
	private void setEditErr(int code, boolean err) {
		switch (code){
			case 0:
				mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_mail), null, err ?
						getResources().getDrawable(R.mipmap.status_error) : null, null);
				break;
			case 1:
				mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key), null, err ?
						getResources().getDrawable(R.mipmap.status_error) : null, null);
				break;
			case 2:
				mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key), null, err ?
						getResources().getDrawable(R.mipmap.status_error) : null, null);
				break;
			case 3:
				mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_verify), null, err ?
						getResources().getDrawable(R.mipmap.status_error) : null, null);
				break;
		}
	}

	private void register() {

		// Resubmits are ignored until onRegisterCallback clears the flag.
		if (mRegistering) {
			return;
		}

		String loginString = mEdtUser.getText().toString();
		String pwd = mEdtPwd.getText().toString();
		String pwdConfirm = mEdtPwdConfirm.getText().toString();
		String verification = mEdtVerify.getText().toString();
		boolean isAgreementChecked = mCkbAgreement.isChecked();

		//用户／密码／验证码为空
		if (TextUtils.isEmpty(loginString) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(verification)) {
			showErrTip(R.string.toast_input_empty);
			if (TextUtils.isEmpty(loginString)) {
				setEditErr(0, true);
			}
			if (TextUtils.isEmpty(pwd)) {
				setEditErr(1, true);
			}
			if (TextUtils.isEmpty(pwdConfirm)) {
				setEditErr(2, true);
			}
			if (TextUtils.isEmpty(verification)) {
				setEditErr(3, true);
			}
			return;
		}

		if (!RegisterUtil.vaildEmailAddress(loginString)) {
			showErrTip(R.string.toast_email_invaild);
			setEditErr(0, true);
			return;
		}

		//密码小于6位
		if (pwd.length() < 6) {
			showErrTip(R.string.toast_password_less);
			setEditErr(1, true);
			return;
		}

		//两次密码不相同
		if (!pwd.equals(pwdConfirm)) {
			showErrTip(R.string.toast_password_different);
			setEditErr(1, true);
			setEditErr(2, true);
			return;
		}

		//验证码为空
		if (TextUtils.isEmpty(verification)) {
			showErrTip(R.string.toast_verifycode_empty);
			return;
		}
		//验证码有误
		if (mImageVerification == null || !mImageVerification.isAvailable() || !mImageVerification.verify(verification)) {
			showErrTip(R.string.toast_verify_error);
			return;
		}

		if (!isAgreementChecked) {
			showErrTip(R.string.toast_agreement_uncheck);
			return;
		}

		// The flag is set before dispatch. Only the address and the password are sent, not the
		// confirmation or the captcha code.
		mRegistering = true;
		iCallBack.viewAction(10041, new String[]{loginString, pwd});

		// The dialog is delayed by 500 ms. A response that arrives sooner removes this callback,
		// so the dialog never appears.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setProgressShow(true);
			}
		}, 500);
	}

	//--------------------------------------------------------------------------------

	@Override
	public void response(int callBackCode, ResponseBean responseBean) {
		// Any other callback code is ignored.
		switch (callBackCode) {
			case 10039:
				onVerifyGet(responseBean);
				break;

			case 10041:
				onRegisterCallback(responseBean);
				break;
		}
	}

	/**
	 * 显示或关闭进度对话框
	 * @param show
	 */
	private void setProgressShow(boolean show) {
		// An existing dialog is dismissed before a new one is created, so at most one is held.
		if (show) {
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

	/**
	 * 验证码获取回调
	 * @param responseBean
	 */
	private void onVerifyGet(ResponseBean responseBean) {

		boolean verifyAvailable = false;
		// The flag is reset before the outcome is examined, so a failed fetch can be retried.
		mGettingVerify = false;
		mVerifyProgressView.setVisibility(View.GONE);
		mImgVerification.setVisibility(View.VISIBLE);

		//请求成功
		if (responseBean != null && responseBean.isSuccess()) {
			ImageVerification imageVerification = (ImageVerification) responseBean.result;
			// The captcha is stored only when it is available. Otherwise the previous
			// mImageVerification stays in place.
			if (imageVerification != null && imageVerification.isAvailable()) {
				verifyAvailable = true;
				Bitmap bitmap = ImageUtil.decodeBase64(imageVerification.img);
				mImgVerification.setImageBitmap(bitmap);
				mImageVerification = imageVerification;
			}
		}

		//请求失败或者数据错误
		if (!verifyAvailable) {
			// A null response or errorCode 0 gets a tap-to-reload image. A nonzero errorCode shows
			// the server message, if there is one, and sets no reload action here.
			if (responseBean == null || responseBean.errorCode == 0) {
				mImgVerification.setImageResource(R.mipmap.verification_reload);
				mImgVerification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener removes itself so the reload runs once. The image is then
						// cleared while the progress view is shown.
						mImgVerification.setOnClickListener(null);
						getVerifyCode();
						mImgVerification.setImageResource(0);
					}
				});
			} else {
				if (responseBean.message != null) {
					ToastUtil.displayToast(responseBean.message);
				}
			}
		}
	}

	private void onRegisterCallback(ResponseBean responseBean) {
		// The flag is cleared before the outcome is handled, so a failed registration can be
		// submitted again.
		mRegistering = false;

		if (responseBean != null && responseBean.isSuccess()) {
			// Success and failure report the same key event, and only the last argument differs
			// between them.
			BaseStaticstics.getInstance().keyOperationEvent(mContext,"1","1");
			BaseStaticstics.getInstance().userRegisterEvent(mContext);
			TipsResponse tipsResponse = (TipsResponse) responseBean.result;
			// The tips are kept in the static LoginActivity.sTips, so they outlive this activity
			// after finish().
			LoginActivity.sTips = tipsResponse.tips;

			//关闭当前页
			((Activity)mContext).finish();
		} else {
			BaseStaticstics.getInstance().keyOperationEvent(mContext,"1","0");
			if (responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
				ToastUtil.displayToast(responseBean.message);
			}
		}

		// Cancels the pending 500 ms dialog post first, then dismisses any dialog that is already
		// shown.
		mHandler.removeCallbacksAndMessages(null);
		setProgressShow(false);
	}

	//--------------------------------------------------------------------------------

	@Override
	public void clear() {
		super.clear();
		// The same teardown runs here, so a delayed post cannot open the dialog after the view is
		// cleared.
		mHandler.removeCallbacksAndMessages(null);
		setProgressShow(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mEdtUser != null) {
			// The typed text is saved even when it is not a valid address. findViews reads it back
			// only if it passes the email check.
			LoginActivity.sPhoneNumber = mEdtUser.getText().toString();
		}
	}
}
