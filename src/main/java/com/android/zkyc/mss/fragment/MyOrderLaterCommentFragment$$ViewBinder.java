/*
 * Binds the awaiting-review fragment's list and its two state boxes by resource id. It also sends
 * taps on the "to mango" button to the fragment's onClick through a debouncing listener. unbind
 * clears only the three view fields.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class MyOrderLaterCommentFragment$$ViewBinder<T extends MyOrderLaterCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the field from the quoted description.
    view = finder.findRequiredView(source, R.id.fragment_my_order_later_comment_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.fragment_my_order_later_comment_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.fragment_my_order_later_comment_box_normal, "field 'mBoxNormal'");
    target.mBoxNormal = finder.castView(view, R.id.fragment_my_order_later_comment_box_normal, "field 'mBoxNormal'");
    view = finder.findRequiredView(source, R.id.fragment_my_order_later_comment_box_loading, "field 'mBoxLoading'");
    target.mBoxLoading = finder.castView(view, R.id.fragment_my_order_later_comment_box_loading, "field 'mBoxLoading'");
    // The button is looked up only to attach the listener and is never stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fragment_my_order_later_comment_btn_to_mango, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick();
      }
    });
  }

  /**
   * The fragment's handler relies on mLv becoming null here to ignore results that arrive later.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mBoxNormal = null;
    target.mBoxLoading = null;
  }
}
