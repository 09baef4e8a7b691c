/*
 * Switches between tab pages held in one container. Each page is a Fragment found by its tag, and
 * showFragment hides the current page and shows or creates the target in a single transaction.
 * Pages are hidden, never removed, by this code, and mCurrentFragment is its only state.
 */
package com.melvenia.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenia.android.base.view.BaseScrollTabView;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseFragmentActivity;

/**
 * 带滚动标签的界面基类：每个标签对应一个Fragment，放在BaseScrollTabView的内容区，
 * 以tag区分，切换时隐藏当前的、显示(或新建)目标的。
 */
public abstract class BaseScrollTabActivity extends BaseFragmentActivity {

	/** 当前显示的Fragment */
	private Fragment mCurrentFragment;

	/**
	 * 显示tag对应的Fragment，没有则用fragment类和args新建
	 */
	public void showFragment(String tag, Class<?> fragment, Bundle args) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment target = fm.findFragmentByTag(tag);
		// Showing the page already on screen does nothing; a known tag that is not current is
		// shown again rather than re-created.
		if (target != null && target == mCurrentFragment) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		// The outgoing page is hidden, marked not user-visible and, if it is a BaseFragement, told
		// that it was deselected.
		if (mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
			mCurrentFragment.setUserVisibleHint(false);
			if (mCurrentFragment instanceof BaseFragement) {
				((BaseFragement) mCurrentFragment).onFragmentUnSelected();
			}
		}
		boolean isNew = target == null;
		if (isNew) {
			// A new instance is built from the class name and args only for an unknown tag;
			// otherwise fragment and args go unused.
			target = Fragment.instantiate(this, fragment.getName(), args);
			ft.add(getContentLayoutId(), target, tag);
		} else {
			ft.show(target);
			target.setUserVisibleHint(true);
		}
		// Commits even after the activity state has been saved, so the switch may be lost on
		// restore instead of throwing.
		ft.commitAllowingStateLoss();
		// Recorded at once, although the transaction runs later. Pages that already existed are
		// then told they are selected; new ones get no such call here.
		mCurrentFragment = target;
		// 新建的Fragment在创建完成后自行加载
		if (!isNew && target instanceof BaseFragement) {
			((BaseFragement) target).onFragmentSelected();
		}
	}

	/**
	 * Uses the tab view's content container when baseView is a BaseScrollTabView, and otherwise
	 * the default content id.
	 */
	private int getContentLayoutId() {
		if (baseView instanceof BaseScrollTabView) {
			return ((BaseScrollTabView) baseView).getContentLayoutId();
		}
		return R.id.content;
	}
}
