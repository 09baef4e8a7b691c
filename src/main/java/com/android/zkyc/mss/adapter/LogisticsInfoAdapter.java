/*
 * Adapter for the logistics track list: each row shows a TracesBean's description and time, in the
 * order the list already has. Rows are inflated once and hold their two TextViews in a ViewHolder
 * stored as the tag.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.KdniaoTrackQueryBean;
import com.minolio.mss.R;

import java.util.List;

/**
 * 物流轨迹列表：每行一条轨迹的时间和描述，按传入的顺序显示 (LogisticsInfoActivity 已排成最新在前)。
 */
public class LogisticsInfoAdapter extends BaseAdapter {

    Context mContext;
    List<KdniaoTrackQueryBean.TracesBean> mList;
    LayoutInflater mInflater;

    public LogisticsInfoAdapter(Context context, List<KdniaoTrackQueryBean.TracesBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // The inflated row is attached to the list later; ViewHolder looks up the station and
            // time views once.
            convertView = mInflater.inflate(R.layout.item_listview_logistics_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KdniaoTrackQueryBean.TracesBean bean = mList.get(position);
        holder.mTvStation.setText(bean.getAcceptStation()); //物流描述
        holder.mTvTime.setText(bean.getAcceptTime());       //时间
        return convertView;
    }

    /**
     * Keeps the two TextViews so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView mTvStation;
        TextView mTvTime;

        ViewHolder(View view) {
            mTvStation = (TextView) view.findViewById(R.id.item_listview_logistics_info_tv_station);
            mTvTime = (TextView) view.findViewById(R.id.item_listview_logistics_info_tv_time);
        }
    }
}
