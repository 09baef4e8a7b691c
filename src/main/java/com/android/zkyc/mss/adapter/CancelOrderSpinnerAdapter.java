/*
 * Spinner adapter that shows each cancel reason as one line of text. It uses the system spinner
 * item layout for the closed spinner and the dropdown item layout for the open list. Both paths go
 * through bindText.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 取消订单理由的下拉框适配器，每项一行文字 (系统的下拉条目布局)。
 */
public class CancelOrderSpinnerAdapter extends BaseAdapter {

    Context mContext;
    List<String> mList;
    LayoutInflater mInflater;

    public CancelOrderSpinnerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; no null check is made.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Inflates layoutId only when no recycled view is given, then writes the string at position
     * into android.R.id.text1, which both system layouts contain. A recycled view keeps the layout
     * it was first inflated with.
     */
    private View bindText(int layoutId, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position));
        return convertView;
    }
}
