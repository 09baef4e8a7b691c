/*
 * Base FragmentActivity with the same view, logic and action wiring as BaseActivity, plus a
 * LocalActivityManager for activities embedded inside the page. Because the embedded activities
 * have no lifecycle of their own, every lifecycle method here forwards create, resume, pause,
 * stop, destroy and state saving to the manager. The back key is offered first to any visible
 * BaseFragement before the default handling runs. Results from the logic reach actions through
 * responseAction, which ignores them once the activity is destroyed.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PageLogUtil;
import com.brinevik.android.sdk.HdmManager;

import java.util.List;

/**
 * 可承载Fragment的界面基类，流程与BaseActivity相同(onBeforeCreate/onAfterCreate)。
 * 另带一个LocalActivityManager，供页面中嵌入Activity(如详情页的评论页)。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements ICallBack {

	/**
	 * Bundle key under which the embedded activities' saved state is stored and restored.
	 */
	private static final String STATES_KEY = "brinevik:local_activities";

	protected BaseView baseView;

	protected BaseLogic baseLogic;

	/**
	 * Keyed by action id; a later registration with the same id replaces the earlier one.
	 */
	private final SparseArray<IAction> mActions = new SparseArray<IAction>();

	private LocalActivityManager mLocalActivityManager;

	private boolean mIsDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HdmManager.addActivity(this);
		DeviceHelp.initDensity(this);
		// The true flag keeps only one embedded activity resumed at a time.
		mLocalActivityManager = new LocalActivityManager(this, true);
		// Dispatched before the view is built so embedded activities can be started while the
		// layout is created; on a fresh start there is no saved state and null is passed.
		mLocalActivityManager.dispatchCreate(savedInstanceState != null
				? savedInstanceState.getBundle(STATES_KEY) : null);
		// Called before the logic and view are obtained, mirroring onBeforeBaseCreate in
		// BaseActivity.
		onBeforeCreate(savedInstanceState);
		baseLogic = getBaseLogic();
		baseView = getBaseView();
		// Actions are registered before baseView.init, so the view's init can already fire them.
		setUpViewAction();
		if (baseView != null) {
			ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
			View view = LayoutInflater.from(this).inflate(baseView.getContainerLayoutId(), content, false);
			baseView.setView(view);
			setContentView(view);
			baseView.init();
		}
		onAfterCreate(savedInstanceState);
	}

	/**
	 * 创建BaseView之前调用
	 */
	protected void onBeforeCreate(Bundle savedInstanceState) {
	}

	/**
	 * BaseView初始化、动作注册完成后调用
	 */
	protected void onAfterCreate(Bundle savedInstanceState) {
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
		// Late asynchronous results after destruction are dropped rather than passed to a dead
		// view.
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

	public LocalActivityManager getLocalActivityManager() {
		return mLocalActivityManager;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (baseView != null && baseView.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 返回键先交给正在显示的BaseFragement处理
	 */
	@Override
	public void onBackPressed() {
		// The fragment list can contain null entries; instanceof is false for null, so they are
		// skipped without a separate check.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				// The first visible BaseFragement that reports the key handled ends the search,
				// and the activity's own back handling is skipped.
				if (fragment instanceof BaseFragement && fragment.isVisible()
						&& ((BaseFragement) fragment).handleBackPressed()) {
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The embedded activities' state is saved in the same bundle so onCreate can pass it back
		// to dispatchCreate after the activity is recreated.
		Bundle state = mLocalActivityManager.saveInstanceState();
		if (state != null) {
			outState.putBundle(STATES_KEY, state);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Embedded activities are resumed right after the host, before the view's own onResume.
		mLocalActivityManager.dispatchResume();
		PageLogUtil.onResume(this, getActivityName());
		if (baseView != null) {
			baseView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the embedded activities whether this pause leads to the host being
		// finished.
		mLocalActivityManager.dispatchPause(isFinishing());
		PageLogUtil.onPause(this, getActivityName());
		if (baseView != null) {
			baseView.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		mIsDestroyed = true;
		// The flag is set before the embedded activities are torn down, so results arriving during
		// teardown are already ignored.
		mLocalActivityManager.dispatchDestroy(isFinishing());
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

	/**
	 * 需要登录的动作(由登录代理包装)：登录后执行时直接通知BaseView继续；登录取消或失败时不通知。
	 */
	public class ActionForLogin extends ActionBase<Object, Object> {

		public ActionForLogin(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// No request is sent; the parameter is wrapped in a ResponseBean with code 0 and
			// handed straight to actionBack, so the view hears of it once the login wrapper lets
			// the action run.
			actionBack(new ResponseBean<Object>(0, param));
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			// Only a bean whose isSuccess() reports true reaches the view; a null bean or any
			// other outcome is dropped silently.
			if (baseView != null && bean != null && bean.isSuccess()) {
				baseView.response(getActionId(), bean);
			}
		}
	}
}
