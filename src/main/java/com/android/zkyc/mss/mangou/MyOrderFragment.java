/*
 * One order tab: a ListView backed by a MangouOrderAdapter over a list that starts empty. The
 * adapter is created in initWidget, so getAdapter returns null until then, which is why
 * MyOrderActivity checks for null before pushing orders into it.
 */
package com.android.zkyc.mss.mangou;

import android.os.Bundle;
import android.widget.ListView;

import com.android.zkyc.mss.adapter.MangouOrderAdapter;
import com.android.zkyc.mss.base.BaseFragment;
import com.android.zkyc.mss.jsonbean.databean.MangouOrderBean;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment implements PullToRefreshLayout.OnPullListener {
    private ListView order_all;
    private PullToRefreshLayout pull_layout;
    /**
     * Handed to the adapter in initWidget; new data arrives through the adapter's setDateChange
     * instead of through this field.
     */
    private List<MangouOrderBean> list = new ArrayList<>();

    private MangouOrderAdapter<MangouOrderBean> mangouOrderAdapter;

    @Override
    protected int setFragmentViewId() {
        return R.layout.fragment_mangou_order_all;
    }

    @Override
    protected void fillData() {

    }

    @Override
    public void initWidget() {

        order_all = (ListView) getView(R.id.order_all);
        mangouOrderAdapter = new MangouOrderAdapter<>(getActivity(), list, null);
        order_all.setAdapter(mangouOrderAdapter);
    }

    @Override
    protected void initLinsener() {
    }

    public MangouOrderAdapter<MangouOrderBean> getAdapter(){
        return mangouOrderAdapter;
    }


    /**
     * Both pull callbacks have empty bodies, so pulling neither reloads nor fetches more orders.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * The given bundle becomes the fragment's arguments; MyOrderActivity always passes null.
     */
    public static MyOrderFragment newInstance(Bundle bundle) {
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        myOrderFragment.setArguments(bundle);
        return myOrderFragment;
    }

}
