/*
 * Base for fragments that inflate a layout id once and then run three setup hooks in fixed order:
 * initWidget, fillData, initLinsener. onCreate copies the arguments into mParam1, mParam2 and
 * bundle before the view exists, so the hooks can read them; getView(int) finds children in the
 * cached rootView, and getBundleValue reads typed values out of a Bundle.
 */
package com.android.zkyc.mss.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	/**
	 * Fragment管理的视图.
	 */
	protected View rootView;
	protected View loadLayout;
	protected View content;
	protected Context mContext;
	public static final String ARG_PARAM1 = "param1";
	public static final String ARG_PARAM2 = "param2";

	protected String mParam1;
	protected String mParam2;

	/**
	 * 获取id所获取的视图.
	 * @param viewId id
	 * @return 返回view视图
	 */
	protected View getView(int viewId) {
		// Returns null until onCreateView has inflated rootView.
		if (rootView != null) {
			return rootView.findViewById(viewId);
		} else {
			return null;
		}
	}

	/**
	 * 设置Fragment视图.
	 * @return id
	 */
	protected abstract int setFragmentViewId();

	/**
	 * 初始化控件.
	 */
	public abstract void initWidget();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			// bundle stays null when the fragment was created without arguments.
			bundle=getArguments();
		}
	}

	protected Bundle bundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating only while rootView is null keeps the view and its widget state across later
		// calls, and the hooks do not run again.
		if (rootView == null) {
			rootView = inflater.inflate(setFragmentViewId(), container, false);
			mContext=getActivity();
			this.initWidget();
			this.fillData();
			this.initLinsener();
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	/**
	 * 填充数据.
	 */
	protected abstract void fillData();

	/**
	 * 为控件绑定监听器.
	 */
	protected abstract void initLinsener();

	public static final int TYPE_BEAN = 1;
	public static final int TYPE_ARRAY = 2;
	public static final int TYPE_LIST = 3;
	public static final int TYPE_SPARSE = 4;
	public static final int TYPE_INT = 5;

	/**
	 * Returns null for a null bundle or an unknown valueType. For TYPE_INT it returns a boxed
	 * Integer that is 0 when the key is absent, so callers cannot tell a stored 0 from a missing
	 * key.
	 */
	protected Object getBundleValue(Bundle param,
									int valueType, String valueKey) {
		if (param==null) {
			return null;
		}
		Object value = null;
		switch (valueType) {
			case TYPE_BEAN:
				value = param.getParcelable(valueKey);
				break;
			case TYPE_ARRAY:
				value = param.getParcelableArray(valueKey);
				break;
			case TYPE_LIST:
				value = param.getParcelableArrayList(valueKey);
				break;
			case TYPE_SPARSE:
				value = param.getSparseParcelableArray(valueKey);
				break;
			case TYPE_INT:
				value = param.getInt(valueKey, 0);
				break;
		}
		return value;
	}

}
