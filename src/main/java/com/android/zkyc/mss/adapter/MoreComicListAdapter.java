/*
 * Fills a list or grid with HomeListInfo entries, using one of three row layouts picked by the
 * mode given to the constructor. getView inflates the layout for that mode once per new row and
 * caches its child views in a HolderView stored as the row's tag. It then fills the title and
 * cover image, plus description, popularity and progress text in mode 1 only. Covers load through
 * the shared ImageLoader singleton, with the horizontal option in mode 1 and the vertical option
 * in modes 2 and 3. setDataChange swaps the backing list and asks the attached view to redraw.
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
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

public class MoreComicListAdapter extends BaseAdapter {

    private ArrayList<HomeListInfo> dataList;
    private Activity cont;
    /**
     * Picks both the inflated layout and which fields are filled; getView only handles 1, 2 and 3.
     * It is fixed at construction, so a recycled row always matches the current mode.
     */
    private int modeType;

    public MoreComicListAdapter(Activity cont, ArrayList<HomeListInfo> list, int modeType) {
        dataList = list;
        this.cont = cont;
        this.modeType = modeType;
    }

    /**
     * Keeps the caller's list reference rather than copying it. notifyDataSetChanged makes the
     * view query getCount and getView again.
     */
    public void setDataChange(ArrayList<HomeListInfo> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the current list directly, so the list must not be null.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is reachable only through the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A recycled row already carries the HolderView set as its tag below, so findViewById runs
        // once per row view, not once per bind.
        if (convertView == null) {
            holderView = new HolderView();
            if (modeType == 1) {
                convertView = cont.getLayoutInflater().inflate(R.layout.item_listview_chanale_hot, null);
                holderView.img = (ImageView) convertView.findViewById(R.id.img_cover);
                holderView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holderView.tv_introdu = (TextView) convertView.findViewById(R.id.tv_introd);
                holderView.tv_popul = (TextView) convertView.findViewById(R.id.tv_popul);
                holderView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(holderView);

            } else if (modeType == 2) {
                convertView = cont.getLayoutInflater().inflate(R.layout.home_gridview_item_lan, null);
                holderView.img = (ImageView) convertView.findViewById(R.id.scaleImageView3);
                holderView.tv_title = (TextView) convertView.findViewById(R.id.tv_bh_name);
                convertView.setTag(holderView);
            } else if (modeType == 3) {
                convertView = cont.getLayoutInflater().inflate(R.layout.brand_gridview_item_list, null);
                holderView.img = (ImageView) convertView.findViewById(R.id.img_brand_cover);
                holderView.tv_title = (TextView) convertView.findViewById(R.id.tv_bh_name);
                convertView.setTag(holderView);
            }
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        HomeListInfo Info = dataList.get(position);

        if (modeType == 1) {
            holderView.tv_title.setText(Info.opus_name);
            holderView.tv_introdu.setText(Info.opus_des);
            holderView.tv_popul.setText(Info.pv_num);
            // The progress string is converted with DataHelpUitls.StrToInt and passed to
            // getString, so the converted value must be a string resource id. The label then reads
            // chapter_number, then "话/", then that text; chapter_number "12" gives "12话/" followed
            // by the state.
            String state = cont.getString(DataHelpUitls.StrToInt(Info.progress));
            holderView.tv_state.setText(Info.chapter_number + "话/" + state);

            ImageLoader.getInstance().displayImage(Info.getCover_image(), holderView.img, BitmapOptions.getHorImgOption());
        } else if (modeType == 2) {
            ImageLoader.getInstance().displayImage(Info.getCover_image(), holderView.img, BitmapOptions.getVerImgOption());
            holderView.tv_title.setText(Info.opus_name);
        } else if (modeType == 3) {
            ImageLoader.getInstance().displayImage(Info.getCover_image(), holderView.img, BitmapOptions.getVerImgOption());
            holderView.tv_title.setText(Info.opus_name);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, reused whenever the list recycles that row.
     */
    static class HolderView {

        public TextView tv_introdu, tv_popul, tv_update_num, tv_state, tv_title;
        public ImageView img;
        public MyImageView scaleImg;
    }


}
