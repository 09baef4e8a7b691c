/*
 * Hosts three consumption-record pages in a view pager, with a row of tabs above it and a sliding
 * indicator bar under the tabs. Touching a tab label or its surrounding row jumps the pager to
 * that page. Paging in turn moves the indicator and recolours the labels. The indicator is a third
 * of the screen wide, and while scrolling it is placed at that width times the fractional page
 * position, so it follows the swipe between tabs.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.adapter.MyFragmentStatePagerAdapter;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 我的消费记录界面
 */
public class ConsumerRcordFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    private TextView mTv_pay_comic;
    private TextView mTv_pay_author;
    private TextView mTv_rechar_record;
    private ViewPager mVPager;
    /**
     * vp的指示器
     */
    private View mIndicator;
    /**
     * 每个指示器的宽度
     */
    private int mIndicatorWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_consumer_fragment, null);
        mTv_pay_comic = (TextView) view.findViewById(R.id.tv_pay_comic);
        mTv_pay_author = (TextView) view.findViewById(R.id.tv_pay_author);
        mTv_rechar_record = (TextView) view.findViewById(R.id.tv_recharge_record);
        mTv_pay_comic.setOnTouchListener(this);
        mTv_pay_author.setOnTouchListener(this);
        mTv_rechar_record.setOnTouchListener(this);

        view.findViewById(R.id.linear_pay_comic).setOnTouchListener(this);
        view.findViewById(R.id.linear_pay_author).setOnTouchListener(this);
        view.findViewById(R.id.linear_recharge_record).setOnTouchListener(this);

        mIndicator = view.findViewById(R.id.vp_indicator);
        ViewGroup.LayoutParams params = mIndicator.getLayoutParams();
        // Each tab gets a third of the screen width; for example, a 1080 px screen gives 360 px.
        params.width = (int) (F.SCREENWIDTH / 3.0F);
        // Kept so that onPageScrolled can turn page positions into pixel offsets.
        mIndicatorWidth = params.width;
        mIndicator.setLayoutParams(params);
        mVPager = (ViewPager) view.findViewById(R.id.vp_my_consumer);
        mVPager.setOnPageChangeListener(this);
        initVPager();
        return view;
    }

    private void initVPager() {
        // Page order must match the indexes used in onTouch and onPageSelected:
        // MyPaiedRecordFragment is page 0, MyRewardRecordFragment page 1 and
        // MyChargeRecordFragment page 2.
        ArrayList<Fragment> list = new ArrayList<Fragment>(3);

        list.add(new MyPaiedRecordFragment());
        list.add(new MyRewardRecordFragment());
        list.add(new MyChargeRecordFragment());

        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager.
        mVPager.setAdapter(new MyFragmentStatePagerAdapter(list, getChildFragmentManager()));
        // A limit above the page count keeps all three pages alive once they are created, so
        // switching tabs does not rebuild them.
        mVPager.setOffscreenPageLimit(5);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent motionEvent) {
        // Reacting on ACTION_DOWN switches the page on first touch rather than on release.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (arg0.getId()) {
                case R.id.tv_pay_comic:
                case R.id.linear_pay_comic:

                    mVPager.setCurrentItem(0);
                    break;
                case R.id.tv_pay_author:
                case R.id.linear_pay_author:

                    mVPager.setCurrentItem(1);
                    break;
                case R.id.tv_recharge_record:
                case R.id.linear_recharge_record:

                    mVPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched views still get their normal
        // touch handling.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, with 360 px tabs, halfway from page 0 to page 1 (position 0, offset 0.5)
        // places the indicator at x = 180.
        mIndicator.setX(mIndicatorWidth * (position + positionOffset));
    }

    @Override
    public void onPageSelected(int arg0) {
        // Maps the zero-based page index to changeViewBg's one-based tab number.
        switch (arg0) {
            case 0:
                changeViewBg(1);

                break;
            case 1:
                changeViewBg(2);

                break;
            case 2:
                changeViewBg(3);

                break;

            default:
                break;
        }
    }

    /**
     * Paints the label of the given one-based tab in the indicator colour and resets the other two
     * to the normal title colour; any other value leaves the colours unchanged.
     */
    private void changeViewBg(int position) {
        switch (position) {
            case 1:
                mTv_pay_comic.setTextColor(getResources().getColor(R.color.indicator_orange));
                mTv_pay_author.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
                mTv_rechar_record.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
                break;
            case 2:
                mTv_pay_author.setTextColor(getResources().getColor(R.color.indicator_orange));
                mTv_pay_comic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
                mTv_rechar_record.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
                break;
            case 3:
                mTv_rechar_record.setTextColor(getResources().getColor(R.color.indicator_orange));
                mTv_pay_author.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
                mTv_pay_comic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
                break;

            default:
                break;
        }
    }

}
