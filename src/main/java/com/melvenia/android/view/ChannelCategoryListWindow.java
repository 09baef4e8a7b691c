/*
 * A drop-down popup that shows one row per category, each row being a title and a horizontal list
 * of choices. It reports choice changes back through ICategoryChangeCallback. The owner sets the
 * callback, passes rows with setCategoryList and load progress with setState, then opens it with
 * showAsDropDown. The anchor stays selected while the window is open. Tapping the reload view asks
 * the callback to fetch again, and tapping the window's root view dismisses it.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.view.adapter.CategoryPopupListAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.widget.HorizontialListView;

import java.util.ArrayList;

/**
 * 横版弹出框
 */
public class ChannelCategoryListWindow extends PopupWindow implements
        AdapterView.OnItemSelectedListener {
    
    /**
     * Implemented by the window's owner: onCategoryChanged fires after any row's choice changes,
     * onCategoryWindowDismiss after each dismiss, and setCategoryReload when the reload view is
     * tapped.
     */
    public interface ICategoryChangeCallback {
        void onCategoryChanged(CateGoryClassParent category);
        void onCategoryWindowDismiss();
        void setCategoryReload();
    }

    /**
     * Last list passed to setCategoryList, stored even when null; the first selection walks it to
     * reset rows still at -1.
     */
    private ArrayList<CateGoryClassParent> mCategoryList;
    private View mLoadingView;
    private View mReloadView;
    private ViewGroup mContentView;
    /**
     * True until the first item selection, which is the only one that resets other rows from -1 to
     * 0.
     */
    private boolean mFirstClick = true;
    private ICategoryChangeCallback mCallback;
    /**
     * Stored by showAsDropDown so dismiss can clear its selected state.
     */
    private View mAnchorView;
    
    public ChannelCategoryListWindow(Context context) {
        super(context);
        init(context);
    }

    public void setCallback(ICategoryChangeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        anchor.setSelected(true);
        mAnchorView = anchor;
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        if (mCallback != null) {
            mCallback.onCategoryWindowDismiss();
        }
        // Relies on showAsDropDown having stored the anchor before dismiss is called.
        mAnchorView.setSelected(false);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        LayoutInflater i = LayoutInflater.from(context);
        View v = i.inflate(R.layout.category_popup_layout, null);
        mLoadingView = v.findViewById(R.id.category_loading);
        // The window starts in the loading state until setState or a reload result changes it.
        mLoadingView.setVisibility(View.VISIBLE);
        mReloadView = v.findViewById(R.id.category_reload);
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to loading and hides the reload view before asking the owner to fetch,
                // so progress shows while the request runs.
                mLoadingView.setVisibility(View.VISIBLE);
                mReloadView.setVisibility(View.GONE);
                if (mCallback != null) {
                    mCallback.setCategoryReload();
                }
            }});
        mContentView = (ViewGroup)v.findViewById(R.id.category_pop_container);
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               dismiss();
            }});
        // Full width, height fitted to content; a background drawable is set below so outside
        // touches can dismiss the popup.
        setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(v);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @SuppressWarnings("deprecation")
    public void setCategoryList(ArrayList<CateGoryClassParent> list) {
        LayoutInflater i = LayoutInflater.from(getContext());
        // A null list leaves the existing rows on screen but still clears mCategoryList below.
        if (list != null) {
            ViewGroup parent = mContentView;
            parent.removeAllViews();
            final int N = list.size();
            for (int j=0; j<N; j++) {
                CateGoryClassParent category = list.get(j);
                final View v = i.inflate(R.layout.category_popup_line, parent, false);
                parent.addView(v);
                setCategory(category, v);
                // A one-pixel divider goes between rows but not after the last. With three
                // categories, the container holds row, divider, row, divider, row.
                if (j != N-1) {
                    ImageView div = new ImageView(getContext());
                    div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                    div.setBackgroundResource(R.color.divider);
                    parent.addView(div);
                }
            }
        }
        mCategoryList = list;
    }
    
    /**
     * Codes match the owner's load state: 0 and 1 show loading, 2 hides it, and any other value
     * (the owner uses -1 for failure) hides loading and shows reload. Only that last branch
     * touches the reload view.
     */
    public void setState(int state) {
        if (state == 2) {
            mLoadingView.setVisibility(View.GONE);
        } else if (state == 0 || state == 1) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mReloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Taken from the content view, so it is usable only after init has called setContentView.
     */
    public Context getContext() {
      return getContentView().getContext();
    }

    private void setCategory(CateGoryClassParent category, View v) {
      ViewGroup vg = (ViewGroup)v;
      TextView titleView = (TextView)vg.findViewById(R.id.category_tag);
      // The row title is the category value followed by a colon.
      titleView.setText(category.value + ":");
      HorizontialListView listView = (HorizontialListView)vg.findViewById(R.id.category_listview);
      CategoryPopupListAdapter adapter =
              new CategoryPopupListAdapter(getContext(), category);
      listView.setAdapter(adapter);
      // The list starts at the category's selectedIndex. The list is tagged with its category so
      // onItemSelected and findViewWithTag can map a view back to its category.
      listView.setSelection(category.selectedIndex);
      listView.setOnItemSelectedListener(this);
      listView.setTag(category);
    }

    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // The category comes from the tag set in setCategory. Its selectedIndex is changed in
        // place, so the owner sees the choice through the same shared objects.
        CateGoryClassParent category = (CateGoryClassParent)parent.getTag();
        category.selectedIndex = position;
        // On the first selection, rows at -1 are moved to 0 and their adapters refreshed. For
        // example, after a fixed tab set every row to -1, picking one choice makes the other rows
        // show their first entry.
        if (mFirstClick) {
            if (mCategoryList != null) {
                for (CateGoryClassParent c : mCategoryList) {
                    if (c.selectedIndex == -1) {
                        c.selectedIndex = 0;
                        HorizontialListView hv = (HorizontialListView)mContentView.findViewWithTag(c);
                        if (hv != null) {
                            CategoryPopupListAdapter adapter =
                                    (CategoryPopupListAdapter)hv.getAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            mFirstClick = false;
        }
        // Fires on every selection, including the first.
        if (mCallback != null) {
            mCallback.onCategoryChanged(category);
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
