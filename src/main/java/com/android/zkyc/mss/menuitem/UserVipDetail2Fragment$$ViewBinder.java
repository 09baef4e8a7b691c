/*
 * Connects UserVipDetail2Fragment to its views. bind looks up title and info and casts them into
 * mTitle and mInfo. It routes clicks on tv_vip_renewal to onClick through a
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.android.zkyc.mss.menuitem;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class UserVipDetail2Fragment$$ViewBinder<T extends UserVipDetail2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.tv_vip_renewal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing the two fields lets the fragment's handler detect a destroyed view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mInfo = null;
  }
}
