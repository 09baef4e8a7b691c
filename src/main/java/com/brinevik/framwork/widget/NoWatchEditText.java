/*
 * Keeps the most recently added TextWatcher so that setText can detach it during programmatic
 * updates and reattach it afterwards. Watchers added earlier are not tracked and still see those
 * updates.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class NoWatchEditText extends EditText {

	private TextWatcher mTextWatcher;
	public NoWatchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoWatchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoWatchEditText(Context context) {
		super(context);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
		mTextWatcher = watcher;
	}
	
	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		super.removeTextChangedListener(watcher);
		// Forgets the tracked watcher only when that same watcher is removed.
		if (watcher == mTextWatcher) {
			mTextWatcher = null;
		}
	}
	
	// The last added watcher is detached while text is set programmatically
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (mTextWatcher != null) {
			// Calls super directly, because the override would clear mTextWatcher and block
			// reattaching.
			super.removeTextChangedListener(mTextWatcher);
		}
		super.setText(text, type);
		if (mTextWatcher != null) {
			super.addTextChangedListener(mTextWatcher);
		}
	}

}
