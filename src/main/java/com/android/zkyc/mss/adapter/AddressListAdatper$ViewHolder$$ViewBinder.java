/*
 * Generated ButterKnife binder that fills the nine view fields of AddressListAdatper.ViewHolder
 * from one inflated address row and clears them again. bind looks each view up by id through the
 * Finder and casts it to the field's declared type. unbind sets the same fields back to null.
 * ViewHolder's constructor reaches this class through ButterKnife.bind(this, view).
 */
package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class AddressListAdatper$ViewHolder$$ViewBinder<T extends AddressListAdatper.ViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * For each field, findRequiredView fails with the quoted field description if the id is absent
	 * from the row layout, so every one of the nine ids must exist in item_listview_address_list.
	 * castView then converts the plain View into the field's declared type, such as TextView,
	 * CheckBox or Button.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item_listview_address_list_name, "field 'Name'");
		target.Name = finder.castView(view, R.id.item_listview_address_list_name, "field 'Name'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_phone, "field 'Phone'");
		target.Phone = finder.castView(view, R.id.item_listview_address_list_phone, "field 'Phone'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_default, "field 'Default'");
		target.Default = finder.castView(view, R.id.item_listview_address_list_default, "field 'Default'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_text, "field 'Text'");
		target.Text = finder.castView(view, R.id.item_listview_address_list_text, "field 'Text'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_address, "field 'Address'");
		target.Address = finder.castView(view, R.id.item_listview_address_list_address, "field 'Address'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_box_edit, "field 'mBoxEdit'");
		target.mBoxEdit = finder.castView(view, R.id.item_listview_address_list_box_edit, "field 'mBoxEdit'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_cb_default, "field 'cbDefault'");
		target.cbDefault = finder.castView(view, R.id.item_listview_address_list_cb_default, "field 'cbDefault'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_btn_edit, "field 'edit'");
		target.edit = finder.castView(view, R.id.item_listview_address_list_btn_edit, "field 'edit'");
		view = finder.findRequiredView(source, R.id.item_listview_address_list_btn_del, "field 'del'");
		target.del = finder.castView(view, R.id.item_listview_address_list_btn_del, "field 'del'");
	}

	/**
	 * Only drops the holder's references to the views. Call it before the holder is reused so it
	 * does not keep the old row's views alive.
	 */
	@Override public void unbind(T target) {
		target.Name = null;
		target.Phone = null;
		target.Default = null;
		target.Text = null;
		target.Address = null;
		target.mBoxEdit = null;
		target.cbDefault = null;
		target.edit = null;
		target.del = null;
	}
}
