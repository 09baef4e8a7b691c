/*
 * Hosts three ranking pages in a ViewPager, with one header label per page and a colored indicator
 * bar one third as wide as SCREENWIDTH. Touching a label or its row jumps to that page.
 * onPageScrolled slides the indicator in step with the pager, and onPageSelected recolors the
 * labels and switches the sliding menu touch mode. The root view is cached in layout and reused on
 * later onCreateView calls.
 */
package com.android.zkyc.mss.paihang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.adapter.MyFragmentStatePagerAdapter;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.minolio.mss.R;

import java.util.ArrayList;

public class PaihangFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener {
	private View layout;
	private ViewPager mViewPager;
	private TextView mTextHotComic;
	private TextView mTextNewComic;
	private TextView mTextStyleComic;
	private ArrayList<Fragment> viewList;
	private View mIndicator;
	private HotRankBean.HotRankDataBean data;

	/**
	 * Pixel width of the indicator, which is also the distance it moves per page.
	 */
	private int mIndicatorWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		F.out("paihangFragment activity_me= " + layout);
		if (layout == null) {
			layout = inflater.inflate(R.layout.paihang_fragment, null);
			mViewPager = (ViewPager) layout.findViewById(R.id.viewpager);
			// Field names don't follow their labels: mTextNewComic is the comic-sort label (page
			// 0), mTextHotComic the reward label (page 1) and mTextStyleComic the collect label
			// (page 2).
			mTextNewComic = (TextView) layout.findViewById(R.id.tv_comic_sort);
			mTextHotComic = (TextView) layout.findViewById(R.id.tv_reward_sort);
			mTextStyleComic = (TextView) layout.findViewById(R.id.tv_collect_sort);

			// Both the row containers and the text views inside them report to onTouch.
			layout.findViewById(R.id.linear_comic_sort).setOnTouchListener(this);
			layout.findViewById(R.id.linear_reward_sort).setOnTouchListener(this);
			layout.findViewById(R.id.linear_collect_sort).setOnTouchListener(this);

			mIndicator = layout.findViewById(R.id.linear3);

			// 设置指示器的宽度为屏幕宽度的三分之一
			ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
			// With SCREENWIDTH 1080 this gives 360 px; the cast truncates, so 1081 also gives 360.
			lp.width = (int) (F.SCREENWIDTH / 3.0f);;
			mIndicatorWidth = lp.width;
			mIndicator.setLayoutParams(lp);

			setonTouchlistener();
			initViewPager();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}

		return layout;
	}

	private void setonTouchlistener() {
		mTextHotComic.setOnTouchListener(this);
		mTextNewComic.setOnTouchListener(this);
		mTextStyleComic.setOnTouchListener(this);
		// A limit of 5 is above the three pages, so every child fragment stays alive while
		// switching.
		mViewPager.setOnPageChangeListener(this);
		// 设置ViewPager预加载数量，默认是1，每次切换会重新加载。
		mViewPager.setOffscreenPageLimit(5);
	}

	@Override
	public void onDestroy() {
		// Empties and drops the child fragment list and the cached root view.
		viewList.removeAll(viewList);
		viewList = null;
		layout = null;
		super.onDestroy();
	}

	/**
	 * 切换上方的标题栏颜色
	 */
	private void changeViewBg(int TYPE) {
		// Each case colors one label and the indicator and resets the other two to the normal
		// title color; 25, 26 and 27 come from pages 0, 1 and 2 in onPageSelected.
		switch (TYPE) {
		// 人气
		case 25:
			mTextNewComic.setTextColor(getResources().getColor(R.color.indicator_red));
			mIndicator.setBackgroundResource(R.color.indicator_red);

			mTextHotComic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			mTextStyleComic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			break;
		// 打赏
		case 26:
			mTextHotComic.setTextColor(getResources().getColor(R.color.indicator_yellow));
			mIndicator.setBackgroundResource(R.color.indicator_yellow);

			mTextNewComic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			mTextStyleComic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			break;
		// 收藏
		case 27:
			mTextStyleComic.setTextColor(getResources().getColor(R.color.indicator_green));
			mIndicator.setBackgroundResource(R.color.indicator_green);

			mTextHotComic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			mTextNewComic.setTextColor(getResources().getColor(R.color.tv_vp_item_title));
			break;
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The order here sets the page indexes that onTouch and onPageSelected rely on: popular 0,
		// reward 1, collect 2.
		viewList = new ArrayList<Fragment>(3);
		viewList.add(new PopularSortFragment());
		viewList.add(new RewardSortFragment());
		viewList.add(new CollectSortFragment());

		mViewPager.setCurrentItem(0);
		mViewPager.setAdapter(new MyFragmentStatePagerAdapter(viewList, getChildFragmentManager()));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press acts, so a tap switches pages once; returning false leaves the event
		// unconsumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.linear_comic_sort:
			case R.id.tv_comic_sort:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.linear_reward_sort:
			case R.id.tv_reward_sort:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.linear_collect_sort:
			case R.id.tv_collect_sort:
				mViewPager.setCurrentItem(2);
				break;
			}
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Example: position 1 with offset 0.5 and width 360 puts the indicator at x 540, halfway
		// between the second and third slots.
		mIndicator.setX(mIndicatorWidth * (position + positionOffset));
	}

	@Override
	public void onPageSelected(int position) {
		// 第一页允许全屏滑出侧边菜单，其余页面使用另一种触摸模式
		if (position == 0) {
			((TabsActivity) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			((TabsActivity) getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		// Values outside 0 to 2 leave the colors unchanged.
		switch (position) {
		case 0:
			changeViewBg(25);
			break;
		case 1:
			changeViewBg(26);
			break;
		case 2:
			changeViewBg(27);
			break;
		default:
			break;
		}
	}
}
