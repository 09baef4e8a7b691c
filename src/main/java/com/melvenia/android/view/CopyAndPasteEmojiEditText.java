/*
 * An EditText that sends the context-menu paste through EmojiUtil, so clipboard text is inserted
 * with its emoji spans rebuilt; every other menu item gets the normal EditText handling. The
 * clipboard is read on each menu call, and the converted text is inserted at the selection start.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melvenia.common.util.EmojiUtil;

public class CopyAndPasteEmojiEditText extends EditText {
    protected static final int ID_PASTE = android.R.id.paste;
    protected static final int ID_COPY = android.R.id.copy;

    protected static final int ID_CUT = android.R.id.cut;
    protected static final int ID_SELECT_ALL = android.R.id.selectAll;
    private CharSequence mText;
    // ClipboardManager
    private ClipboardManager clipboardManager;

    private Context mContext;

    public CopyAndPasteEmojiEditText(Context context) {
        super(context);
        this.mContext = context;
    }
    
    public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }
    
    public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

	@Override
    public boolean onTextContextMenuItem(int id) {
        // The clipboard is read for every menu item, although only paste uses it.
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        mText= clipboardManager.getText();  

        boolean consumed = false;
        switch (id) {
        case ID_PASTE:
            paste(mText);
            // Paste counts as handled even when the clipboard is empty; in that case nothing is
            // inserted and the default paste does not run.
            consumed = true;
            break;
        default:
            consumed = super.onTextContextMenuItem(id);
            break;
        }
        return consumed;
    }

    private void paste(CharSequence clipboard) {
        if (clipboard != null) {
            EmojiUtil emojiUtil = new EmojiUtil(mContext);

            CharSequence spannableString = emojiUtil.replaceStrInText(clipboard);
            //在光标处插入转换表情后的文本
            int cursor = getSelectionStart();
            // Inserts at the selection start without replacing the selected range. Example: with
            // "abc" and "b" selected, pasting "x" gives "axbc".
            getText().insert(cursor, spannableString);
        }
    }

    @Override
	protected boolean getDefaultEditable() {
		return super.getDefaultEditable();
	}

	@Override
	protected MovementMethod getDefaultMovementMethod() {
		return super.getDefaultMovementMethod();
	}
}
