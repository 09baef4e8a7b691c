/*
 * Drives the screen for binding or unbinding the account's mobile number. Depending on whether
 * user info already holds a bound number, one of two panels is shown: a form with phone and code
 * fields, or the bound number with an unbind button. User actions are checked locally and then
 * handed to the callback as numbered actions. Results come back through response() with the same
 * numbers. The flags mGettingVerify, mBindingMobile and mUnBindingMobile block a second request of
 * each kind until its result arrives, and a countdown timer locks the code button after a code is
 * sent.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.LoginActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.RegisterUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 修改绑定手机号
 * 
 */
public class ModifyBindingView extends BaseView {
	public EditText editVerify;
	private Button btnGetVerify;
	private Button btnSure;
	private Button btnReBinding;
	private TextView tvVerifyTips;
	private VerifyTimeCounter mVerifyTimeCounter;
	private TextView tvErr;
	private EditText editBindingMobile;
	private TextView tvBindingRule;
	private TextView tvReBindingRule;
	private TextView tvReBindingMobile;
	/**
	 * Each of these three flags is set when its request is sent and cleared in onVerifyGet or
	 * response(), so repeated taps send nothing while a request is pending.
	 */
	private boolean mGettingVerify;
	private boolean mBindingMobile;
	private boolean mUnBindingMobile;
	private Animation shake;
	private LinearLayout llBindingMobile;
	private LinearLayout llReBinding;
	/**
	 * True while the panel showing the bound number is visible; setTitle reads it to choose the
	 * title text.
	 */
	private boolean mIsUnBinding = false;
	private CheckBox ckbAutomms;
	/**
	 * A new dialog is built on every unbind tap, and its button listeners dismiss whatever dialog
	 * this field holds at click time.
	 */
	private ConfirmDialog dialog = null;
	/**
	 * 所属的Activity
	 */
	private ModifyBindingActivity mModifyBindingActivity = null;
	/*
	 * 保存手机号，绑定成功后更新本地信息
	 */
	private String mUpdateBindingMobile = "";

	public ModifyBindingView(Context mContext) {
		super(mContext);
	}

	public ModifyBindingView(Context mContext, ICallBack iCallBack,
			ModifyBindingActivity mModifyBindingActivity) {
		super(mContext, iCallBack);
		this.mModifyBindingActivity = mModifyBindingActivity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_binding_mobile_view;
	}

	@Override
	protected void findViews() {
		tvErr = (TextView) findViewById(R.id.err_tip);
		tvVerifyTips = (TextView) findViewById(R.id.tips_get_verify);
		tvBindingRule = (TextView) findViewById(R.id.tvBindingRule);
		tvReBindingRule = (TextView) findViewById(R.id.tvReBindingRule);
		// The same HTML rule text goes into both panels, because either panel may be the one
		// shown.
		String ruleStr = UserInfoDP.getUserInfo().binding_rule;
		tvBindingRule.setText(Html.fromHtml(ruleStr));
		tvReBindingRule.setText(Html.fromHtml(ruleStr));
		editVerify = (EditText) findViewById(R.id.editVerify);
		editBindingMobile = (EditText) findViewById(R.id.editBindingMobile);
		tvReBindingMobile = (TextView) findViewById(R.id.tvReBindingMobile);
		btnGetVerify = (Button) findViewById(R.id.btnGetVerify);
		btnReBinding = (Button) findViewById(R.id.btnReBinding);
		btnSure = (Button) findViewById(R.id.btnSure);
		llBindingMobile = (LinearLayout) findViewById(R.id.llBindingMobile);
		llReBinding = (LinearLayout) findViewById(R.id.llReBinding);
		ckbAutomms = (CheckBox) findViewById(R.id.ckb_automms);
		// The checkbox listener is only attached in setListensers, so if findViews runs first,
		// this initial setChecked does not write the preference back.
		ckbAutomms.setChecked(SharedPreferencesHelp.getAutoMms());
		shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		// With a number already bound, the form is hidden and the unbind panel is shown instead,
		// and the title is refreshed to match.
		if (UserInfoDP.getUserInfo().haveMobileBindinged()) {
			llBindingMobile.setVisibility(View.GONE);
			llReBinding.setVisibility(View.VISIBLE);
			mIsUnBinding = true;
			tvReBindingMobile.setText(UserInfoDP.getUserInfo().bindingMobile);
			setTitle();
		}
	}

