/*
 * Binds the add-address screen's views onto the activity's fields by resource id, and clears them
 * again. bind looks up each view in the source through the finder and casts it to the field's
 * declared type before assigning it. unbind nulls the same seven fields, so the activity stops
 * holding these views. The quoted field text passed with each id only describes which field was
 * being bound if the lookup fails.
 */
package com.android.zkyc.mss.activity;

import android.view.View;

public class AddAddressInfoActivity$$ViewBinder<T extends com.android.zkyc.mss.activity.AddAddressInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, com.minolio.mss.R.id.activity_address_info_btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_edit_address, "field 'mEditAddress'");
    target.mEditAddress = finder.castView(view, com.minolio.mss.R.id.activity_address_info_edit_address, "field 'mEditAddress'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, com.minolio.mss.R.id.activity_address_info_edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, com.minolio.mss.R.id.activity_address_info_edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_edit_email_number, "field 'mEditEmailNumber'");
    target.mEditEmailNumber = finder.castView(view, com.minolio.mss.R.id.activity_address_info_edit_email_number, "field 'mEditEmailNumber'");
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, com.minolio.mss.R.id.activity_address_info_btn_confirm, "field 'mBtnConfirm'");
    // formView is declared as a plain View, so the found view is assigned directly without a cast.
    view = finder.findRequiredView(source, com.minolio.mss.R.id.activity_address_info_edit_box, "field 'formView'");
    target.formView = view;
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references after unbinding.
   */
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mEditAddress = null;
    target.mEditName = null;
    target.mEditPhone = null;
    target.mEditEmailNumber = null;
    target.mBtnConfirm = null;
    target.formView = null;
  }
}
