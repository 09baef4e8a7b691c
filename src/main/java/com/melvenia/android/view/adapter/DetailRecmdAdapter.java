/*
 * Shows recommended items one page at a time in fixed-size grid cells. getCount and getItem shift
 * positions by currentPage times sizePerPage, so the view only ever sees the current page.
 * goNextPage moves to the next page and wraps around after the last one. The page count is
 * computed once in the constructor, and the cell size is set from the screen width there too.
 * setCellSize can change the cell size afterwards.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.brinevik.android.R;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.Utils;

import java.util.List;

/**
 * 推荐数据适配器
 */
public class DetailRecmdAdapter extends BaseListViewAdapter<CartoonItem> {

    /**
     * Applied only when a cell view is first inflated, so a later setCellSize affects new views
     * but not recycled ones.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Zero-based; it stays within 0 to totalPage-1 because goNextPage wraps it.
     */
    private int currentPage;
    private int totalPage;
    private int sizePerPage;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    数据
     * @param sizePerPage 每页数量
     */
    public DetailRecmdAdapter(Context context, List<CartoonItem> list, int sizePerPage) {
        super(context, list);
        initLayoutParams();
        this.sizePerPage = sizePerPage;
        int size = ListUtil.getSize(list);
        // Ceiling division computed once: 10 items at 6 per page give (10+5)/6 = 2 pages; later
        // list changes do not update it.
        totalPage = (size + sizePerPage - 1) / sizePerPage;
    }

    public void goNextPage() {
        if (totalPage > 0) {
            // With 2 pages the index goes 0, 1, 0; with no items it stays 0 but the list is still
            // redrawn.
            currentPage = (currentPage + 1) % totalPage;
        }
        notifyDataSetChanged();
    }

    /**
     * <pre>
     * 设置大小
     * </pre>
     *
     * @param w 尺寸
     * @param h 尺寸
     */
    public void setCellSize(int w, int h) {
        cellWidth = w;
        cellHeight = h;
    }

    private void initLayoutParams() {
        int cw;
        int ch;
        int screenWidth = Utils.getScreenWidth(context);
        // 三列，扣除四处间距后平分屏幕宽度
        cw = (int) ((screenWidth - DensityUtil.dip2px(context, 8.0f) * 4) / 3.0f);
        ch = (int) (cw * 1.333f);
        cellWidth = cw;
        cellHeight = ch;
    }

    @Override
    public int getCount() {
        // The row count comes from the current page's slice of the list, as computed by ListUtil.
        return ListUtil.sizeOfSubList(getList(), sizePerPage, currentPage);
    }

    @Override
    public CartoonItem getItem(int position) {
        // Maps a position on the page to the whole list: page 1 at 6 per page, position 2, gives
        // index 8.
        int realPosition = sizePerPage * currentPage + position;
        return getList().get(realPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_opus_simple, parent, false);
            // The inflated view's layout params are edited directly, so the layout must provide
            // params.
            convertView.getLayoutParams().width = cellWidth;
            convertView.getLayoutParams().height = cellHeight;
        }

        CartoonItem dto = getItem(position);
        // 显示封面
        ImageView ivCoverImage = (ImageView) convertView.findViewById(R.id.ivOpusImg);
        setImageByURL(ivCoverImage, dto.opusUrl);
        // 显示标题
        TextView tvName = (TextView) convertView.findViewById(R.id.tvOpusName);
        tvName.setText(dto.opusName);
        ImageView ivAvailable = (ImageView) convertView.findViewById(R.id.ivContentFlag);
        ImageView ivNew = (ImageView) convertView.findViewById(R.id.ivFirstPublish);
        // The item's coverPinFlag decides what the flag image and the first-publish image show.
        dto.coverPinFlag.updateCoverView(ivAvailable, ivNew);
        convertView.setTag(dto);
        return convertView;
    }

}
