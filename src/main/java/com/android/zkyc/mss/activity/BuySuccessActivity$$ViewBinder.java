/*
 * Copies four views from the BuySuccessActivity layout into its bound fields by resource id, and
 * clears them again on unbind. findRequiredView fails with the quoted field description when an id
 * is absent, and castView fails with it when the view's type does not match the field.
 */
package com.android.zkyc.mss.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class BuySuccessActivity$$ViewBinder<T extends BuySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_buy_success_btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.activity_buy_success_btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.activity_buy_success_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.activity_buy_success_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.activity_buy_success_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.activity_buy_success_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.activity_buy_success_btn_go_to_order_activity, "field 'mBtnGoToOrderActivity'");
    target.mBtnGoToOrderActivity = finder.castView(view, R.id.activity_buy_success_btn_go_to_order_activity, "field 'mBtnGoToOrderActivity'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvPrice = null;
    target.mTvName = null;
    target.mBtnGoToOrderActivity = null;
  }
}
