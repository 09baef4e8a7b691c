/*
 * Shows search results as list rows, each with a cover image, an "updated to chapter N" line, a
 * title and a description taken from SearchResultList entries. The caller replaces the whole
 * backing list through setDataChange, which also asks the list view to redraw. Row views are
 * recycled through a HolderView kept in each view's tag.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.SearchResultBean;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Activity act;
    private ArrayList<SearchResultBean.SearchResultList> list;

    public SearchResultAdapter(Activity act, ArrayList<SearchResultBean.SearchResultList> list) {
        this.act = act;
        this.list = list;
    }

    /**
     * Stores the given list reference as is and notifies the view, so getCount and getView read
     * the new data; passing null leaves zero rows.
     */
    public void setDataChange(ArrayList<SearchResultBean.SearchResultList> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position then.
        return list == null ? 0 : list.size();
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
        HolderView holderView;
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.item_listview_search_result, null);
            holderView = new HolderView();
            holderView.img = (ImageView) convertView.findViewById(R.id.img_search_cover);
            holderView.des = (TextView) convertView.findViewById(R.id.tv_search_introd);
            holderView.num = (TextView) convertView.findViewById(R.id.tv_search_state);
            holderView.title = (TextView) convertView.findViewById(R.id.tv_search_title);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // getView is reached only for positions below a non-zero count, which means the list is
        // non-null here.
        SearchResultBean.SearchResultList info = list.get(position);
        ImageLoader.getInstance().displayImage(info.getCover_image(), holderView.img, BitmapOptions.getHorImgOption());
        // For example, chapter_number 8 gives "更新至8 话", with a space before the unit.
        holderView.num.setText("更新至" + info.chapter_number + " 话");
        holderView.title.setText(info.opus_name);
        holderView.des.setText(info.opus_des);
        return convertView;
    }

    static class HolderView {
        public ImageView img;
        public TextView num;
        public TextView title;
        public TextView des;
    }
}
