/*
 * Supplies a list widget with one row per ordered goods item, filling in text and a picture and
 * deciding which after-sale and comment buttons appear. getView reuses a recycled row and its
 * ViewHolder when it can. It then runs three steps in order: visibility from the item's state and
 * comment count, then the data fill, then the click listeners. Clicks open the after-service
 * screen with the item's price and id, or open the comment screen with the whole item serialized
 * to JSON.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.activity.AfterServiceActitvity;
import com.android.zkyc.mss.activity.MakeCommentActivity;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.List;

public class OrderInfoGoodsAdapter extends BaseAdapter {


    /**
     * Used both to inflate rows and to start activities. Because it may not be an Activity, every
     * launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;
    /**
     * Kept as passed and not copied. getCount, getItem and getView read it directly, so it must be
     * non-null.
     */
    List<SubmitShopCarBean.DataBean.ListBean> mList;
    LayoutInflater mInflater;

    /**
     * One shared instance that serializes the item on each comment click.
     */
    Gson mGson = new Gson();


    public OrderInfoGoodsAdapter(Context context,
                                 List<SubmitShopCarBean.DataBean.ListBean> list) {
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

    /**
     * The id is simply the row position, so it does not stay tied to an item if the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its holder is stored as the tag. Later calls with a recycled
        // row read the holder back instead of looking up the views again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_order_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // State and comment count arrive as strings and are parsed before the visibility switch. A
        // null or non-numeric value throws NumberFormatException out of getView.
        final SubmitShopCarBean.DataBean.ListBean bean = mList.get(position);

        //初始化页面可见
        initViewVisible(holder, Integer.parseInt(bean.getState()), Integer.parseInt(bean.getComment_count()));
        // Visibility has to be set on every call, not only for new rows, because a recycled row
        // still shows the buttons of the item it last displayed.
        initData(holder, bean);
        initEvent(holder, bean);

        return convertView;
    }

    /**
     * Only states 2 and 7 show any buttons. With any other state, all buttons are hidden.
     * Likewise, only comment statuses 0 and 1 show a comment button.
     */
    private void initViewVisible(ViewHolder holder, int status, int commentStatus) {
        // Worked example: state "2" with comment_count "0" shows after-service and comment, and
        // hides comment-again. State "7" with comment_count "1" hides after-service and comment,
        // and shows comment-again.
        switch (status) {
            case 2:
                holder.mBtnWantAfterService.setVisibility(View.VISIBLE);
                setCommentVisible(holder, commentStatus);
                break;
            case 7:
                holder.mBtnWantAfterService.setVisibility(View.GONE);
                setCommentVisible(holder, commentStatus);
                break;
            default:
                holder.mBtnWantAfterService.setVisibility(View.GONE);
                holder.mBtnComment.setVisibility(View.GONE);
                holder.mBtnCommentAgain.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each case sets both comment buttons, so a recycled row never keeps the other button visible
     * from its earlier item.
     */
    private void setCommentVisible(ViewHolder holder, int commentStatus) {
        switch (commentStatus) {
            case 0:
                holder.mBtnComment.setVisibility(View.VISIBLE);
                holder.mBtnCommentAgain.setVisibility(View.GONE);
                break;
            case 1:
                holder.mBtnCommentAgain.setVisibility(View.VISIBLE);
                holder.mBtnComment.setVisibility(View.GONE);
                break;
            default:
                holder.mBtnComment.setVisibility(View.GONE);
                holder.mBtnCommentAgain.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Listeners are replaced on every getView, so each captured bean is the item the row shows
     * now, not one from an earlier binding.
     */
    private void initEvent(ViewHolder holder, final SubmitShopCarBean.DataBean.ListBean bean) {

        holder.mBtnWantAfterService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AfterServiceActitvity.class);
                // EXCLUDE_FROM_RECENTS keeps the task started here out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("maxPrice", bean.getPrice());
                intent.putExtra("goodsId", bean.getId());
                mContext.startActivity(intent);
            }
        });

        // Comment and comment-again lead to the same screen with the same data.
        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMakeComment(bean);
            }
        });
        holder.mBtnCommentAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMakeComment(bean);
            }
        });
    }

    /**
     * The item is passed as one JSON string under "json", so the receiving screen must parse it
     * back into the same bean shape.
     */
    private void toMakeComment(SubmitShopCarBean.DataBean.ListBean bean) {
        String json = mGson.toJson(bean);
        Intent intent = new Intent(mContext, MakeCommentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("json", json);
        mContext.startActivity(intent);
    }

    /**
     * The image address is UrlManager.IP followed by the toString text of the item's image list.
     * ImageLoader loads it into the ImageView using the shared banner display options.
     */
    private void initData(ViewHolder holder, SubmitShopCarBean.DataBean.ListBean bean) {
        holder.mTvName.setText(bean.getTitle());
        holder.mTvPayPrice.setText(bean.getPrice());
        holder.mTvClassify.setText(bean.getTerm());
        holder.mTvModel.setText(bean.getSize());
        holder.mTvCount.setText(bean.getCount());
        //加载商品图片
        ImageLoader.getInstance().displayImage(UrlManager.IP + bean.getList_images().toString(), holder.mImgPic, BitmapOptions.getBannderImgOption());
    }

    static class ViewHolder {
        @Bind(R.id.item_listview_order_info_img_pic)
        ImageView mImgPic;
        @Bind(R.id.item_listview_order_info_tv_name)
        TextView mTvName;
        @Bind(R.id.item_listview_order_info_tv_pay_price)
        TextView mTvPayPrice;
        @Bind(R.id.item_listview_order_info_tv_old_price)
        TextView mTvOldPrice;
        @Bind(R.id.item_listview_order_info_tv_classify)
        TextView mTvClassify;
        @Bind(R.id.item_listview_order_info_tv_model)
        TextView mTvModel;
        @Bind(R.id.item_listview_order_info_tv_count)
        TextView mTvCount;
        @Bind(R.id.item_listview_order_info_btn_want_after_service)
        TextView mBtnWantAfterService;
        @Bind(R.id.item_listview_order_info_box_comment)
        LinearLayout mBoxComment;
        @Bind(R.id.item_listview_order_info_btn_comment)
        TextView mBtnComment;
        @Bind(R.id.item_listview_order_info_btn_comment_again)
        TextView mBtnCommentAgain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
