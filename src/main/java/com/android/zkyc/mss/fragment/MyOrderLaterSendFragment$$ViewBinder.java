/*
 * Generated view binder for the ship-later order fragment. It fills the list and the two box
 * fields by id and routes clicks on the to-mango button to the fragment's onClick, while unbind
 * nulls only the three view fields.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class MyOrderLaterSendFragment$$ViewBinder<T extends MyOrderLaterSendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_send_lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.fragment_my_order_later_send_lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_send_box_normal, "field 'mBoxNormal'");
    target.mBoxNormal = (LinearLayout) finder.castView(view, R.id.fragment_my_order_later_send_box_normal, "field 'mBoxNormal'");
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_send_box_loading, "field 'mBoxLoading'");
    target.mBoxLoading = (LinearLayout) finder.castView(view, R.id.fragment_my_order_later_send_box_loading, "field 'mBoxLoading'");
    // The button has no field and is looked up only to attach the listener. A missing id still
    // fails, reporting the quoted method name.
    view = (View) finder.findRequiredView(source, R.id.fragment_my_order_later_send_btn_to_mango, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a second click that is posted before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mBoxNormal = null;
    target.mBoxLoading = null;
  }
}
