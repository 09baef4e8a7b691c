/*
 * Wires MakeCommentActivity's views for ButterKnife. bind looks up each view by its layout ID in
 * source, casts it and stores it in the matching package-visible field of the target. It then
 * gives the back and submit buttons click listeners that both call the target's onClick. unbind
 * clears the stored fields again, so it belongs after bind, and the target should not use those
 * fields once it has run.
 */
package com.android.zkyc.mss.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class MakeCommentActivity$$ViewBinder<T extends MakeCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when source has no view with that
    // ID, so every one of these views must exist in the layout; castView then casts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.activity_make_comment_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.activity_make_comment_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.activity_make_comment_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_tv_classify, "field 'mTvClassify'");
    target.mTvClassify = finder.castView(view, R.id.activity_make_comment_tv_classify, "field 'mTvClassify'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_tv_model, "field 'mTvModel'");
    target.mTvModel = finder.castView(view, R.id.activity_make_comment_tv_model, "field 'mTvModel'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.activity_make_comment_et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_cb_anonymous, "field 'mCbAnonymous'");
    target.mCbAnonymous = finder.castView(view, R.id.activity_make_comment_cb_anonymous, "field 'mCbAnonymous'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_rcv, "field 'mRcv'");
    target.mRcv = finder.castView(view, R.id.activity_make_comment_rcv, "field 'mRcv'");
    view = finder.findRequiredView(source, R.id.activity_make_comment_btn_back, "method 'onClick'");
    // Both buttons forward to the same target.onClick, which tells them apart by view ID; the
    // debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_make_comment_btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven view fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mImg = null;
    target.mTvName = null;
    target.mTvClassify = null;
    target.mTvModel = null;
    target.mEtContent = null;
    target.mCbAnonymous = null;
    target.mRcv = null;
  }
}
