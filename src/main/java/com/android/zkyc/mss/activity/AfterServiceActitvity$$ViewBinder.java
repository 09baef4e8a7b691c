/*
 * Connects the after-service screen's views to its fields and its click handling. bind looks up
 * each required view by id, casts the typed ones into the activity's text fields and list, and
 * stores the form container as a plain View. The back and confirm buttons both get debouncing
 * listeners that forward to the activity's single onClick, which tells them apart by view id.
 * unbind clears the field references but leaves the listeners set.
 */
package com.android.zkyc.mss.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class AfterServiceActitvity$$ViewBinder<T extends AfterServiceActitvity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing, and the quoted text names the field or method
   * that needed it. The target is final so the anonymous listeners below can call back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_after_service_et_cause, "field 'mEtCause'");
    target.mEtCause = finder.castView(view, R.id.activity_after_service_et_cause, "field 'mEtCause'");
    view = finder.findRequiredView(source, R.id.activity_after_service_et_cause_content, "field 'mEtCauseContent'");
    target.mEtCauseContent = finder.castView(view, R.id.activity_after_service_et_cause_content, "field 'mEtCauseContent'");
    view = finder.findRequiredView(source, R.id.activity_after_service_et_money, "field 'mEtMoney'");
    target.mEtMoney = finder.castView(view, R.id.activity_after_service_et_money, "field 'mEtMoney'");
    view = finder.findRequiredView(source, R.id.activity_after_service_rcv, "field 'mRcv'");
    target.mRcv = finder.castView(view, R.id.activity_after_service_rcv, "field 'mRcv'");
    view = finder.findRequiredView(source, R.id.activity_after_service_form, "field 'mFormView'");
    target.mFormView = view;
    view = finder.findRequiredView(source, R.id.activity_after_service_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_after_service_btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtCause = null;
    target.mEtCauseContent = null;
    target.mEtMoney = null;
    target.mRcv = null;
    target.mFormView = null;
  }
}
