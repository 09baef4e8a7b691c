/*
 * Binds the eighteen child views of one order row into an OrderListAdapter.ViewHolder, and can
 * clear them again. bind looks up each resource id under the given source view, casts the view to
 * the type of the matching holder field and stores it. unbind nulls the same eighteen fields in
 * the same order. The quoted field names serve only to label the exception that is thrown when a
 * view is missing or has the wrong type. ButterKnife.bind, called in the holder's constructor, is
 * what invokes bind, so every field is set before the adapter reads it.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

/**
 * T may be any ViewHolder subtype, and the binder assigns the holder's fields directly. Those
 * fields must therefore stay non-private and in this package, or these assignments cannot compile.
 */
public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view inflated from item_listview_order. Every lookup is required, so if any
   * id is absent the finder throws and binding stops, and the later fields stay unset. castView
   * returns each view as its field's declared type: the buttons come back as TextView and the
   * boxes as LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_listview_order_tv_number_no, "field 'mTvNumberNo'");
    target.mTvNumberNo = finder.castView(view, R.id.item_listview_order_tv_number_no, "field 'mTvNumberNo'");
    view = finder.findRequiredView(source, R.id.item_listview_order_tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.item_listview_order_tv_state, "field 'mTvState'");
    // mLv is the nested ListView that OrderListAdapter fills with the order's goods and then
    // resizes so that all of them show.
    view = finder.findRequiredView(source, R.id.item_listview_order_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.item_listview_order_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.item_listview_order_tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.item_listview_order_tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.item_listview_order_tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.item_listview_order_tv_total, "field 'mTvTotal'");
    view = finder.findRequiredView(source, R.id.item_listview_order_tv_email_money, "field 'mTvEmailMoney'");
    target.mTvEmailMoney = finder.castView(view, R.id.item_listview_order_tv_email_money, "field 'mTvEmailMoney'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_later_pay_cancel_order, "field 'mBtnCancelPayOrder'");
    target.mBtnCancelPayOrder = finder.castView(view, R.id.item_listview_order_btn_later_pay_cancel_order, "field 'mBtnCancelPayOrder'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_pay, "field 'mBtnPay'");
    target.mBtnPay = finder.castView(view, R.id.item_listview_order_btn_pay, "field 'mBtnPay'");
    // This box and the other box fields are the groups whose visibility OrderListAdapter switches
    // by order state. The buttons inside them get fresh click listeners on every getView.
    view = finder.findRequiredView(source, R.id.item_listview_order_box_later_pay, "field 'mBoxLaterPay'");
    target.mBoxLaterPay = finder.castView(view, R.id.item_listview_order_box_later_pay, "field 'mBoxLaterPay'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_logistics, "field 'mBtnLogistics'");
    target.mBtnLogistics = finder.castView(view, R.id.item_listview_order_btn_logistics, "field 'mBtnLogistics'");
    view = finder.findRequiredView(source, R.id.item_listview_order_box_later_send, "field 'mBoxLaterSend'");
    target.mBoxLaterSend = finder.castView(view, R.id.item_listview_order_box_later_send, "field 'mBoxLaterSend'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_comment_one, "field 'mBtnCommentOne'");
    target.mBtnCommentOne = finder.castView(view, R.id.item_listview_order_btn_comment_one, "field 'mBtnCommentOne'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_comment_two, "field 'mBtnCommentTwo'");
    target.mBtnCommentTwo = finder.castView(view, R.id.item_listview_order_btn_comment_two, "field 'mBtnCommentTwo'");
    view = finder.findRequiredView(source, R.id.item_listview_order_box_order_done, "field 'mBoxOrderDone'");
    target.mBoxOrderDone = finder.castView(view, R.id.item_listview_order_box_order_done, "field 'mBoxOrderDone'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_cancel_after_service, "field 'mBtnCancelAfterService'");
    target.mBtnCancelAfterService = finder.castView(view, R.id.item_listview_order_btn_cancel_after_service, "field 'mBtnCancelAfterService'");
    view = finder.findRequiredView(source, R.id.item_listview_order_box_after_service, "field 'mBoxAfterService'");
    target.mBoxAfterService = finder.castView(view, R.id.item_listview_order_box_after_service, "field 'mBoxAfterService'");
    view = finder.findRequiredView(source, R.id.item_listview_order_btn_failure_cancel_order, "field 'mBtnCancelFailureOrder'");
    target.mBtnCancelFailureOrder = finder.castView(view, R.id.item_listview_order_btn_failure_cancel_order, "field 'mBtnCancelFailureOrder'");
    view = finder.findRequiredView(source, R.id.item_listview_order_box_failure, "field 'mBoxFailure'");
    target.mBoxFailure = finder.castView(view, R.id.item_listview_order_box_failure, "field 'mBoxFailure'");
  }

  /**
   * Drops every reference set by bind, so the holder no longer points at the row's views. The
   * views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.mTvNumberNo = null;
    target.mTvState = null;
    target.mLv = null;
    target.mTvCount = null;
    target.mTvTotal = null;
    target.mTvEmailMoney = null;
    target.mBtnCancelPayOrder = null;
    target.mBtnPay = null;
    target.mBoxLaterPay = null;
    target.mBtnLogistics = null;
    target.mBoxLaterSend = null;
    target.mBtnCommentOne = null;
    target.mBtnCommentTwo = null;
    target.mBoxOrderDone = null;
    target.mBtnCancelAfterService = null;
    target.mBoxAfterService = null;
    target.mBtnCancelFailureOrder = null;
    target.mBoxFailure = null;
  }
}
