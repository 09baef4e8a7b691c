/*
 * Resolves the order-detail screen's views into the target's fields and connects two buttons to
 * its single onClick(View) handler, which tells them apart by the clicked view's id. The logistics
 * button is both stored and given a listener, while the back button only gets a listener. unbind
 * nulls the eight stored fields so none outlives the layout.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class OrderInfoActivity$$ViewBinder<T extends OrderInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_order_info_tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.activity_order_info_tv_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.activity_order_info_user_pic, "field 'mUserPic'");
    target.mUserPic = finder.castView(view, R.id.activity_order_info_user_pic, "field 'mUserPic'");
    view = finder.findRequiredView(source, R.id.activity_order_info_tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.activity_order_info_tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.activity_order_info_tv_user_phone, "field 'mTvUserPhone'");
    target.mTvUserPhone = finder.castView(view, R.id.activity_order_info_tv_user_phone, "field 'mTvUserPhone'");
    view = finder.findRequiredView(source, R.id.activity_order_info_tv_user_address, "field 'mTvUserAddress'");
    target.mTvUserAddress = finder.castView(view, R.id.activity_order_info_tv_user_address, "field 'mTvUserAddress'");
    view = finder.findRequiredView(source, R.id.activity_order_info_order_number, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.activity_order_info_order_number, "field 'mTvOrderNumber'");
    // The description names both the field and the method, so a lookup failure for this id points
    // at both of its uses.
    view = finder.findRequiredView(source, R.id.activity_order_info_btn_logistics, "field 'mBtnLogistics' and method 'onClick'");
    target.mBtnLogistics = finder.castView(view, R.id.activity_order_info_btn_logistics, "field 'mBtnLogistics'");
    // ButterKnife's debouncing wrapper filters quick repeated taps before they reach
    // target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked view; onClick switches on its id to choose between opening logistics
          // and closing.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_order_info_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.activity_order_info_lv, "field 'mLv'");
    // The back button shares the same handler as logistics but is not kept in a field.
    view = finder.findRequiredView(source, R.id.activity_order_info_btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the stored views; the back button was never assigned to a field.
   */
  @Override public void unbind(T target) {
    target.mTvState = null;
    target.mUserPic = null;
    target.mTvUserName = null;
    target.mTvUserPhone = null;
    target.mTvUserAddress = null;
    target.mTvOrderNumber = null;
    target.mBtnLogistics = null;
    target.mLv = null;
  }
}
