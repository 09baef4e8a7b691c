/*
 * Image-captcha widget: it inflates a layout with an input field, a code image, a change link, a
 * progress view and a tips line. Tapping the change link runs getVerifyCode, which shows the
 * progress view. It then fetches either through the host's ICallBack or through GetVerifyCodeTask,
 * and both paths end in getVerifyComplete. That method decodes the returned image and keeps the
 * ImageVerification, which isVerificationSucess later checks the typed code against.
 * mGettingVerify blocks overlapping fetches until getVerifyComplete runs.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.common.util.ImageUtil;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class CustomImageVerificationView extends LinearLayout {
	private ImageView mImgVerification;
	private TextView mChangeVerification;
	public EditText mEdtVerify;
	private View mVerifyProgressView;
	/**
	 * "0" means no code is required, so isVerificationSucess passes at once; only a type-1
	 * response in getVerifyComplete changes this value.
	 */
	private String mNeedVerifyCode = "0"; // 是否需要验证码
	/**
	 * Set in getVerifyCode and cleared only in getVerifyComplete, so a second tap while a fetch is
	 * pending is ignored.
	 */
	private boolean mGettingVerify;
	/**
	 * The last verification whose image was shown; isVerificationSucess checks typed input against
	 * it.
	 */
	private ImageVerification mImageVerification; // 保存验证码
	private String mTipsType;
	private TextView mTextViewTips;
	private ICallBack mICallBack = null;
	/**
	 * Becomes true only after a type-1 response whose isNeed is not "0"; a null or failed response
	 * sets it back to false.
	 */
	private boolean mIsNeedVerification = false;
	
	public CustomImageVerificationView(Context context) {
		this(context, null);
	}

	public CustomImageVerificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The layout is inflated without a parent and then added full width and content height.
		View myView = mInflater.inflate(R.layout.image_verification_view, null); 
		addView(myView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// findViews must run before setListeners, because the listeners are attached to the views
		// it looks up.
		findViews();
		setListeners();
		
	}
	
	public void setCallBack(ICallBack mICallBack){
		this.mICallBack = mICallBack;
	}
	
	public boolean getIsNeedVerification(){
		return this.mIsNeedVerification;
	}
	
	public void setVerifyLayoutBackgroud(int resId){
		findViewById(R.id.linear_layout_verification).setBackgroundResource(resId);
	}
	
	public void setTipsVisible(boolean flag){
		if(flag){
			mTextViewTips.setVisibility(View.VISIBLE);
		}else{
			mTextViewTips.setVisibility(View.GONE);
		}
	}
	
	private void findViews() {
		mTextViewTips = (TextView)findViewById(R.id.textview_verify_tips);
		mEdtVerify = (EditText) findViewById(R.id.image_verification_edit);
		mImgVerification = (ImageView) findViewById(R.id.img_consume_verification);
		mChangeVerification = (TextView) findViewById(R.id.get_consume_verification);
		mVerifyProgressView = findViewById(R.id.verification_progressBar);
	}

	private void setListeners() {
		mEdtVerify.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verifyCode = mEdtVerify.getText().toString();
				// Checks only on focus loss: empty input gives a toast and the error icon, and
				// non-empty input clears the icon and restores the text color.
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.toast_verifycode_empty);
						setEditErr(true);
					} else {
						setEditErr(false);
						mEdtVerify.setTextColor(getResources().getColor(
								R.color.edittext_color));
					}
				}
			}
		});

		mChangeVerification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});
	}
	
	private void getVerifyCode() {
		if (!mGettingVerify) {
			mGettingVerify = true;
			mVerifyProgressView.setVisibility(View.VISIBLE);
			mImgVerification.setVisibility(View.GONE);
			if(mICallBack != null){
				// With a host callback, the host must fetch and then call getVerifyComplete
				// itself, or mGettingVerify stays true and later taps do nothing.
				mICallBack.viewAction(10045, null);
			}else{
				new GetVerifyCodeTask()
				.execute();
			}
		}
	}
	
	/**
	 * With type 0 the image is shown whenever the result is available. Type 1 also stores tipsType
	 * and isNeed, and shows the image only when isNeed is "1". For example, type 1 with isNeed "0"
	 * leaves the old image in place but still counts as success.
	 */
	public void getVerifyComplete(int type, ResponseBean responseBean) {
		mGettingVerify = false;
		mVerifyProgressView.setVisibility(View.GONE);
		mImgVerification.setVisibility(View.VISIBLE);
		if(responseBean == null){
			mIsNeedVerification = false;
		}else{
			boolean isSuccess = false;
			if (responseBean.isSuccess()) {
				ImageVerification verification = (ImageVerification) responseBean.result;
				if (verification != null) {
					boolean canShow = false;
					switch (type) {
					case 0:
						canShow = verification.isAvailable();
						break;
					case 1:
						mTipsType = verification.tipsType;
						mNeedVerifyCode = verification.isNeed;
						if("0".equals(verification.isNeed)){
							mIsNeedVerification = false;
						}else{
							mIsNeedVerification = true;
						}
						canShow = "1"
								.equals(verification.isNeed)
								&& verification.isAvailable();
					default:
						break;
					}
					// Any non-null result counts as success here, even when canShow is false.
					isSuccess = true;
					if (canShow) {
						setTipsVisible("2".equals(mTipsType));
						Bitmap btimap = ImageUtil.decodeBase64(verification.img);
						mImgVerification.setImageBitmap(btimap);
						mImageVerification = verification;
					}
				} 
			}
			// On failure, errorCode 0 turns the image into a tap-to-reload button; any other code
			// only toasts the server message, if there is one.
			if(!isSuccess){
				mIsNeedVerification =  false;
				if (responseBean.errorCode == 0) {
					mImgVerification.setImageResource(R.mipmap.verification_reload);
					mImgVerification.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener is removed before refetching, so repeated taps cannot
							// start extra fetches; the reload image is then cleared.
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
	}

	private void showErrTip(int id) {
		ToastUtil.displayToast(id);
	}

	private void setEditErr(boolean isErr) {
		mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.mipmap.ic_other_verify), null,
				(isErr ? getResources().getDrawable(R.mipmap.status_error)
						: null), null);
	}
	
	/**
	 * Returns true when no code is required or when the typed code matches a stored, available
	 * verification. A wrong code shows a toast and fetches a fresh image, and the method returns
	 * false.
	 */
	public boolean isVerificationSucess(){
		boolean isSucess = false;
		if ("0".equals(mNeedVerifyCode)) {
			isSucess = true;
		} else {
			String verifyCode = mEdtVerify.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				showErrTip(R.string.toast_verifycode_empty);
				if (TextUtils.isEmpty(verifyCode)) {
					setEditErr(true);
				}
			} else {
				if (mImageVerification != null
						&& mImageVerification.isAvailable()
						&& mImageVerification.verify(verifyCode)) {
					isSucess = true;
				} else {
					showErrTip(R.string.txt_verification_code_error_tips);
					getVerifyCode();
				}
			}
		}
		return isSucess;
	}
	
	/**
	 * Fetches through LoginBiz off the main thread and reports back as type 0, which shows the
	 * image whenever it is available.
	 */
	class GetVerifyCodeTask extends AsyncTask<Integer, Integer, ResponseBean<ImageVerification>>{

		@Override
		protected ResponseBean<ImageVerification> doInBackground(Integer... params) {
			LoginBiz loginBiz = new LoginBiz();
			return loginBiz.getImageVerification();
		}
		
		@Override
		protected void onPostExecute(ResponseBean<ImageVerification> result) {
			getVerifyComplete(0, result);
		}
	}
}
