/*
 * Binds the tab strip and pager fields of MainTabHomeFragment to views in the given source, and
 * nulls them on unbind. Each lookup uses findRequiredView, so a missing id fails the bind with the
 * quoted field name rather than leaving a null field.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class MainTabHomeFragment$$ViewBinder<T extends com.android.zkyc.mss.fragment.MainTabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_main_tab_home_sliding_tab_layout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.fragment_main_tab_home_sliding_tab_layout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.fragment_main_tab_home_vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.fragment_main_tab_home_vp, "field 'mVp'");
  }

  @Override public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.mVp = null;
  }
}
