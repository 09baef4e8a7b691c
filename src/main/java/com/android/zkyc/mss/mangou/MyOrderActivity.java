/*
 * Shows the signed-in user's orders in three swipeable tabs (all, not paid, refund) and loads them
 * once from the network. initWidget builds three MyOrderFragment pages and wires the pager and the
 * indicator. It then starts MyAllOrderThread with the login's user id and token, and the thread's
 * reply arrives in handle as message 67. The handler stores the result in myAllOrdersInfo and
 * pushes the full list, or a getData filter of it, into each page's adapter. onPageSelected pushes
 * the same data again when a tab is shown, so a page whose adapter did not exist when the reply
 * came still gets filled later.
 */
package com.android.zkyc.mss.mangou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.base.IFragmentInterface;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MyAllOrdersInfo;
import com.android.zkyc.mss.jsonbean.databean.MangouOrderBean;
import com.android.zkyc.mss.thread.MyAllOrderThread;
import com.minolio.mss.R;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;
import github.chenupt.springindicator.SpringIndicator;
import github.chenupt.springindicator.viewpager.ScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends FatherActivity implements IFragmentInterface, View.OnClickListener {

    private SpringIndicator springIndicator;
    private ScrollerViewPager viewpager;
    private TextView tvReturn;

    private MyOrderFragment fragmentAll;
    private MyOrderFragment fragmentNopay;
    private MyOrderFragment fragmentRefund;

    /**
     * 用于判断交易状态码
     */
    public static final int NOPAY = 0, WAITSHIPMENTS = 1, SUCCESS = 2, REFUND = 3,
            FragmentNoPay = 2, FragmentRefund = 3, PAST = 4;
    /**
     * Stays null until message 67 arrives, which is why onPageSelected returns early before then.
     */
    private MyAllOrdersInfo myAllOrdersInfo;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the page adapters directly.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 67: {
                    myAllOrdersInfo = (MyAllOrdersInfo) msg.obj;
                    // A fragment's adapter is assigned only in its initWidget, so a page whose
                    // view is not built yet is skipped here and filled later by onPageSelected.
                    if (fragmentAll.getAdapter() != null)
                        fragmentAll.getAdapter().setDateChange(myAllOrdersInfo.data.list);
                    // Not-paid and refund pages receive new lists filtered by getData, while the
                    // all page receives the reply's own list.
                    if (fragmentNopay.getAdapter() != null)
                        fragmentNopay.getAdapter().setDateChange(getData(myAllOrdersInfo.data.list, MyOrderActivity.FragmentNoPay));
                    if (fragmentRefund.getAdapter() != null)
                        fragmentRefund.getAdapter().setDateChange(getData(myAllOrdersInfo.data.list, MyOrderActivity.FragmentRefund));
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.mangou_common_head, null);
        getActionBar().setCustomView(actionbarLayout);

        ((ImageButton) actionbarLayout.findViewById(R.id.back_btn)).setOnClickListener(this);
        ((TextView) actionbarLayout.findViewById(R.id.head_title)).setText("我的订单");
        initWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initWidget() {
        // The "page" extra picks the first tab shown: 0 all, 1 not paid, 2 refund, defaulting to
        // 0.
        int page = getIntent().getIntExtra("page",0);
        viewpager = (ScrollerViewPager) findViewById(R.id.viewPage);
        springIndicator = (SpringIndicator) findViewById(R.id.indicator);

        PagerModelManager manager = new PagerModelManager();
        // No arguments are given; the three pages differ only in the list the activity pushes into
        // them.
        fragmentAll = MyOrderFragment.newInstance(null);
        fragmentNopay = MyOrderFragment.newInstance(null);
        fragmentRefund = MyOrderFragment.newInstance(null);
        // The order of addFragment fixes the page positions 0, 1 and 2 that onPageSelected
        // switches on.
        manager.addFragment(fragmentAll, "全部");
        manager.addFragment(fragmentNopay, "待付款");
        manager.addFragment(fragmentRefund, "退款");
        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        viewpager.setAdapter(adapter);
        // The listener is attached only after this call, so this first selection does not reach
        // onPageSelected.
        viewpager.setCurrentItem(page);
        viewpager.fixScrollSpeed();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // orders not loaded yet
                if (myAllOrdersInfo == null)
                    return;
                // i is the page position: 0 all, 1 not paid, 2 refund
                switch (i){
                    case 0:
                        if (fragmentAll.getAdapter() != null)
                            fragmentAll.getAdapter().setDateChange(myAllOrdersInfo.data.list);
                        break;
                    case 1:
                        if (fragmentNopay.getAdapter() != null)
                            fragmentNopay.getAdapter().setDateChange(getData(myAllOrdersInfo.data.list, FragmentNoPay));
                        break;
                    case 2:
                        if (fragmentRefund.getAdapter() != null)
                            fragmentRefund.getAdapter().setDateChange(getData(myAllOrdersInfo.data.list, FragmentRefund));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Must come after setAdapter so the indicator can read the three titles.
        springIndicator.setViewPager(viewpager);
        // The thread gets handle, so its reply is posted back to the main thread as message 67.
        MyAllOrderThread myAllOrderThread = new MyAllOrderThread(handle);
        myAllOrderThread.setParam("user_id", LoginReturnData.data.user_id);
        myAllOrderThread.setParam("token", LoginReturnData.token);
        // Only one request is made: page 1 with num 30, and this class asks for no further pages.
        myAllOrderThread.setParam("num", 30);
        myAllOrderThread.setParam("page", 1);
        myAllOrderThread.start();
    }

    @Override
    public void fragmentCallBack(Object t) {

    }

    @Override
    public void onClick(View v) {
        // Only the action bar's back button is handled; it closes the activity.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }


    /**
     * Sorts every order by its numeric state: 0 (NOPAY) into nopay, 3 (REFUND) into refund, and
     * any other state is kept only in all. Type FragmentNoPay (2) returns nopay, FragmentRefund
     * (3) returns refund, and any other type returns all itself rather than a copy. For example,
     * states 0, 3, 1 with type 2 give one order. The type codes are not page positions: page 1
     * passes 2 and page 2 passes 3.
     */
    private List<MangouOrderBean> getData(List<MangouOrderBean> all, int type) {
        List<MangouOrderBean> nopay = new ArrayList<>();
        List<MangouOrderBean> refund = new ArrayList<>();
        for (MangouOrderBean mangouOrderBean : all) {
            // The state string is parsed with Integer.valueOf, so a non-numeric state throws
            // NumberFormatException out of this method and out of its caller.
            switch (Integer.valueOf(mangouOrderBean.state)) {
                case NOPAY:
                    nopay.add(mangouOrderBean);
                    break;
                case REFUND:
                    refund.add(mangouOrderBean);
                    break;
            }
        }
        switch (type) {
            case MyOrderActivity.FragmentNoPay:
                return nopay;
            case MyOrderActivity.FragmentRefund:
                return refund;
            default:
                return all;
        }
    }

}
