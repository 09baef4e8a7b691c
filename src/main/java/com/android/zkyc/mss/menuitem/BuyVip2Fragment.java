/*
 * Shows VIP price plans in a grid, lets the user pick one, and opens the payment screen for the
 * picked plan. onCreate builds the handler and then starts the price-list thread, which reports
 * back through it. Message 54 replaces mList, marks the first plan selected, shows its description
 * and builds the grid adapter. Grid taps move the selection through the adapter. The button reads
 * the selected index back from the adapter and uses it to pick the plan from mList.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.zkyc.mss.adapter.VipPriceList2Adapter;
import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.android.zkyc.mss.thread.GetVipPriceListThread;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BuyVip2Fragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    @Bind(R.id.gv)
    GridView mGv;
    @Bind(R.id.info)
    TextView mTvInfo;
    private VipPriceList2Adapter mAdapter;
    /**
     * Starts empty and is replaced by the list delivered with message 54; onClick indexes it with
     * the adapter's selected position.
     */
    private List<VipPriceBean.DataBean.ListBean> mList = new ArrayList<>();
    private Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before the thread starts, because the thread is given mHandler.
        initHandler();
        new GetVipPriceListThread(mHandler).start();
    }

    /**
     * Looks up the views directly by id, then routes the button and grid taps to this fragment's
     * listeners.
     */
    private void initView(View view) {
        mGv = (GridView) view.findViewById(R.id.gv);
        mTvInfo = (TextView) view.findViewById(R.id.info);
        view.findViewById(R.id.btn).setOnClickListener(this);
        mGv.setOnItemClickListener(this);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // VIP price list loaded
                    case 54:
                        // msg.obj is cast without a check to the plan list type.
                        mList = (List<VipPriceBean.DataBean.ListBean>) msg.obj;
                        //默认选中第一个
                        mList.get(0).setSelected(true);
                        mTvInfo.setText(mList.get(0).getDescribe());
                        mAdapter = new VipPriceList2Adapter(getActivity(), mList);
                        mGv.setAdapter(mAdapter);

                        break;
                }
            }
        };

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_vip_2_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the plan that is already selected does nothing. Any other tap moves the
        // adapter's selection, redraws the grid and shows that plan's info text.
        if (!mAdapter.isSelected(position)) {
            mAdapter.setSelected(position);
            mAdapter.notifyDataSetChanged();
            mTvInfo.setText(mAdapter.getInfo(position));
        }
    }

    @Override
    public void onClick(View view) {
        // There is no adapter until the price list arrives, so a press before then is ignored.
        if (mAdapter == null) {
            return;
        }

        // The adapter was built from mList, so its selected index picks the plan. For example,
        // selection 2 sends the third plan's months and price.
        VipPriceBean.DataBean.ListBean listBean = mList.get(mAdapter.getSelectedLocation());
        Intent intent = new Intent(getActivity(), PayVipActivity.class);

        intent.putExtra("title", "开通VIP会员");
        intent.putExtra("months", listBean.getMonth());
        intent.putExtra("money", listBean.getPrice());
        ((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
    }
}
