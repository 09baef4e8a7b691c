/*
 * Shows a category group's child classes as one TextView per row, and the group's selectedIndex
 * decides which row is drawn as selected.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.brinevik.android.R;

public class CategoryPopupListAdapter extends BaseListViewAdapter<CartoonClassSecond> {
	LayoutInflater inflater;
	private CateGoryClassParent mGroup;
	public CategoryPopupListAdapter(Context context, CateGoryClassParent group) {
		// The group's child list becomes the adapter's list by reference, so a change to either is
		// seen by both.
		super(context, group.mCateGoryClassChild);
		this.mGroup = group;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_category_gridview_item, viewGroup,false);
		}
		TextView tv = (TextView) convertView;
		CartoonClassSecond item = getItem(position);
		tv.setText(item.className);
		tv.setSelected(mGroup.selectedIndex == position);
		// The item is stored as the view's tag so a click handler can get it back from the view.
		convertView.setTag(item);
		return convertView;
	}

	public void updateView(View v, CartoonClassSecond mCateGoryClassChild) {
		TextView tv = (TextView) v;
		// Uses the item's own isCheck flag rather than selectedIndex, updating one view without
		// rebinding the list.
		tv.setSelected(mCateGoryClassChild.isCheck());
	}

	@Override
	public void setImageByIndex(int start, int end) {
		
	}	
}
