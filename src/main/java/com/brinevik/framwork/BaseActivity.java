/*
 * Base Activity that wires a page's view, logic and registered actions. onCreate registers with
 * HdmManager, sets up density, gets the logic and view, registers actions, then inflates and
 * initialises the view. The view calls viewAction with an id, the matching action runs, and a
 * result later comes back through responseAction to the same action's actionBack. Resume and pause
 * are passed on to the page-log helper and the view.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PageLogUtil;
import com.brinevik.android.sdk.HdmManager;

/**
 * 界面基类：创建时依次得到BaseLogic和BaseView，装入BaseView的容器布局，注册动作(setUpViewAction)，
 * 再初始化BaseView。界面通过viewAction发起注册的动作，BaseLogic的结果经responseAction交回动作。
 */
public abstract class BaseActivity extends Activity implements ICallBack {

	protected BaseView baseView;

	protected BaseLogic baseLogic;

	/**
	 * Keyed by action id; registering a second action with the same id replaces the first.
	 */
	private final SparseArray<IAction> mActions = new SparseArray<IAction>();

	/**
	 * Set in onDestroy so that results arriving afterwards are dropped.
	 */
	private boolean mIsDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HdmManager.addActivity(this);
		DeviceHelp.initDensity(this);
		onBeforeBaseCreate(savedInstanceState);
		// The logic is obtained before the view, and actions are registered before baseView.init,
		// so both exist by the time the view's init can fire an action.
		baseLogic = getBaseLogic();
		baseView = getBaseView();
		setUpViewAction();
		if (baseView != null) {
			ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
			// Inflating against the content frame with attach false gives the root view proper
			// layout params without adding it twice; setContentView then attaches it.
			View view = LayoutInflater.from(this).inflate(baseView.getContainerLayoutId(), content, false);
			baseView.setView(view);
			setContentView(view);
			baseView.init();
		}
		onAfterBaseCreate(savedInstanceState);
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
	 * 注册本界面的动作
	 */
	protected void setUpViewAction() {
	}

	/**
	 * 页面名称，用于页面统计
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
		// Asynchronous results can arrive after the page is gone; dropping them keeps actions from
		// touching a destroyed view.
		if (mIsDestroyed) {
			return;
		}
		IAction action = mActions.get(actionId);
		if (action != null) {
			action.actionBack(bean);
		}
	}

	public Context getContext() {
		return this;
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The view gets the first chance at each key event; true from it stops normal dispatch.
		if (baseView != null && baseView.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageLogUtil.onResume(this, getActivityName());
		if (baseView != null) {
			baseView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageLogUtil.onPause(this, getActivityName());
		if (baseView != null) {
			baseView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set before removal and super.onDestroy, so a result delivered during
		// teardown is already ignored.
		mIsDestroyed = true;
		HdmManager.removeActivity(this);
		super.onDestroy();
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
				// Results are expected back through responseAction under this same id, which then
				// reaches actionBack below.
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
