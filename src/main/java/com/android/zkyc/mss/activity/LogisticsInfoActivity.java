/*
 * Shows delivery details for one order: it reads the order as JSON from the launching intent,
 * fills the courier, buyer and image views, then starts a background thread that queries the
 * parcel's tracking and reports back through a Handler. When the result arrives, the state label
 * is set, the trace list is reversed into the ListView, and the list is stretched to show every
 * row at once.
 */
package com.android.zkyc.mss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.LogisticsInfoAdapter;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.KdniaoTrackQueryBean;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.thread.KdniaoTrackQueryThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoActivity extends FatherActivity {
    /**
     * Bound fields stay package-visible because LogisticsInfoActivity$$ViewBinder assigns them
     * directly; ButterKnife.bind in onCreate fills them.
     */
    @Bind(R.id.activity_logistics_info_img_pic)
    ImageView mImgPic;
    @Bind(R.id.activity_logistics_info_tv_state)
    TextView mTvState;
    @Bind(R.id.activity_logistics_info_tv_logistics_name)
    TextView mTvLogisticsName;
    @Bind(R.id.activity_logistics_info_tv_logistics_number)
    TextView mTvLogisticsNumber;
    @Bind(R.id.activity_logistics_info_tv_logistics_mobile)
    TextView mTvLogisticsMobile;
    @Bind(R.id.activity_logistics_info_lv)
    ListView mLv;
    @Bind(R.id.activity_logistics_info_tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.activity_logistics_info_tv_user_mobile)
    TextView mTvUserMobile;
    @Bind(R.id.activity_logistics_info_tv_user_address)
    TextView mTvUserAddress;
    SubmitShopCarBean bean;
    Gson gson = new Gson();
    KdniaoTrackQueryBean mTrackQueryBean;
    Handler handler;
    /**
     * Set by setCourierInfo from the tracking number's length; when no length matches, these stay
     * empty and the empty code is what the query thread receives.
     */
    String courierCode = "";
    String courierName = "";
    String courierMobile = "";
    LogisticsInfoAdapter mApater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logistics_info);
        ButterKnife.bind(this);
        // The Handler must exist before initData, because initData starts the query thread with
        // it; in the other order the thread would be handed a null handler.
        initHandler();
        initData();
    }

    private void initHandler() {
        // Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
        // touch views; only messages whose what equals KdniaoTrackQueryThread.OK are acted on, and
        // their obj is cast to KdniaoTrackQueryBean.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case KdniaoTrackQueryThread.OK:
                        mTrackQueryBean = (KdniaoTrackQueryBean) msg.obj;
                        if (mTrackQueryBean.isSuccess()) {
                            //物流状态
                            setState(mTrackQueryBean.getState());
                            //设置物流数据
                            List<KdniaoTrackQueryBean.TracesBean> list = reverseTraces(mTrackQueryBean.getTraces());
                            mApater = new LogisticsInfoAdapter(getApplicationContext(), list);
                            mLv.setAdapter(mApater);
                            mLv.setVisibility(View.VISIBLE);
                            setListViewHeightBasedOnChildren(mLv);
                        } else {
                            MyToast.show(getApplicationContext(), "暂无物流");
                            mLv.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Maps the numeric state string to a label: "2" in transit, "3" signed for, "4" problem
     * parcel, any other value unknown; "..." is appended either way.
     */
    private void setState(String state) {
        String s = "未知";
        if (state.equals("2")){
            s = "在途中";
        } else if (state.equals("3")){
            s = "签收";
        } else if (state.equals("4")){
            s = "问题件";
        }
        mTvState.setText(s+"...");
    }

    private List<KdniaoTrackQueryBean.TracesBean> reverseTraces(List<KdniaoTrackQueryBean.TracesBean> list) {
        //倒序排列
        List<KdniaoTrackQueryBean.TracesBean> trList = new ArrayList<>();
        // Walks from the last index down to zero into a new list, so the input keeps its order; an
        // empty input yields an empty list.
        for (int i=list.size()-1; i>=0; i--){
            trList.add(list.get(i));
        }
        return trList;
    }

    private void initData() {
        String json = getIntent().getStringExtra("json");
        bean = gson.fromJson(json, SubmitShopCarBean.class);
        setViewData(bean.getData());
    }

    private void setViewData(SubmitShopCarBean.DataBean dataBean) {
        //物流
        setCourierInfo(dataBean.getCouriernumber());
        mTvLogisticsMobile.setText(courierMobile);
        mTvLogisticsName.setText(courierName);
        mTvLogisticsNumber.setText(dataBean.getCouriernumber());
        //下单人
        mTvUserName.setText(dataBean.getRealname());
        mTvUserMobile.setText(dataBean.getMobile());
        mTvUserAddress.setText(dataBean.getAddress());
        //订单图片
        ImageLoader.getInstance().displayImage(UrlManager.IP+dataBean.getList().get(0).getList_images(), mImgPic, BitmapOptions.getBannderImgOption());
        //获取物流数据
        KdniaoTrackQueryThread thread = new KdniaoTrackQueryThread(handler, courierCode, dataBean.getCouriernumber());
        thread.start();
    }

    private void setCourierInfo(String num) {
        // Only the length of the tracking number chooses the courier; a 13-character number takes
        // the second case and sets code YD, while a 15-character one matches no case and leaves
        // all three fields empty.
        int numLen = num.length();
        switch (numLen) {
            case 12:
                courierCode = "STO";
                courierName = "申通";
                courierMobile = "968810";
                break;
            case 13:
                courierCode = "YD";
                courierName = "韵达";
                courierMobile = "778808";
                break;
            case 18:
                courierCode = "YTO";
                courierName = "圆通";
                courierMobile = "1010797";
                break;
        }

    }

    @OnClick(R.id.activity_logistics_info_btn_back)
    public void onClick() {
        finish();
    }

    /**
     * 设置listview适应其item高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int maxHeight = 0;
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures each row with an unspecified size, so it reports
            // its natural height regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

            if (listItem.getMeasuredHeight() > maxHeight) {
                maxHeight = listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example three rows of 100, 120 and 80 pixels with a 2-pixel divider give 300 + 2×4 +
        // 120 + 50 = 478; the divider term counts one more than the rows, and the tallest row plus
        // 50 pixels are added on top as spare room.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 1)) + maxHeight + 50;// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
