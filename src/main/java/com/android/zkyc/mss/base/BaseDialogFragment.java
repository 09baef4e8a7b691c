/*
 * Gives dialog fragments one creation path: onCreateView inflates the subclass layout into
 * rootView and then runs the three init hooks. Because rootView is assigned before any hook runs,
 * hooks can use getView to look up child views inside the layout.
 */
package com.android.zkyc.mss.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * DialogFragment基类：子类给出布局 (setFragmentViewId)，
 * 创建视图时依次调用 initWidget、initListener、initData。
 */
public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * Fragment管理的视图.
	 */
	protected View rootView;

	/**
	 * 设置Fragment视图.
	 * @return 布局id
	 */
	protected abstract int setFragmentViewId();

	/**
	 * 初始化控件.
	 */
	protected abstract void initWidget();

	/**
	 * 为控件绑定监听器.
	 */
	protected abstract void initListener();

	/**
	 * 填充数据.
	 */
	protected abstract void initData();

	/**
	 * 获取id所对应的视图.
	 * @param viewId id
	 * @return 返回view视图
	 */
	protected View getView(int viewId) {
		// rootView stays null until onCreateView has inflated the layout, so a lookup made earlier
		// returns null instead of throwing.
		if (rootView != null) {
			return rootView.findViewById(viewId);
		} else {
			return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			// 不显示对话框标题栏
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// attachToRoot is false because the dialog or container adds the view itself, and this
		// assignment must come before the hooks so their getView calls resolve.
		rootView = inflater.inflate(setFragmentViewId(), container, false);
		initWidget();
		initListener();
		initData();
		return rootView;
	}
}
