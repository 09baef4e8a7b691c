/*
 * Share sheet whose rows each forward a tap to one method of an ItemClick callback. onCreate
 * inflates dialog_share, finds the seven rows and makes this dialog the click listener of all of
 * them before setting the view. onClick tells the rows apart by view id. Only the cancel row
 * dismisses the dialog, so a callback that starts a share must close the dialog itself if that is
 * wanted.
 */
package com.android.zkyc.mss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.minolio.mss.R;

public class GoodsShareDialog extends Dialog implements View.OnClickListener {
    private LinearLayout mBtnWeixin, mBtnMessage, mBtnOther, mBtnWeibo, mBtnQQ, mBtnCancel, mBtnFriend;
    LayoutInflater inflater;
    private String shareUrl;
    private Bitmap iconBmp;
    /**
     * Set through setOnItemClick; while it is null, every share-row tap is ignored.
     */
    ItemClick mItemClick;

    public void setOnItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    public GoodsShareDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_share, null);
        initView(view);
        initEvent();
        // This call can come after the lookups because they search the inflated view directly
        // rather than the dialog window.
        setContentView(view);

    }

    private void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnFriend.setOnClickListener(this);
        mBtnWeixin.setOnClickListener(this);
        mBtnWeibo.setOnClickListener(this);
        mBtnQQ.setOnClickListener(this);
        mBtnMessage.setOnClickListener(this);
        mBtnOther.setOnClickListener(this);
    }

    private void initView(View view) {
        mBtnCancel = (LinearLayout) view.findViewById(R.id.dialog_share_cancel);
        mBtnFriend = (LinearLayout) view.findViewById(R.id.dialog_share_friend);
        mBtnWeixin = (LinearLayout) view.findViewById(R.id.dialog_share_weixin);
        mBtnWeibo = (LinearLayout) view.findViewById(R.id.dialog_share_weibo);
        mBtnQQ = (LinearLayout) view.findViewById(R.id.dialog_share_qq);
        mBtnMessage = (LinearLayout) view.findViewById(R.id.dialog_share_message);
        mBtnOther = (LinearLayout) view.findViewById(R.id.dialog_share_other);
    }

    @Override
    public void onClick(View v) {
        // Each case checks the callback for null on its own, so a missing callback disables only
        // the share rows, not cancel.
        switch (v.getId()) {
            case R.id.dialog_share_friend:
                if (mItemClick != null) {
                    mItemClick.friend();
                }
                break;
            case R.id.dialog_share_weixin:
                if (mItemClick != null) {
                    mItemClick.weixin();
                }
                break;
            case R.id.dialog_share_weibo:
                if (mItemClick != null) {
                    mItemClick.weibo();
                }
                break;
            case R.id.dialog_share_qq:
                if (mItemClick != null) {
                    mItemClick.qq();
                }
                break;
            case R.id.dialog_share_message:
                if (mItemClick != null) {
                    mItemClick.message();
                }
                break;
            case R.id.dialog_share_other:
                if (mItemClick != null) {
                    mItemClick.other();
                }
                break;
            // Cancel is the one row handled without the callback.
            case R.id.dialog_share_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One method per share row, matched by view id in onClick. None takes arguments, so the
     * implementation must already hold whatever it shares.
     */
    public interface ItemClick {
        void friend();

        void weixin();

        void weibo();

        void qq();

        void message();

        void other();
    }
}
