/*
 * Base list adapter in which a subclass gives the row layout and fills each row. getView inflates
 * getAdapterLayoutId only when no recycled row is given, then always calls onInitView. Inside
 * onInitView, get(convertView, id) finds row views and caches them in a SparseArray stored as the
 * row's tag. setDateChange swaps the data list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局 (getAdapterLayoutId) 并在 onInitView 中填充数据，
 * 用 get(convertView, id) 取条目中的控件 (按条目缓存，不重复 findViewById)。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    protected IAdapterCallBack adapterCallBack;
    protected LayoutInflater inflater;

    public MyBaseAdapter(Context context, List<T> dataList,
                         IAdapterCallBack adapterCallBack) {
        this.context = context;
        this.dataList = dataList;
        this.adapterCallBack = adapterCallBack;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 条目布局id
     */
    public abstract int getAdapterLayoutId();

    /**
     * 填充第 position 条数据
     */
    public abstract void onInitView(View convertView, int position);

    /**
     * 替换数据并刷新列表
     */
    public void setDateChange(List<T> dataList) {
        // The new list is kept by reference, and null is allowed because getCount treats it as
        // empty.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 数据还没到时 (null) 列表为空
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getAdapterLayoutId(), parent, false);
        }
        // This runs for both new and recycled rows, so onInitView must set every view it uses or
        // the row keeps old values.
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * 取条目中的控件，找过的控件存在条目的 tag 里
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(View convertView, int id) {
        // The row tag must be this SparseArray; a subclass that stores another object in the tag
        // makes this cast fail.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        // A view id already looked up is returned from the cache; a null result is stored too and
        // looked up again next time.
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails where the caller uses the
        // result.
        return (V) view;
    }
}
