/*
 * Connects MainActivity's pager, four tab icons and four tab labels to its fields, and routes taps
 * on the four tab buttons to the activity's single onClick. bind looks up each id in source, casts
 * it and assigns the package-visible field directly; unbind clears the nine fields it set.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.zkyc.mss.widget.NoScrollViewPager;
import com.minolio.mss.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when an id is
    // missing, so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.activity_main_vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.activity_main_vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.activity_main_img_home, "field 'mImgHome'");
    target.mImgHome = finder.castView(view, R.id.activity_main_img_home, "field 'mImgHome'");
    view = finder.findRequiredView(source, R.id.activity_main_tv_home, "field 'mTvHome'");
    target.mTvHome = finder.castView(view, R.id.activity_main_tv_home, "field 'mTvHome'");
    view = finder.findRequiredView(source, R.id.activity_main_img_friends, "field 'mImgFriends'");
    target.mImgFriends = finder.castView(view, R.id.activity_main_img_friends, "field 'mImgFriends'");
    view = finder.findRequiredView(source, R.id.activity_main_tv_friends, "field 'mTvFriends'");
    target.mTvFriends = finder.castView(view, R.id.activity_main_tv_friends, "field 'mTvFriends'");
    view = finder.findRequiredView(source, R.id.activity_main_img_mangou, "field 'mImgMangou'");
    target.mImgMangou = finder.castView(view, R.id.activity_main_img_mangou, "field 'mImgMangou'");
    view = finder.findRequiredView(source, R.id.activity_main_tv_mangou, "field 'mTvMangou'");
    target.mTvMangou = finder.castView(view, R.id.activity_main_tv_mangou, "field 'mTvMangou'");
    view = finder.findRequiredView(source, R.id.activity_main_img_me, "field 'mImgMe'");
    target.mImgMe = finder.castView(view, R.id.activity_main_img_me, "field 'mImgMe'");
    view = finder.findRequiredView(source, R.id.activity_main_tv_me, "field 'mTvMe'");
    target.mTvMe = finder.castView(view, R.id.activity_main_tv_me, "field 'mTvMe'");
    // The tab buttons are looked up only to attach listeners and are not kept in fields, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.activity_main_btn_home, "method 'onClick'");
    // Each of the four listeners passes the tapped view through, so onClick tells the tabs apart
    // by view id; the debouncing wrapper suppresses rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main_btn_friends, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main_btn_mangou, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main_btn_me, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners installed on the four tab buttons stay on
    // those views.
    target.mVp = null;
    target.mImgHome = null;
    target.mTvHome = null;
    target.mImgFriends = null;
    target.mTvFriends = null;
    target.mImgMangou = null;
    target.mTvMangou = null;
    target.mImgMe = null;
    target.mTvMe = null;
  }
}
