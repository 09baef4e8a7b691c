/*
 * Lists picked bitmaps in a RecyclerView, followed by one footer cell that holds an add image.
 * getItemCount adds mBottomCount (1) to the bitmap count, and getItemViewType makes every position
 * at or past that count the footer. Taps on images and on the footer both go to the same ItemClick
 * callback with their position, so a receiver can tell them apart by comparing it with
 * getContentItemCount. Long taps on images go to ItemLongClikc, and the footer image is hidden
 * while exactly five bitmaps are held.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc   :上传图片适配器
 */
public class UpLoadPiceAdapter
        extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The number of footer cells after the content; with 0, getItemViewType would never return the
     * bottom type.
     */
    private int mBottomCount = 1;
    List<Bitmap> mList = new ArrayList<>();
    Context mContext;
    LayoutInflater mInflater;

    public UpLoadPiceAdapter(Context context, List<Bitmap> list) {
        mContext = context;
        // Keeps the caller's list reference, so del also removes from that list.
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    //删除相对应的position 照片
    public void del(int position) {
        // Removes by index, then rebinds every cell, which refreshes the positions captured in
        // click listeners and the footer's visibility.
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 单击接口
     */
    public interface ItemClick {

        public void click(View v, int position);
    }

    private ItemClick mItemClick;


    public void setOnItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }


    /**
     * 长单击接口
     */
    public interface ItemLongClikc {
        public void longClick(View v, int position);
    }

    private ItemLongClikc mItemLongClikc;

    public void setOnItemLongClikc(ItemLongClikc itemLongClikc) {
        mItemLongClikc = itemLongClikc;
    }


    /**
     * 内容类型
     */
    public static final int ITEM_TYPE_CONTENT = 1;

    /**
     * 底部类型
     */
    public static final int ITEM_TYPE_BOTTOM = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            return new MyViewHolder(mInflater.inflate(
                    R.layout.item_uploadpic_content, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {

            return new BottomViewHolder(mInflater.inflate(
                    R.layout.item_uploadpic_footer, parent, false));

        }

        // getItemViewType yields only the two constants above, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {


            final MyViewHolder myVH = (MyViewHolder) holder;

            // The position matches the list index because content cells come before the footer.
            myVH.mImageView.setImageBitmap(mList.get(position));

            myVH.mImageView.setOnClickListener(new View.OnClickListener() {//单击事件
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        // The position is captured at bind time; it stays correct after del
                        // because del rebinds every cell.
                        mItemClick.click(v, position);
                    }
                }
            });
            myVH.mImageView.setOnLongClickListener(new View.OnLongClickListener() {//长单击事件
                @Override
                public boolean onLongClick(View v) {
                    if (mItemLongClikc != null) {
                        mItemLongClikc.longClick(v, position);
                    }
                    // Returning true consumes the long tap, so no ordinary click follows it.
                    return true;
                }
            });


        } else if (holder instanceof BottomViewHolder) {

            final BottomViewHolder fh = (BottomViewHolder) holder;

            // The footer shows with 4 bitmaps and hides with exactly 5; it would show again with
            // more, so the caller keeps the list at five or fewer.
            if (mList.size() == 5) {
                fh.mFooterImage.setVisibility(View.GONE);
            } else {
                fh.mFooterImage.setVisibility(View.VISIBLE);
            }

            fh.mFooterImage.setOnClickListener(new View.OnClickListener() {//单击底部事件
                @Override
                public void onClick(View v) {

                    if (mItemClick != null) {
                        // A footer tap passes a position equal to the bitmap count, for example 3
                        // with three images, which tells a receiver the add cell was tapped.
                        mItemClick.click(v, position);
                    }

                }
            });
        }
    }

    //获取要显示的总条数
    @Override
    public int getItemCount() {
        return mList.size() + mBottomCount;
    }

    //内容的条目
    public int getContentItemCount() {
        return mList.size();
    }

    /**
     * 获取条目的类型
     */
    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // With two images and one footer, positions 0 and 1 are content and position 2 is the
        // bottom.
        if (mBottomCount != 0 && position >= dataItemCount) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * 当前显示页面holder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.item_uploadpic_content_img);
        }
    }

    /**
     * 底部布局holder
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        ImageView mFooterImage;

        public BottomViewHolder(View itemView) {
            super(itemView);
            mFooterImage = (ImageView) itemView.findViewById(R.id.item_uploadpic_footer_box);
        }
    }
}
