/*
 * Binds the all-orders fragment's list and its two state boxes by resource id, and clears those
 * three fields on unbind. It has no click bindings; the fragment sets its own item listener.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class MyOrderAllFragment$$ViewBinder<T extends MyOrderAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_my_order_all_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.fragment_my_order_all_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.fragment_my_order_all_box_normal, "field 'mBoxNormal'");
    target.mBoxNormal = finder.castView(view, R.id.fragment_my_order_all_box_normal, "field 'mBoxNormal'");
    view = finder.findRequiredView(source, R.id.fragment_my_order_all_box_loading, "field 'mBoxLoading'");
    target.mBoxLoading = finder.castView(view, R.id.fragment_my_order_all_box_loading, "field 'mBoxLoading'");
  }

  /**
   * A null mLv after this is what the fragment's handler checks to skip late results.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mBoxNormal = null;
    target.mBoxLoading = null;
  }
}
