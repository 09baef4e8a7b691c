/*
 * Adapts pager pages that may be fragments, embedded activity windows or plain views.
 * instantiateItem caches each page object in mItems by position. Fragment pages go through one
 * FragmentTransaction that instantiateItem and destroyItem share and finishUpdate commits.
 * Activity and view pages stay in the container and are only hidden on destroy. Fragments and
 * activities are tagged by container id and position, so a fragment the manager still holds is
 * reattached rather than created again. Activity pages need the constructor that takes a
 * LocalActivityManager.
 */
package com.brinevik.framwork;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 页面可以是Fragment、Activity或View的PagerAdapter。getItemType说明getItem返回的类型：
 * TYPE_FRAGMENT为Fragment，TYPE_ACTIVITY为启动Activity的Intent(由LocalActivityManager嵌入)，
 * TYPE_VIEW为View(已在容器中的View直接使用)。
 */
public abstract class FragmentAndActivityPagerAdapter extends PagerAdapter {

	public static final int TYPE_FRAGMENT = 0;

	public static final int TYPE_ACTIVITY = 1;

	public static final int TYPE_VIEW = 2;

	private final FragmentManager mFragmentManager;

	private final LocalActivityManager mActivityManager;

	/**
	 * Pending transaction that collects attach, add and detach calls until finishUpdate commits
	 * it. It is null when nothing is pending.
	 */
	private FragmentTransaction mCurTransaction = null;

	/**
	 * Page objects cached by position, so each view and embedded activity window is created once.
	 */
	private Object[] mItems;

	public FragmentAndActivityPagerAdapter(FragmentManager fm) {
		this(fm, null);
	}

	public FragmentAndActivityPagerAdapter(FragmentManager fm, LocalActivityManager am) {
		mFragmentManager = fm;
		mActivityManager = am;
	}

	/**
	 * 第position页的内容：Fragment、Intent或View，与getItemType对应
	 */
	public abstract Object getItem(int position);

	public int getItemType(int position) {
		return TYPE_FRAGMENT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cache is rebuilt whenever getCount differs from its length, which drops every cached
		// view. Going from 3 to 4 pages therefore fetches view pages from getItem again.
		if (mItems == null || mItems.length != getCount()) {
			mItems = new Object[getCount()];
		}
		switch (getItemType(position)) {
		case TYPE_ACTIVITY: {
			View view = (View) mItems[position];
			if (view == null) {
				Intent intent = (Intent) getItem(position);
				// mActivityManager is null with the one-argument constructor, so activity pages
				// require the other constructor.
				Window window = mActivityManager.startActivity(
						makeTag(container.getId(), position), intent);
				view = window.getDecorView();
				mItems[position] = view;
			}
			// A cached view may still be attached, because destroyItem only hides it. It is added
			// to the container only when it has no parent.
			if (view.getParent() == null) {
				container.addView(view);
			}
			view.setVisibility(View.VISIBLE);
			return view;
		}
		case TYPE_VIEW: {
			View view = (View) mItems[position];
			if (view == null) {
				view = (View) getItem(position);
				mItems[position] = view;
			}
			if (view.getParent() == null) {
				container.addView(view);
			}
			view.setVisibility(View.VISIBLE);
			return view;
		}
		default: {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			String name = makeTag(container.getId(), position);
			// Looking the fragment up by tag lets one that was detached earlier be attached again,
			// keeping its state, instead of creating a new instance.
			Fragment fragment = mFragmentManager.findFragmentByTag(name);
			if (fragment != null) {
				mCurTransaction.attach(fragment);
			} else {
				fragment = (Fragment) getItem(position);
				mCurTransaction.add(container.getId(), fragment, name);
			}
			mItems[position] = fragment;
			return fragment;
		}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Fragments are detached rather than removed, so the manager keeps them under their tag
		// for the lookup in instantiateItem.
		if (object instanceof Fragment) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.detach((Fragment) object);
		} else if (object instanceof View) {
			// 嵌入的Activity与View保留，只是不再显示
			((View) object).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			// commitNowAllowingStateLoss applies the changes at once, so fragment views exist
			// before isViewFromObject compares them. It also does not fail after the host's state
			// has been saved.
			mCurTransaction.commitNowAllowingStateLoss();
			mCurTransaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A fragment page matches its root view, while view and activity pages are their own view.
		if (object instanceof Fragment) {
			return ((Fragment) object).getView() == view;
		}
		return view == object;
	}

	/**
	 * The tag includes the container id, so pagers with different ids do not share fragment tags.
	 */
	private static String makeTag(int viewId, int position) {
		return "brinevik:pager:" + viewId + ":" + position;
	}
}
