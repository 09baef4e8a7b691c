/*
 * Generated view binder that fills the three view fields of the pay-later order fragment from its
 * inflated layout and clears them again. bind looks up each view by id and casts it to the field's
 * type, and unbind sets the same fields back to null.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class MyOrderLaterPayFragment$$ViewBinder<T extends MyOrderLaterPayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if the id is absent, and castView fails the
   * same way if the view is not of the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_pay_lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.fragment_my_order_later_pay_lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_pay_box_normal, "field 'mBoxNormal'");
    target.mBoxNormal = (LinearLayout) finder.castView(view, R.id.fragment_my_order_later_pay_box_normal, "field 'mBoxNormal'");
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_pay_box_loading, "field 'mBoxLoading'");
    target.mBoxLoading = (LinearLayout) finder.castView(view, R.id.fragment_my_order_later_pay_box_loading, "field 'mBoxLoading'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mBoxNormal = null;
    target.mBoxLoading = null;
  }
}
