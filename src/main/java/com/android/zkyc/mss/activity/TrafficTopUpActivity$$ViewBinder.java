/*
 * Connects the top-up activity's view fields to views in its layout and routes three buttons to
 * its onClick method. The bind method looks up each id in source, casts the view to the field's
 * type and assigns it, then attaches a debouncing click listener to each button. The unbind method
 * sets all thirteen view fields back to null. Both methods take the same target, so fields used
 * before bind or after unbind are null.
 */
package com.android.zkyc.mss.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

/**
 * ButterKnife.bind on the activity reaches this class through the $$ViewBinder suffix on the
 * target's class name. T is bounded by the activity, so bind can assign its package-visible fields
 * directly.
 */
public class TrafficTopUpActivity$$ViewBinder<T extends com.android.zkyc.mss.activity.TrafficTopUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the message names the quoted
    // field. A layout missing any of these ids therefore stops binding at that point. castView
    // likewise fails if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_et_number, "field 'mEtNumber'");
    target.mEtNumber = finder.castView(view, R.id.activity_traffic_top_up_et_number, "field 'mEtNumber'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_tv_phone_form, "field 'mTvPhoneForm'");
    target.mTvPhoneForm = finder.castView(view, R.id.activity_traffic_top_up_tv_phone_form, "field 'mTvPhoneForm'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_box_phone_message, "field 'mBoxPhoneMessage'");
    target.mBoxPhoneMessage = finder.castView(view, R.id.activity_traffic_top_up_box_phone_message, "field 'mBoxPhoneMessage'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_rcv, "field 'mRcv'");
    target.mRcv = finder.castView(view, R.id.activity_traffic_top_up_rcv, "field 'mRcv'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_msg_normal, "field 'mMsgNormal'");
    target.mMsgNormal = finder.castView(view, R.id.activity_traffic_top_up_msg_normal, "field 'mMsgNormal'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_msg_title, "field 'mMsgTitle'");
    target.mMsgTitle = finder.castView(view, R.id.activity_traffic_top_up_msg_title, "field 'mMsgTitle'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_tv_traffic_title, "field 'mTvTrafficTitle'");
    target.mTvTrafficTitle = finder.castView(view, R.id.activity_traffic_top_up_tv_traffic_title, "field 'mTvTrafficTitle'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_tv_traffic_nowPrice, "field 'mTvTrafficNowPrice'");
    target.mTvTrafficNowPrice = finder.castView(view, R.id.activity_traffic_top_up_tv_traffic_nowPrice, "field 'mTvTrafficNowPrice'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_tv_traffic_odlPrice, "field 'mTvTrafficOdlPrice'");
    target.mTvTrafficOdlPrice = finder.castView(view, R.id.activity_traffic_top_up_tv_traffic_odlPrice, "field 'mTvTrafficOdlPrice'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_tv_traffic_content, "field 'mTvTrafficContent'");
    target.mTvTrafficContent = finder.castView(view, R.id.activity_traffic_top_up_tv_traffic_content, "field 'mTvTrafficContent'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_msg_info, "field 'mMsgInfo'");
    target.mMsgInfo = finder.castView(view, R.id.activity_traffic_top_up_msg_info, "field 'mMsgInfo'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_msg_no_data, "field 'mMsgNoData'");
    target.mMsgNoData = finder.castView(view, R.id.activity_traffic_top_up_msg_no_data, "field 'mMsgNoData'");
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.activity_traffic_top_up_sv, "field 'mScrollView'");
    // The same local view variable is reused for the buttons. The back button and both pay buttons
    // all forward to the single target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_btn_back, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // one fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The listener wiring is the same as for the back button; only the looked-up id differs.
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_btn_pay_zhifubao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_traffic_top_up_btn_pay_weixin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind stay attached to
   * the views.
   */
  @Override
  public void unbind(T target) {
    target.mEtNumber = null;
    target.mTvPhoneForm = null;
    target.mBoxPhoneMessage = null;
    target.mRcv = null;
    target.mMsgNormal = null;
    target.mMsgTitle = null;
    target.mTvTrafficTitle = null;
    target.mTvTrafficNowPrice = null;
    target.mTvTrafficOdlPrice = null;
    target.mTvTrafficContent = null;
    target.mMsgInfo = null;
    target.mMsgNoData = null;
    target.mScrollView = null;
  }
}
