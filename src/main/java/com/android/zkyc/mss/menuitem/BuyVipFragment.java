/*
 * Shows VIP price plans in a list next to a privilege description, and opens the payment screen
 * when a plan is tapped. onCreateView finds the views and then starts two background requests that
 * both report to one handler. Message 54 carries the price list, which is kept in priceList and
 * given to a new list adapter. Message 50 carries HTML text that is rendered into the privilege
 * view. A tap looks up the plan at that position in priceList and passes its month count and price
 * to the payment activity.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.VipPriceListAdapter;
import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.android.zkyc.mss.thread.GetVipPriceListThread;
import com.android.zkyc.mss.thread.ProcotolThread;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 购买VIP界面
 */
@SuppressLint("HandlerLeak")
public class BuyVipFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private ListView mLv_vip_price;
    private TextView mTv_privilege;
    /**
     * Null until message 54 arrives; onItemClick indexes it by list position.
     */
    private ArrayList<VipPriceBean.DataBean.ListBean> priceList;

    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // VIP price list loaded
                case 54:

                    priceList = (ArrayList<VipPriceBean.DataBean.ListBean>) msg.obj;
                    VipPriceListAdapter adapter = new VipPriceListAdapter(getActivity(), priceList,
                            BuyVipFragment.this);
                    mLv_vip_price.setAdapter(adapter);

                    break;
                // VIP privilege text loaded
                case 50:
                    String privilegeStr = (String) msg.obj;
                    // The privilege text arrives as HTML, so it is parsed into styled text rather
                    // than shown raw.
                    Spanned spanned = Html.fromHtml(privilegeStr);
                    mTv_privilege.setText(spanned);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_vip_fragment, null);
        mLv_vip_price = (ListView) view.findViewById(R.id.lv_vip_price);
        mTv_privilege = (TextView) view.findViewById(R.id.tv_privilege);
        mLv_vip_price.setOnItemClickListener(this);
        // The views are found first because the handler writes into them when the results arrive.
        loadData();
        return view;
    }

    private void loadData() {
        //获得VIP售价表
        GetVipPriceListThread seller = new GetVipPriceListThread(handle);
        seller.start();

        //获得VIP特权
        ProcotolThread task = new ProcotolThread(handle);
        task.setParam("name", "VipPrivilege");
        task.setParam("type", "base");
        task.start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter is built from priceList, so list positions match its indexes one to one.
        VipPriceBean.DataBean.ListBean bean = priceList.get(position);
        Intent intent = new Intent(getActivity(), PayVipActivity.class);
        intent.putExtra("title", "开通VIP会员");
        intent.putExtra("months", bean.getMonth());
        intent.putExtra("money", bean.getPrice());
        ((MenuItemDetailActivity) getActivity()).startActivity(intent, false);

    }

}
