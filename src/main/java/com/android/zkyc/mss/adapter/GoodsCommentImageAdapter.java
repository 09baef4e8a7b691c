/*
 * RecyclerView adapter that shows each image attached to a product comment. Each bind loads
 * UrlManager.IP plus the image path into the row's ImageView and sets a click handler. If a
 * listener has been set, the handler passes it the clicked view and the holder's current adapter
 * position.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zkyc.mss.jsonbean.QueryCommentBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.List;

/**
 * 一条商品评论里的图片 (RecyclerView 网格)，点击图片回调 OnItemClickListener。
 */
public class GoodsCommentImageAdapter extends RecyclerView.Adapter<GoodsCommentImageAdapter.ViewHolder> {

    List<QueryCommentBean.DataBean.ListBean.ImagesBean> mList;
    Context mContext;
    LayoutInflater mInflater;

    public GoodsCommentImageAdapter(List<QueryCommentBean.DataBean.ListBean.ImagesBean> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 图片点击接口
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Optional; when it is null, clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recyclerview_goods_comment_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getPath is treated as a server-relative path and appended to UrlManager.IP.
        ImageLoader.getInstance().displayImage(UrlManager.IP + mList.get(position).getPath(), holder.mImg,
                BitmapOptions.getBannderImgOption());
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the position stays correct if
                    // items shift after the bind; it is RecyclerView.NO_POSITION while the item is
                    // being removed.
                    mOnItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 没有图片的评论 images 可能为 null
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the single ImageView, found once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.item_recyclerview_goods_comment_image_img);
        }
    }
}
