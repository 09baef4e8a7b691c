/*
 * Renders goods rows through MyBaseAdapter. It supplies the row layout id and fills each row's
 * title, express fee, sale price and cover from a MangouGoodsInfo. T must actually hold
 * MangouGoodsInfo entries, because onInitView casts each one.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.MangouGoodsInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.List;

public class MangouGoodsAdapter<T> extends MyBaseAdapter<T> {


    public MangouGoodsAdapter(Context context, List<T> dataList,
                              IAdapterCallBack adapterCallBack) {
        super(context, dataList, adapterCallBack);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.item_listview_mangou_good;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView img_cover = get(convertView, R.id.img_cover);
        TextView tv_name = get(convertView, R.id.tv_name);
        TextView tv_express = get(convertView, R.id.tv_express);
        TextView tv_price = get(convertView, R.id.tv_price);


        MangouGoodsInfo mangouGoodsInfo = (MangouGoodsInfo) dataList.get(position);
        tv_name.setText(mangouGoodsInfo.title);
        // Both the express fee and the price are shown as raw values prefixed with "￥".
        tv_express.setText("￥" + mangouGoodsInfo.express);
        tv_price.setText("￥" + mangouGoodsInfo.sales_price);

        // The cover URL is the relative list_images path prefixed with UrlManager.IP.
        ImageLoader.getInstance().displayImage(UrlManager.IP + mangouGoodsInfo.list_images, img_cover,
                BitmapOptions.getBannderImgOption());
    }

}
