/*
 * Binds the address-list screen's back, edit, save and add controls and its list view onto the
 * activity's fields by resource id. Each view is found in the source by the finder and cast to the
 * field's type. unbind nulls the same five fields.
 */
package com.android.zkyc.mss.activity;

import android.view.View;

public class AddressListActivity$$ViewBinder<T extends com.android.zkyc.mss.activity.AddressListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_list_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, com.minolio.mss.R.id.activity_address_list_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_list_edit, "field 'mBtnEdit'");
    target.mBtnEdit = finder.castView(view, com.minolio.mss.R.id.activity_address_list_edit, "field 'mBtnEdit'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_list_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, com.minolio.mss.R.id.activity_address_list_save, "field 'mBtnSave'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_list_lv, "field 'mLv'");
    target.mLv = finder.castView(view, com.minolio.mss.R.id.activity_address_list_lv, "field 'mLv'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_list_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, com.minolio.mss.R.id.activity_address_list_add, "field 'mBtnAdd'");
  }

  /**
   * Clears all five fields set by bind, so the activity keeps no view references.
   */
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnEdit = null;
    target.mBtnSave = null;
    target.mLv = null;
    target.mBtnAdd = null;
  }
}
