/*
 * Hosts three tabs in a ViewPager: collected works, followed authors and the user's comments, with
 * a sliding underline beneath them. onCreateView wires touch listeners on each tab's container and
 * label, sizes the indicator to a third of F.SCREENWIDTH and fills the pager through initVPager.
 * Touching a tab moves the pager to that page, and onPageScrolled moves the indicator along with
 * the swipe. onPageSelected recolours the labels and the indicator through changeViewBg.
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
 * 我的关注 收藏漫画,关注作者,我的评论.
 */
public class MyConcernFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {

	private ViewPager mVPager;
	private TextView mTv_collect_comic, mTv_concern_author, mTv_my_comment;
	private View mIndicator;
	/**
	 * Width of one tab's indicator in pixels, kept for the offset maths in onPageScrolled.
	 */
	private int mIndicatorWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.menu_concern_fragment, null);

		// 初始化控件和相关数据
		mTv_collect_comic = (TextView) layout
				.findViewById(R.id.tv_collect_comic);
		mTv_concern_author = (TextView) layout
				.findViewById(R.id.tv_concern_author);
		mTv_my_comment = (TextView) layout.findViewById(R.id.tv_my_comment);

		layout.findViewById(R.id.linear_collect_comic).setOnTouchListener(this);
		layout.findViewById(R.id.linear_concern_author)
				.setOnTouchListener(this);
		layout.findViewById(R.id.linear_my_comment).setOnTouchListener(this);

		mTv_collect_comic.setOnTouchListener(this);
		mTv_concern_author.setOnTouchListener(this);
		mTv_my_comment.setOnTouchListener(this);

		mIndicator = layout.findViewById(R.id.vp_indicator);
		ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
		// With F.SCREENWIDTH 1080 the indicator is 360 wide.
		lp.width = (int) (F.SCREENWIDTH / 3f);
		this.mIndicatorWidth = lp.width;
		mIndicator.setLayoutParams(lp);
		
		mVPager = (ViewPager) layout.findViewById(R.id.vp_myconcern);
		mVPager.setOnPageChangeListener(this);
		initVPager();
		return layout;
	}

	/** 初始化viewpager */
	private void initVPager() {
		ArrayList<Fragment> list = new ArrayList<Fragment>(3);
		list.add(new MyFavoriOpusFragment());
		list.add(new MyConcernAuthorFragment());
		list.add(new MyCommentFragment());

		// getChildFragmentManager keeps the pages' fragments under this fragment rather than under
		// its activity.
		MyFragmentStatePagerAdapter pagerAdapter = new MyFragmentStatePagerAdapter(
				list, getChildFragmentManager());
		// A limit of 5 covers all three pages, so every tab is built and starts its own load as
		// soon as the adapter is set, and none is torn down on swipe.
		mVPager.setOffscreenPageLimit(5);
		mVPager.setAdapter(pagerAdapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acting on ACTION_DOWN switches tabs as soon as the finger lands; returning false leaves
		// the event to the view's other handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int id = v.getId();
			switch (id) {
			case R.id.linear_collect_comic:
			case R.id.tv_collect_comic:
				mVPager.setCurrentItem(0);
				break;
			case R.id.linear_concern_author:
			case R.id.tv_concern_author:
				mVPager.setCurrentItem(1);
				break;
			case R.id.linear_my_comment:
			case R.id.tv_my_comment:
				mVPager.setCurrentItem(2);
				break;
			}
		}
		return false;
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The x position is width times the fractional page: with width 360, page 1 half-way to
		// page 2 puts the indicator at 540.
		mIndicator.setX(mIndicatorWidth * (position + positionOffset));
	}

	@Override
	public void onPageSelected(int position) {
		// Pages 0 to 2 map to changeViewBg types 1 to 3; until a page is selected, the tab colours
		// are whatever the layout sets.
		switch (position) {
		case 0:// 我关注的作品

			this.changeViewBg(1);
			break;
		case 1:// 我关注的作者
			this.changeViewBg(2);
			break;
		case 2:// 我的评论

			this.changeViewBg(3);
			break;
		}
	}

	private void changeViewBg(int type) {
		switch (type) {
		// Each case gives the chosen label and the indicator one accent colour and resets the
		// other two labels to the plain title colour.
		case 1:
			mTv_collect_comic.setTextColor(getResources().getColor(
					R.color.indicator_purple));
			mIndicator
					.setBackgroundResource(R.color.indicator_purple);
			mTv_concern_author.setTextColor(getResources().getColor(
					R.color.tv_vp_item_title));
			mTv_my_comment.setTextColor(getResources().getColor(
					R.color.tv_vp_item_title));
			break;
		case 2:
			mTv_concern_author.setTextColor(getResources().getColor(
					R.color.indicator_orange));
			mIndicator.setBackgroundResource(R.color.indicator_orange);
			mTv_collect_comic.setTextColor(getResources().getColor(
					R.color.tv_vp_item_title));
			mTv_my_comment.setTextColor(getResources().getColor(
					R.color.tv_vp_item_title));
			break;
		case 3:
			mTv_my_comment.setTextColor(getResources().getColor(
					R.color.indicator_red));
			mIndicator.setBackgroundResource(R.color.indicator_red);
			mTv_concern_author.setTextColor(getResources().getColor(
					R.color.tv_vp_item_title));
			mTv_collect_comic.setTextColor(getResources().getColor(
					R.color.tv_vp_item_title));
			break;
		}
	}
}
