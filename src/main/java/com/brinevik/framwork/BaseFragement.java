/*
 * Base DialogFragment that can act as an ordinary page or as a dropdown dialog under an anchor
 * view. onCreate runs the pre-create hook, gets the logic and registers actions once per instance;
 * onCreateView builds a fresh view every time it runs, then calls the post-create hook. Actions
 * are dispatched by id through viewAction, and results return through responseAction only while a
 * view exists and the fragment is attached. show with an anchor switches to dialog mode, and
 * onStart then pins the dialog window below the anchor.
 */
package com.brinevik.framwork;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvenia.android.model.bean.FragmentNode;

/**
 * Fragment基类：创建时onBeforeBaseCreate、BaseLogic、动作注册；每次创建视图时BaseView初始化、
 * onAfterBaseCreate。放进页面容器时是普通Fragment，用show(manager, tag, anchor)显示时是挂在anchor下方的对话框。
 */
public abstract class BaseFragement extends DialogFragment implements ICallBack {

	protected BaseView baseView;

	protected BaseLogic baseLogic;

	/**
	 * Keyed by action id, filled once in onCreate and kept across view re-creation; a repeated id
	 * replaces the earlier action.
	 */
	private final SparseArray<IAction> mActions = new SparseArray<IAction>();

	/** 是否默认显示(创建后即视为被选中) */
	private boolean mDefaultShow = false;

	/** 以对话框显示时的定位控件 */
	private View mAnchor;

	public BaseFragement() {
		super();
	}

	public BaseFragement(Boolean defaultshow) {
		super();
		// A null Boolean counts as false, so passing null never throws on unboxing.
		mDefaultShow = defaultshow != null && defaultshow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBeforeBaseCreate(savedInstanceState);
		baseLogic = getBaseLogic();
		// Actions are registered here, before any view exists, so they are ready when
		// baseView.init later triggers one.
		setUpViewAction();
	}

	/**
	 * 每次创建页面视图时生成新的BaseView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each call replaces the previous view object, so a fragment whose view is destroyed and
		// rebuilt gets a new, freshly initialised view while logic and actions stay.
		baseView = getBaseView();
		View view = null;
		if (baseView != null) {
			view = inflater.inflate(baseView.getContainerLayoutId(), container, false);
			baseView.setView(view);
			baseView.init();
		}
		// Runs even when getBaseView returns null, in which case the fragment has no view.
		onAfterBaseCreate(savedInstanceState);
		if (mDefaultShow) {
			onFragmentSelected();
		}
		return view;
	}

	/**
	 * 创建BaseView之前调用
	 */
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
	}

	/**
	 * BaseView初始化、动作注册完成后调用
	 */
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
	}

	protected abstract BaseView getBaseView();

	protected BaseLogic getBaseLogic() {
		return null;
	}

	/**
	 * 注册本页面的动作
	 */
	protected void setUpViewAction() {
	}

	/**
	 * 页面名称
	 */
	protected String getActivityName() {
		return null;
	}

	protected void register(IAction action) {
		if (action != null) {
			mActions.put(action.getActionId(), action);
		}
	}

	@Override
	public void viewAction(int actionId, Object param) {
		IAction action = mActions.get(actionId);
		if (action != null) {
			action.action(param);
		}
	}

	@Override
	public void responseAction(int actionId, ResponseBean<?> bean) {
		// Drops results while no view exists or the fragment is detached, which can happen when an
		// async reply outlives the page's view.
		if (baseView == null || getActivity() == null) {
			return;
		}
		IAction action = mActions.get(actionId);
		if (action != null) {
			action.actionBack(bean);
		}
	}

	/**
	 * 页面被切换为当前页
	 */
	public void onFragmentSelected() {
	}

	/**
	 * 页面被切换走
	 */
	public void onFragmentUnSelected() {
	}

	/**
	 * 返回键：返回true表示已处理
	 */
	public boolean handleBackPressed() {
		return baseView != null && baseView.handleBackPressed();
	}

	/** 编辑状态 */
	public boolean getEditMode() {
		return false;
	}

	public void setEditMode(boolean isEditMode) {
	}

	/** 是否有可编辑的内容 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * 下拉菜单选择
	 */
	public void onDropItemClick(FragmentNode info, int position) {
	}

	/**
	 * 以对话框显示，窗口位于anchor下方
	 */
	public void show(FragmentManager manager, String tag, View anchor) {
		mAnchor = anchor;
		// The style must be set before show, because the dialog is built with the current style
		// when it is created.
		setStyle(STYLE_NO_TITLE, 0);
		// The anchor is kept in a field and only used in onStart, once the dialog window exists.
		show(manager, tag);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs only in dialog mode with an anchor, so the same fragment used as a normal page
		// keeps its default layout.
		if (getShowsDialog() && getDialog() != null && mAnchor != null) {
			Window window = getDialog().getWindow();
			if (window != null) {
				int[] location = new int[2];
				mAnchor.getLocationInWindow(location);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = Gravity.TOP;
				// Example: an anchor whose top is at 200 in its window and is 96 pixels tall
				// places the dialog's top at 296, just below it.
				lp.y = location[1] + mAnchor.getHeight();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (baseView != null) {
			baseView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (baseView != null) {
			baseView.onPause();
		}
	}

	/**
	 * 默认动作：把参数交给BaseLogic异步处理，结果原样交给BaseView
	 */
	public class ActionDefault extends ActionBase<Object, Object> {

		public ActionDefault(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			if (baseLogic != null) {
				// The reply comes back under the same id through responseAction, which calls
				// actionBack below.
				baseLogic.excuteAsync(getActionId(), BaseLogic.toParams(param));
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			if (baseView != null) {
				baseView.response(getActionId(), bean);
			}
		}
	}
}