	@Override
	protected void setListensers() {
		editBindingMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				inPutNumberIsRight(hasFocus);

			}
		});
		editVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verifyCode = editVerify.getText().toString();
				// Checks run only when the field loses focus. For example, "12345" gets the
				// too-short tip, the error icon and the tip colour, while six or more characters
				// clear all three.
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.toast_verifycode_empty);
						setEditErr(TC_VERIFY, true);
					} else {
						if (verifyCode.length() < 6) {
							showErrTip(R.string.toast_verify_code_less);
							setEditErr(TC_VERIFY, true);
							editVerify.setTextColor(getResources().getColor(
									R.color.tip_color));
						} else {
							cleanErrTip();
							setEditErr(TC_VERIFY, false);
							editVerify.setTextColor(getResources().getColor(
									R.color.edittext_color));
						}
					}
				}

			}
		});

		btnGetVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindingMobile();
			}
		});
		btnReBinding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The progress dialog shown here is dismissed in response() when the result for
				// action 10104 arrives.
				View.OnClickListener onSureClick = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						ProgressDialogHelp.showProgressDialog(mContext);
						unBindingMobile();
					}
				};

				View.OnClickListener onCancelClick = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				};
				// 弹出解除绑定确认框
				dialog = new ConfirmDialog(
						mContext,
						"确认",
						mContext.getResources().getString(
								R.string.txt_un_binding_mobile_prompt), "确定",
						onSureClick, "取消", onCancelClick);
				dialog.show();
			}
		});

		ckbAutomms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				boolean isAutoMms = false;
				if(isChecked){
					isAutoMms = true;
				}else{
					isAutoMms = false;
				}
				SharedPreferencesHelp.setAutoMms(isAutoMms);
			}
		});
	}

	/**
	 * Returns true while the field has focus, because nothing is checked then. After blur it
	 * returns true only for a number that RegisterUtil accepts. An empty or rejected number shows
	 * the matching tip and returns false. The focus listener ignores the result.
	 */
	private boolean inPutNumberIsRight(boolean hasFocus) {
		String phoneNumber = editBindingMobile.getText().toString();
		if (!hasFocus) {
			if (TextUtils.isEmpty(phoneNumber)) {
				showErrTip(R.string.toast_user_empty);
				setEditErr(TC_USERNAME, true);
			} else {
				if (!RegisterUtil.vaildPhoneNumber(phoneNumber)) {
					showErrTip(R.string.toast_phone_invaild);
					setEditErr(TC_USERNAME, true);
					editBindingMobile.setTextColor(getResources().getColor(
							R.color.tip_color));
				} else {
					cleanErrTip();
					setEditErr(TC_USERNAME, false);
					editBindingMobile.setTextColor(getResources().getColor(
							R.color.edittext_color));
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Called after a successful unbind, so the user can bind a new number right away.
	 */
	private void showBindingView() {
		mIsUnBinding = false;
		setTitle();
		llBindingMobile.setVisibility(View.VISIBLE);
		llReBinding.setVisibility(View.GONE);
	}

	/**
	 * Sends action 10104 with no data, unless an unbind result is still pending.
	 */
	private void unBindingMobile() {
		if (!mUnBindingMobile) {
			mUnBindingMobile = true;
			iCallBack.viewAction(10104, null);
		}
	}

	/**
	 * Checks run in order: an empty phone or code shows one shared tip, marking each empty field;
	 * then the phone format; then a code shorter than 6 characters. Only when all pass are the
	 * flag, the cleared errors and the progress dialog set, and phone and code sent as action
	 * 10103.
	 */
	private void bindingMobile() {
		if (!mBindingMobile) {
			String phoneNumber = editBindingMobile.getText().toString();
			// 保存手机号
			mUpdateBindingMobile = phoneNumber;
			String verifyCode = editVerify.getText().toString();
			if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
				showErrTip(R.string.toast_input_email_empty);
				if (TextUtils.isEmpty(phoneNumber)) {
					setEditErr(TC_USERNAME, true);
				}
				if (TextUtils.isEmpty(verifyCode)) {
					setEditErr(TC_VERIFY, true);
				}
			} else {
				if (!RegisterUtil.vaildPhoneNumber(phoneNumber)) {
					showErrTip(R.string.toast_phone_invaild);
					setEditErr(TC_USERNAME, true);
				} else if (verifyCode.length() < 6) {
					showErrTip(R.string.toast_verify_code_less);
					setEditErr(TC_VERIFY, true);
				} else {
					mBindingMobile = true;
					cleanErrTip();
					setEditErr(TC_USERNAME, false);
					setEditErr(TC_VERIFY, false);
					editBindingMobile.setTextColor(getResources().getColor(
							R.color.edittext_color));
					editVerify.setTextColor(getResources().getColor(
							R.color.edittext_color));
					ProgressDialogHelp.showProgressDialog(mContext);
					iCallBack.viewAction(
							10103, new String[] {
									phoneNumber, verifyCode });
				}
			}
		}
	}

	/**
	 * The number is checked before sending. An empty field and a rejected format get different
	 * tips, and either one returns without setting mGettingVerify.
	 */
	private void getVerifyCode() {
		if (!mGettingVerify) {
			String phoneNumber = editBindingMobile.getText().toString();
			if (!RegisterUtil.vaildPhoneNumber(phoneNumber)) {
				if (TextUtils.isEmpty(phoneNumber)) {
					showErrTip(R.string.toast_user_empty);
					setEditErr(TC_USERNAME, true);
				} else {
					showErrTip(R.string.toast_phone_invaild);
					setEditErr(TC_USERNAME, true);
				}
				return;
			}
			mGettingVerify = true;
			cleanErrTip();
			setEditErr(TC_USERNAME, false);
			setEditErr(TC_VERIFY, false);
			iCallBack.viewAction(10038, new String[] {
					phoneNumber, "5" });
		}
	}

	/**
	 * Clears the guard whatever the outcome. On success the tip names the number and the countdown
	 * starts. On failure the server message is toasted if present, or a fixed fallback text if
	 * not.
	 */
	private void onVerifyGet(ResponseBean responseBean) {
		mGettingVerify = false;
		if (responseBean != null && responseBean.isSuccess()) {
			// Reads the field's current text, not the number actually sent, so an edit made while
			// the request was pending shows here.
			tvVerifyTips.setText(getResources().getString(
					R.string.tips_get_verify_done,
					editBindingMobile.getText().toString()));
			startTimeCounter();
		} else {
			if (responseBean != null && responseBean.message != null) {
				ToastUtil.displayToast(responseBean.message);
			} else {
				ToastUtil.displayToast(R.string.toast_get_verify_failed);
			}
		}
	}

	/**
	 * All errors share one TextView, so a new tip replaces the previous one. The shake replays on
	 * each call.
	 */
	private void showErrTip(int resId) {
		tvErr.setText(resId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}

	private void cleanErrTip() {
		tvErr.setVisibility(View.GONE);
	}

	/**
	 * These values only select a field in setEditErr; any other value changes nothing.
	 */
	private static final int TC_USERNAME = 0, TC_VERIFY = 3;

	/**
	 * The left icon is set again on every call because this call replaces all four drawables. The
	 * right side gets the error icon, or null to clear it.
	 */
	private void setEditErr(int type, boolean err) {
		Drawable dr = null;
		switch (type) {
		case TC_USERNAME:
			dr = err ? getResources().getDrawable(R.mipmap.status_error) : null;
			editBindingMobile.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.mipmap.ic_32_phone), null, dr,
					null);
			break;
		case TC_VERIFY:
			dr = err ? getResources().getDrawable(R.mipmap.status_error) : null;
			editVerify.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.mipmap.ic_verify), null, dr, null);
			break;
		default:
			break;
		}

	}

	/**
	 * Any running counter is cancelled first, so a new code restarts the lock from the full
	 * LoginActivity.VERIFY_INTERVAL, with one tick per 1000 ms.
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
	 * Unlike letting the counter finish, this restores the original button label rather than the
	 * retry label.
	 */
	private void stopTimeCounter() {
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.stop();
			mVerifyTimeCounter = null;
		}
	}

	/**
	 * The cases match the action numbers passed to viewAction by this view.
	 */
	@Override
	public void response(int iaction, ResponseBean responseBean) {
		switch (iaction) {
		case 10038:
			onVerifyGet(responseBean);
			break;
		// On success the locally stored number is updated to the saved one and the activity
		// finishes. The server message is toasted on success and on failure. The guard is reset
		// even when the bean is null.
		case 10103:
			ProgressDialogHelp.dismissProgressDialog();
			if (responseBean != null) {
				if (responseBean.isSuccess()) {
					// 修改本地存取的手机号
					UserInfoDP.getUserInfo().bindingMobile = mUpdateBindingMobile;
					mModifyBindingActivity.finish();
				}
				ToastUtil.displayToast(responseBean.message);
			}
			mBindingMobile = false;
			break;
		// On success the local number is cleared and the bind form is shown in place of the unbind
		// panel.
		case 10104:
			ProgressDialogHelp.dismissProgressDialog();
			if (responseBean != null) {
				if (responseBean.isSuccess()) {
					// 修改本地存取的手机号
					UserInfoDP.getUserInfo().bindingMobile = "";
					showBindingView();
				}
				ToastUtil.displayToast(responseBean.message);
			}
			mUnBindingMobile = false;
			break;
		default:
			break;
		}
	}

	/**
	 * The title follows mIsUnBinding. Its click listener finishes the owning activity.
	 */
	@Override
	protected void setTitle() {
		int titleStr = R.string.txt_no_binding_mobile;
		if (mIsUnBinding) {
			titleStr = R.string.txt_have_binding_mobile;
		}
		setTitleWithoutButton(StringHelp.getResourcesString(titleStr), true, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mModifyBindingActivity.finish();
					}
				});
	}

	/**
	 * Disables the code button for the length of the countdown and writes the remaining seconds on
	 * it.
	 */
	private class VerifyTimeCounter extends CountDownTimer {
		public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetVerify.setEnabled(false);
			btnGetVerify.setText(getResources().getString(
					R.string.get_verify_tick, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			btnGetVerify.setEnabled(true);
			btnGetVerify.setText(R.string.get_verify_retry);
		}

		private void stop() {
			btnGetVerify.setEnabled(true);
			btnGetVerify.setText(R.string.get_verify);
			this.cancel();
		}
	}

	/**
	 * Stopping the counter here keeps later ticks from changing the button after the view is
	 * cleared.
	 */
	@Override
	public void clear() {
		super.clear();
		stopTimeCounter();
	}

}
