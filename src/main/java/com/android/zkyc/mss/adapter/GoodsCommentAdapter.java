/*
 * Feeds a ListView of goods comments. Each row shows the commenter's avatar, name, text, time,
 * size and term, plus a three-column grid of the comment's images. getView inflates or reuses a
 * row, whose ViewHolder is filled by ButterKnife. initData then copies the entry at that position
 * into it. Tapping a grid image serializes the whole comment to JSON and opens PictureViewActivity
 * with it and the tapped index. dataChange appends a further page to the held list and refreshes.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.activity.PictureViewActivity;
import com.android.zkyc.mss.jsonbean.QueryCommentBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.tool.TimeUtil;
import com.android.zkyc.mss.widget.SpacesItemDecoration;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list reference, so entries that dataChange appends land
     * in that same list object.
     */
    List<QueryCommentBean.DataBean.ListBean> mList;
    Context mContext;
    LayoutInflater mInflater;


    public GoodsCommentAdapter(Context context, List<QueryCommentBean.DataBean.ListBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its holder stored as the view's tag. A recycled row gets its
        // holder back from the tag, so the findViewById work happens once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_goods_comment_all, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        QueryCommentBean.DataBean.ListBean listBean = mList.get(position);
        initData(listBean, viewHolder);
        return convertView;
    }

    /**
     * Both fields are shared by every row. mAdapter is overwritten on each bind, and the click
     * listener uses its captured bean rather than this field.
     */
    Gson mGson = new Gson();
    GoodsCommentImageAdapter mAdapter;

    private void initData(final QueryCommentBean.DataBean.ListBean bean, ViewHolder holder) {
        holder.mClassify.setText(bean.getSize());
        holder.mModel.setText(bean.getTerm());
        holder.mContent.setText(bean.getContent());
        // An empty nickname is shown as "游客" (see convertName).
        holder.mName.setText(convertName(bean.getNickname()));
        holder.mTime.setText(TimeUtil.convertTimeStamp(bean.getInsert_time()));
        // The avatar URL is built by prefixing UrlManager.IP to the relative head path the server
        // returns.
        ImageLoader.getInstance().displayImage(UrlManager.IP + bean.getHead(), holder.mIcon,
                BitmapOptions.getBannderImgOption());
        // Each bind builds a new image adapter for this comment's images, so a recycled row never
        // shows the previous comment's pictures.
        mAdapter = new GoodsCommentImageAdapter(bean.getImages(), mContext);
        mAdapter.setOnItemClickListener(new GoodsCommentImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(mContext, PictureViewActivity.class);
                // The bean captured for this row is serialized, not looked up by position. The
                // picture screen therefore gets the comment that was on screen when the user
                // tapped.
                String json = mGson.toJson(bean);
                intent.putExtra("json", json);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        // Recycled rows keep their layout manager and decoration. Adding them only on first use
        // stops a second SpacesItemDecoration from stacking its 8 spacing onto every reuse.
        if (holder.mRcv.getLayoutManager() == null) {
            holder.mRcv.setLayoutManager(new GridLayoutManager(mContext, 3));
            holder.mRcv.addItemDecoration(new SpacesItemDecoration(8));
        }
        holder.mRcv.setAdapter(mAdapter);
    }


    static class ViewHolder {
        @Bind(R.id.item_listview_goods_comment_icon)
        CircleImageView mIcon;
        @Bind(R.id.item_listview_goods_comment_tv_name)
        TextView mName;
        @Bind(R.id.item_listview_goods_comment_tv_content)
        TextView mContent;
        @Bind(R.id.item_listview_goods_comment_rcv)
        RecyclerView mRcv;
        @Bind(R.id.item_listview_goods_comment_tv_time)
        TextView mTime;
        @Bind(R.id.item_listview_goods_comment_tv_classify)
        TextView mClassify;
        @Bind(R.id.item_listview_goods_comment_tv_model)
        TextView mModel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * An empty name becomes "游客", and any other value is returned unchanged. The name must be
     * non-null, because equals is called on it.
     */
    private String convertName(String name) {
        String convertName = name;
        if (name.equals(""))
            convertName = "游客";
        return convertName;
    }

    /**
     * The new entries go after the existing ones in the same list. notifyDataSetChanged then makes
     * the ListView redraw with the larger count.
     */
    public void dataChange(List<QueryCommentBean.DataBean.ListBean> moreList) {
        mList.addAll(moreList);
        notifyDataSetChanged();
    }
}
