/*
 * Finds the picture pager and the two page-counter labels in the view tree and stores them in the
 * target. unbind sets the same three fields back to null. No click listeners are attached here.
 */
package com.android.zkyc.mss.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class PictureViewActivity$$ViewBinder<T extends PictureViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_picture_view_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.activity_picture_view_viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.activity_picture_view_tv_current_page, "field 'mTvCurrentPage'");
    target.mTvCurrentPage = finder.castView(view, R.id.activity_picture_view_tv_current_page, "field 'mTvCurrentPage'");
    view = finder.findRequiredView(source, R.id.activity_picture_view_tv_count_page, "field 'mTvCountPage'");
    target.mTvCountPage = finder.castView(view, R.id.activity_picture_view_tv_count_page, "field 'mTvCountPage'");
  }

  /**
   * Clears only views; the activity's fragment list and adapter are left as they are.
   */
  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mTvCurrentPage = null;
    target.mTvCountPage = null;
  }
}
