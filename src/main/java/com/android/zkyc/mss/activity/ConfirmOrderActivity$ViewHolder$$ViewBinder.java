/*
 * Fills the five fields of ConfirmOrderActivity.ViewHolder from the header view of the order list.
 * bind looks up each required id in the source and casts the view to the field's type, and unbind
 * sets those fields back to null. The source is the inflated header view that the holder's
 * constructor hands to ButterKnife.bind.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class ConfirmOrderActivity$ViewHolder$$ViewBinder<T extends ConfirmOrderActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_confirm_order_user_pic, "field 'mUserPic'");
    target.mUserPic = finder.castView(view, R.id.activity_confirm_order_user_pic, "field 'mUserPic'");
    view = finder.findRequiredView(source, R.id.activity_confirm_order_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.activity_confirm_order_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.activity_confirm_order_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.activity_confirm_order_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.activity_confirm_order_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.activity_confirm_order_address, "field 'mTvAddress'");
    // The change-address control is looked up like the text views. The activity attaches its click
    // listener to it later, so binding has to succeed first.
    view = finder.findRequiredView(source, R.id.activity_confirm_order_btn_change_address, "field 'mBtnChangeAddress'");
    target.mBtnChangeAddress = finder.castView(view, R.id.activity_confirm_order_btn_change_address, "field 'mBtnChangeAddress'");
  }

  @Override public void unbind(T target) {
    target.mUserPic = null;
    target.mTvUserName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mBtnChangeAddress = null;
  }
}
