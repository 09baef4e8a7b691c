/*
 * Connects the confirm-order screen's views to a ConfirmOrderActivity. bind looks up each of the
 * four views by resource id in the source and casts it to the field's type. unbind clears the same
 * four fields, so the activity stops holding them.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so binding breaks on a layout without this back button.
    view = finder.findRequiredView(source, R.id.activity_confirm_order_btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.activity_confirm_order_btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.activity_confirm_order_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.activity_confirm_order_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.activity_confirm_order_btn_pay_zhifubao, "field 'mBtnPayZhifubao'");
    target.mBtnPayZhifubao = finder.castView(view, R.id.activity_confirm_order_btn_pay_zhifubao, "field 'mBtnPayZhifubao'");
    view = finder.findRequiredView(source, R.id.activity_confirm_order_btn_pay_weixin, "field 'mBtnPayWeixin'");
    target.mBtnPayWeixin = finder.castView(view, R.id.activity_confirm_order_btn_pay_weixin, "field 'mBtnPayWeixin'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mLv = null;
    target.mBtnPayZhifubao = null;
    target.mBtnPayWeixin = null;
  }
}
