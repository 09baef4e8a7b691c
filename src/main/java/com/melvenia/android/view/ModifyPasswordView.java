/*
 * A password-change screen built on BaseView: the constructor reads the cached user info and loads
 * a shake animation, findViews shows the mobile number and may prefill the old password, and
 * setListensers attaches focus-loss checks to the three fields plus a submit handler. Submitting
 * checks for empty fields, a minimum length of six and matching new and confirm entries, then
 * passes the old and new passwords to iCallBack as action 10096. response handles that same action
 * id: it closes the activity on success, shows the server message or a fallback toast, and clears
 * isModifying so the button works again.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.ModifyPasswordActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class ModifyPasswordView extends BaseView{

	private UserInfo userInfo = null;
	private TextView tvMobileNum = null;//手机号码
	private EditText edOldPass = null;//旧密码输入框
	private EditText edNewPass = null;//新密码输入框
	private EditText edTwicePass = null;//再次输入密码输入框
	private Button btnSure = null;
	private TextView tvErr;
	/**
	 * Stays empty when UserInfoDP has no cached user, and in that case nothing is written to
	 * tvMobileNum.
	 */
	private String mobileNum = "";
	private String userPassword = "";//未登录状态修改密码时需要的手机号码对应的密码

	private InputMethodManager imm = null;
	/**
	 * Set true just before the request is dispatched and reset only in response for action 10096;
	 * while it is true, further taps on the button only show a toast.
	 */
	private boolean isModifying = false;//是否正在修改
	private ModifyPasswordActivity mModifyPasswordActivity;
	private Animation shake;

	public ModifyPasswordView(Context mContext, ICallBack iCallBack,ModifyPasswordActivity modifyPasswordActivity) {
		super(mContext, iCallBack);
		this.mModifyPasswordActivity = modifyPasswordActivity;
		// Used to hide the soft keyboard both on the title-bar back action and before submitting.
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		userInfo = UserInfoDP.getUserInfo();
		//若已登录
		if (userInfo != null) {
			mobileNum = userInfo.mobileNum;
		}
		// The same Animation instance is restarted on tvErr every time showErrTip runs.
		shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
	}
	
	/**
      * 设置未登录状态修改密码时需要手机号,密码接口需要
      */
	public void  setQuickRegisterUserPwd(String pwd){
		// This value only reaches the screen if it is set before findViews runs, because findViews
		// copies it into the old-password field only when it is non-empty.
		this.userPassword = pwd;
	}
	  
	@Override
	protected View.OnClickListener getReloadListener() {
		return null;
	}
	
	@Override 
	protected void setTitle() {
		setTitleWithoutButton("修改密码", true, -1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The window token is taken from edOldPass, so findViews must already have run
				// before this click can be handled.
				imm.hideSoftInputFromWindow(edOldPass.getWindowToken(), 0);
				mModifyPasswordActivity.finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_password_view;
	}

	@Override
	protected void findViews() {
		tvMobileNum = (TextView) findViewById(R.id.tvMobileNum);
		
		// When there is no cached user, the layout's own text for the mobile number is left as it
		// is.
		if (userInfo != null) {
			tvMobileNum.setText(mobileNum);
		}
		
		edOldPass = (EditText) findViewById(R.id.edOldPassword);
		if (!TextUtils.isEmpty(userPassword)) {
			edOldPass.setText(userPassword);
		}
		edNewPass = (EditText) findViewById(R.id.edNewPassword);
		edTwicePass = (EditText) findViewById(R.id.edTwicePassword);
		
		edOldPass = (EditText) findViewById(R.id.edOldPassword);
		edNewPass = (EditText) findViewById(R.id.edNewPassword);
		edTwicePass = (EditText) findViewById(R.id.edTwicePassword);

		btnSure = (Button) findViewById(R.id.btnSure);
		tvErr = (TextView)findViewById(R.id.err_tip);
	}

	@Override
	protected void setListensers() {
		edOldPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each focus listener validates only when its field loses focus. An empty entry
				// sets the error icon but leaves the text colour unchanged, while a short entry
				// also switches to the tip colour.
				String pwd = edOldPass.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(pwd)){
						showErrTip(R.string.toast_password_empty);
						setEditErr(0, true);
						return;
					}
					if(pwd.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(0, true);
						edOldPass.setTextColor(getResources().getColor(R.color.tip_color));
						return;
					}

					cleanErrTip();
					setEditErr(0, false);
					// The normal colour is restored only on this passing path, so a field coloured
					// by an earlier failure stays coloured until it passes.
					edOldPass.setTextColor(getResources().getColor(R.color.edittext_color));
				}
			}
		});
		edNewPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = edNewPass.getText().toString();
				String pwdConfirm = edTwicePass.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(pwd)){
						showErrTip(R.string.toast_password_empty);
						setEditErr(1, true);
						return;
					}	
					if(pwd.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(1, true);
						edNewPass.setTextColor(getResources().getColor(R.color.tip_color));
						return;
					}
					// A mismatch is reported only while the confirm field does not report focus,
					// so moving from the new field into the confirm field does not flag a
					// confirmation that has not been typed yet.
					if(!pwd.equals(pwdConfirm) && !edTwicePass.isFocused()){
						showErrTip(R.string.toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						edNewPass.setTextColor(getResources().getColor(R.color.tip_color));
						edTwicePass.setTextColor(getResources().getColor(R.color.tip_color));
						return;
					}
					cleanErrTip();
					setEditErr(1, false);
					edNewPass.setTextColor(getResources().getColor(R.color.edittext_color));
					// The confirm field's error is cleared only when both entries match. For
					// example, new "abcdef" with confirm "abcdeg" clears only the new field's
					// marker.
					if(pwd.equals(pwdConfirm)){
						setEditErr(2, false);
						edTwicePass.setTextColor(getResources().getColor(R.color.edittext_color));
					}
				}
			}
		});
		edTwicePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = edNewPass.getText().toString();
				String pwdConfirm = edTwicePass.getText().toString();
				if(!hasFocus){
					if(TextUtils.isEmpty(pwdConfirm)){
						showErrTip(R.string.toast_password_empty);
						setEditErr(2, true);
						return;
					}
					if(pwdConfirm.length()<6){
						showErrTip(R.string.toast_password_less);
						setEditErr(2, true);
						edTwicePass.setTextColor(getResources().getColor(R.color.tip_color));
						return;
					}
					// This mirrors the new-password check: the mismatch is skipped while the
					// new-password field reports focus, and both markers are cleared only when the
					// entries are equal.
					if(!pwdConfirm.equals(pwd) && !edNewPass.isFocused()){
						showErrTip(R.string.toast_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
						edNewPass.setTextColor(getResources().getColor(R.color.tip_color));
						edTwicePass.setTextColor(getResources().getColor(R.color.tip_color));
						return;
					}
					cleanErrTip();
					setEditErr(2, false);
					edTwicePass.setTextColor(getResources().getColor(R.color.edittext_color));
					if(pwdConfirm.equals(pwd)){
						setEditErr(1, false);
						edNewPass.setTextColor(getResources().getColor(R.color.edittext_color));
					}
				}
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isModifying){
					ToastUtil.displayToast("正在修改");
					return;
				}
				String oldPassStr = edOldPass.getText().toString();
				String newPassStr = edNewPass.getText().toString();
				String twicePassStr = edTwicePass.getText().toString();
				// Every empty field is marked in one pass instead of stopping at the first one.
				if(TextUtils.isEmpty(oldPassStr)||TextUtils.isEmpty(newPassStr)||TextUtils.isEmpty(twicePassStr)){
					showErrTip(R.string.toast_passwords_empty);
					if(TextUtils.isEmpty(oldPassStr)){
						setEditErr(0, true);
					}
					if(TextUtils.isEmpty(newPassStr)){
						setEditErr(1, true);
					}
					if(TextUtils.isEmpty(twicePassStr)){
						setEditErr(2, true);
					}
					return;
				}
				// The remaining checks stop at the first failure. The confirm entry needs no
				// separate length check, because it must equal the new entry, which is already at
				// least six characters long.
				if(oldPassStr.length()<6){
					showErrTip(R.string.toast_password_less);
					setEditErr(0, true);
					return;
				}
				if(newPassStr.length()<6){
					showErrTip(R.string.toast_password_less);
					setEditErr(1, true);
					return;
				}
				// Example: new "abcdef" with confirm "abcdeg" passes both length checks but fails
				// here, and both fields are marked.
				if(!newPassStr.equals(twicePassStr)){
					showErrTip(R.string.toast_new_password_different);
					setEditErr(1, true);
					setEditErr(2, true);
					return;
				}
				//隐藏软键盘
				imm.hideSoftInputFromWindow(btnSure.getWindowToken(), 0);
				
				isModifying = true;
				// Payload order is index 0 for the old password and index 1 for the new one. The
				// action id must match the case handled in response.
				iCallBack.viewAction(10096, new String[]{oldPassStr,newPassStr});
			}
		});
	}

	private void showErrTip(int resId){
		tvErr.setText(resId);
		tvErr.setVisibility(View.VISIBLE);
		// The error view is made visible before the animation starts, so the shake is seen each
		// time a tip is shown.
		tvErr.startAnimation(shake);
	}
	private void cleanErrTip(){
		// INVISIBLE rather than GONE keeps the tip's layout space, so the fields below do not
		// shift when the tip appears or disappears.
		tvErr.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * type 0, 1 and 2 select the old, new and confirm fields; any other value does nothing. The
	 * key icon is always set on the left, and the error icon goes on the right only when isErr is
	 * true.
	 */
	private void setEditErr(int type, boolean isErr){
		switch (type) {
		case 0:
			edOldPass.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key),
					null, 
					isErr?getResources().getDrawable(R.mipmap.status_error):null, 
					null);
			break;
		case 1:
			edNewPass.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key), 
					null, 
					isErr?getResources().getDrawable(R.mipmap.status_error):null, 
					null);
			break;
		case 2:
			edTwicePass.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_32_key), 
					null, 
					isErr?getResources().getDrawable(R.mipmap.status_error):null, 
					null);
			break;
		}
	}
	
	@Override
	public void response(int actionId, ResponseBean responseBean) {
		switch (actionId) {
		case 10096:
		// A null response is treated as a failure and gets the fixed retry toast. On a non-null
		// response the server message is shown whether or not the change succeeded.
		if (responseBean != null) {
				if (responseBean.isSuccess()) {
					mModifyPasswordActivity.finish();
				}
				
				if(responseBean.message != null){
		            ToastUtil.displayToast(responseBean.message);
					PrintLog.i("password", "responseBean.message :"+responseBean.message);
		        }
			}else{
				ToastUtil.displayToast("修改密码失败，请稍候重试");
			}
			// The flag is reset for every outcome of action 10096 so the user can submit again.
			isModifying = false;
			break;

		default:
			break;
		}
	}
	
}
