/*
 * Fills grid cells from a list of HomeListInfo items, using one of two layouts picked by the type
 * flag given to the constructor. Type 1 (HorizonID) shows a title, an "updated to chapter N" line
 * and a cover loaded with the horizontal image options. Type 2 (VerticalID) shows only a title and
 * a cover loaded with the vertical options. Inflated cells keep their looked-up views in a
 * ViewHolder stored as the view's tag, so recycled cells skip findViewById.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * GridView Adapter，用于网格型ListView
 */
public class OriginalGridAdapter extends BaseAdapter {
    ArrayList<HomeListInfo> infoList;
    Activity act;
    /**
     * Set only in the constructor, so every cell of one adapter goes through the same branch of
     * getView and a recycled view always has the layout that branch expects.
     */
    private int type;    //判断该GridView为横向还是纵向adapter
    private static int HorizonID = 1;  //横向adapter标志符
    private static int VerticalID = 2;  //纵向adapter标志符

    /**
     * @param list 用户数据源
     * @param act  传入Activity处于适配器填充数据
     * @param type 该Adapter数据的标志符（横向或纵向）
     */
    public OriginalGridAdapter(ArrayList<HomeListInfo> list, Activity act, int type) {
        this.infoList = list;
        this.act = act;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list still reports 10 cells; getView inflates them but leaves them unfilled
        // because of the null checks below.
        return infoList == null ? 10 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is cast back from the tag without a type check, which holds because type
        // never changes and each branch stores its own holder.
        if (type == HorizonID) {   //如果是横向的Adapter
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = act.getLayoutInflater().inflate(R.layout.common_gridview_item, null);
                viewHolder.tv_title = (TextView) convertView
                        .findViewById(R.id.text_comicname);
                viewHolder.tv_update_num = (TextView) convertView.findViewById(R.id.text_comiccount);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.scaleImageView3);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Skipped when the list is null, so the placeholder cells keep whatever the layout
            // shows by default.
            if (infoList != null) {
                viewHolder.tv_title.setText(infoList.get(position).opus_name);
                // Builds the chapter text; for example, chapter_number 12 gives "更新至12话".
                viewHolder.tv_update_num.setText("更新至" +
                        infoList.get(position).chapter_number + "话");
                ImageLoader.getInstance().displayImage(infoList.get(position).getCover_image(), viewHolder.img, BitmapOptions.getHorImgOption());
            }
        } else if (type == VerticalID) {   //如果是纵向的Adapter
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // This layout has no update-count view, so tv_update_num stays null in holders
                // made here and is not touched in this branch.
                convertView = act.getLayoutInflater().inflate(R.layout.home_gridview_item_lan, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.scaleImageView3);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_bh_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            if (infoList != null) {
                viewHolder.tv_title.setText(infoList.get(position).opus_name);
                ImageLoader.getInstance().displayImage(infoList.get(position).getCover_image(), viewHolder.img, BitmapOptions.getVerImgOption());
            }

        }
        return convertView;
    }

    /**
     * 用于加载优化Gridview，减少重复的findViewById操作
     */
    static class ViewHolder {
        public MyImageView scaleImg;
        public ImageView img;
        public TextView tv_title;
        public TextView tv_update_num;
        public TextView tv_popul;
        public TextView tv_state;
        public TextView tv_introdu;
    }
}
