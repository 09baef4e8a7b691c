/*
 * Builds a confirmation dialog for quick-login verification with a "do not prompt again" checkbox.
 * The two-argument constructor fills in the title, message, check text and buttons through
 * BaseDialog. The overridden setCheckListener and setNegativeButton substitute their own
 * listeners, which write the not-prompt preference through SharedPreferencesHelp.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;

public class QuickLoginVerifyDialog extends BaseDialog {

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
	private CustomDialog.OnDialogButtonClick negativeButtonListener = null;
	
	public QuickLoginVerifyDialog(Context context) {
		super(context);
		
	}

	/**
	 * Passes checkedChangeListener and negativeButtonListener, both null, but the overrides below
	 * replace whatever listener they get, so only positiveButtonListener comes from the caller.
	 */
	public QuickLoginVerifyDialog(Context context, CustomDialog.OnDialogButtonClick positiveButtonListener) {
		super(context);
		super.setTitle(R.string.dialog_title_confirm);
		super.setMessage(R.string.quick_login_verify_message);
		super.setCheckText(R.string.txt_btn_not_prompt);
		setCheckListener(checkedChangeListener);
		setNegativeButton(R.string.dialog_btn_cancel, negativeButtonListener);
		super.setPositiveButton(R.string.dialog_btn_allow, positiveButtonListener);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public CustomDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		// The listener argument is discarded: checking the box stores true as the
		// quick-login-verify not-prompt preference, and unchecking stores false.
		listener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesHelp.setQuickLoginVerifyIsNotPrompt(isChecked);
			}
		};
		return super.setCheckListener(listener);
	}
	
	@Override
	public CustomDialog setNegativeButton(int negativeButtonText,
			CustomDialog.OnDialogButtonClick listener) {
		// Replaces the argument: a cancel click always resets the not-prompt preference to false,
		// undoing a checked box.
		listener = new CustomDialog.OnDialogButtonClick() {
			
			@Override
			public void onClick(DialogInterface dialog, View v, int index) {
				SharedPreferencesHelp.setQuickLoginVerifyIsNotPrompt(false);
			}
		};
		return super.setNegativeButton(negativeButtonText, listener);
	}
	
	

}
