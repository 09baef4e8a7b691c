/*
 * ButterKnife binder that wires the seven row views of the after-service item layout into
 * OrderAfterServiceAdapter.ViewHolder, reached through ButterKnife.bind in that holder's
 * constructor. bind finds each id with findRequiredView, which reports the quoted field name if
 * the view is absent, then castView checks its type. unbind nulls every field it set.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class OrderAfterServiceAdapter$ViewHolder$$ViewBinder<T extends OrderAfterServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_img, "field 'mImg'");
    target.mImg = (ImageView) finder.castView(view, R.id.item_listview_order_after_service_img, "field 'mImg'");
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.item_listview_order_after_service_tv_name, "field 'mTvName'");
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_tv_pay_price, "field 'mTvPayPrice'");
    target.mTvPayPrice = (TextView) finder.castView(view, R.id.item_listview_order_after_service_tv_pay_price, "field 'mTvPayPrice'");
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_tv_old_price, "field 'mTvOldPrice'");
    target.mTvOldPrice = (TextView) finder.castView(view, R.id.item_listview_order_after_service_tv_old_price, "field 'mTvOldPrice'");
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_tv_count, "field 'mTvCount'");
    target.mTvCount = (TextView) finder.castView(view, R.id.item_listview_order_after_service_tv_count, "field 'mTvCount'");
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_tv_state, "field 'mTvState'");
    target.mTvState = (TextView) finder.castView(view, R.id.item_listview_order_after_service_tv_state, "field 'mTvState'");
    view = (View) finder.findRequiredView(source, R.id.item_listview_order_after_service_btn_cancel, "field 'mBtnCancel'");
    // The cancel control is bound as a TextView, so the layout view must be a TextView or a
    // subclass.
    target.mBtnCancel = (TextView) finder.castView(view, R.id.item_listview_order_after_service_btn_cancel, "field 'mBtnCancel'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row views; they stay null until
    // bind runs again.
    target.mImg = null;
    target.mTvName = null;
    target.mTvPayPrice = null;
    target.mTvOldPrice = null;
    target.mTvCount = null;
    target.mTvState = null;
    target.mBtnCancel = null;
  }
}
