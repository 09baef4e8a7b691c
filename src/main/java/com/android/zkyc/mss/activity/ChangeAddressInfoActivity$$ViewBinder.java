/*
 * Copies the seven views of the address edit screen into ChangeAddressInfoActivity's fields by
 * resource id, and nulls them on unbind. Each findRequiredView fails with the quoted field
 * description if its id is missing from the layout. castView fails if the view cannot be cast to
 * the field's type. The layout must therefore keep all seven ids with matching view types.
 */
package com.android.zkyc.mss.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class ChangeAddressInfoActivity$$ViewBinder<T extends ChangeAddressInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_change_address_info_btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.activity_change_address_info_btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.activity_change_address_info_edit_address, "field 'mEditAddress'");
    target.mEditAddress = finder.castView(view, R.id.activity_change_address_info_edit_address, "field 'mEditAddress'");
    view = finder.findRequiredView(source, R.id.activity_change_address_info_edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, R.id.activity_change_address_info_edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, R.id.activity_change_address_info_edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, R.id.activity_change_address_info_edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, R.id.activity_change_address_info_edit_email_number, "field 'mEditEmailNumber'");
    target.mEditEmailNumber = finder.castView(view, R.id.activity_change_address_info_edit_email_number, "field 'mEditEmailNumber'");
    view = finder.findRequiredView(source, R.id.activity_change_address_info_btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.activity_change_address_info_btn_confirm, "field 'mBtnConfirm'");
    // The container goes into formView, unlike the other bindings, which are single inputs or
    // buttons. checkInput wraps it in a Form so that the inputs inside it are validated.
    view = finder.findRequiredView(source, R.id.activity_change_address_info_edit_box, "field 'formView'");
    target.formView = finder.castView(view, R.id.activity_change_address_info_edit_box, "field 'formView'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the seven fields that bind set, so the activity must not touch them
    // afterwards.
    target.mBtnBack = null;
    target.mEditAddress = null;
    target.mEditName = null;
    target.mEditPhone = null;
    target.mEditEmailNumber = null;
    target.mBtnConfirm = null;
    target.formView = null;
  }
}
