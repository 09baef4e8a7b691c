/*
 * Looks up the tab strip, pager and back button in the activity's view tree and stores the first
 * two in the target's fields. It also routes back-button taps to the target's onClick. unbind
 * clears the two stored fields so the activity keeps no views from a discarded layout.
 */
package com.android.zkyc.mss.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.zkyc.mss.widget.SlidingTabLayout;
import com.minolio.mss.R;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_my_order2_tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.activity_my_order2_tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.activity_my_order2_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.activity_my_order2_viewpager, "field 'mViewpager'");
    // The back button gets a listener but is not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_my_order2_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTab = null;
    target.mViewpager = null;
  }
}
