/*
 * Shows one channel's recommendation page with a rotating banner. Selecting the fragment sends
 * action 10000 with cache flag "0"; a successful result stores the first list entry's nodeId, and
 * later page requests on action 10002 carry that nodeId. If the user logs in after the fragment
 * was created, the banner data is reloaded through action 10005 on resume. Banner rotation is
 * started and stopped on visibility changes, on deselection and before the view is destroyed.
 * Actions 10035 and 10049 open a detail page from a five-string array.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.logic.BaseRecmdLogic;
import com.melvenia.android.base.view.BaseRecmdView;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

public class BaseRecmdFragment extends BaseFragement {

	private int channelId;
	/**
	 * Set from the first item of a successful init response and sent with every scroll request;
	 * until then it keeps its initial value.
	 */
	public String nodeId ="";
	
	private BaseViewPager viewPager;
	private boolean loadBannerInfoFlag = true;//标记是否加载频道配置信息
	
	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		// 获取当前频道的id
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			String strChanneld = bundle.getString("channelId");
			if (StringHelp.isNotEmpty(strChanneld)) {
				this.channelId = Integer.valueOf(strChanneld);
				onFragmentSelected();
			}
		}
		//频道9或创建时已登录，不需要在onResume中加载频道配置数据
		if(9 == channelId || UserStatusEnum.Login == NetworkInfoDP.getUserStatusEnum()){
			loadBannerInfoFlag = false;
		}
	}

	@Override
	public void onDestroyView() {
		if (this.baseView != null) {
			((BaseRecmdView) this.baseView).stopChageView();
		}
		super.onDestroyView();
	}

	@Override
	protected BaseView getBaseView() {
		return new BaseRecmdView(this.getContext(), this, this.channelId, this.viewPager);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new BaseRecmdLogic(this.getContext(), this);
	}
	
	/**
	 * 登录后需要加载频道配置信息并刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The login check at creation cleared loadBannerInfoFlag, so only a login that happened
		// later gets here; the isReLoadBannerFinished check stops repeated resumes from asking for
		// 10005 again once the view reports the reload as done.
		if(this.baseView != null && loadBannerInfoFlag && UserStatusEnum.Login == NetworkInfoDP.getUserStatusEnum() &&
				!((BaseRecmdView)baseView).isReLoadBannerFinished()){
			this.viewAction(10005,new String[]{String.valueOf(channelId)});
		}
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(OperatorLogActionFactory.createAction(new InitAction(10000), getClass()));
		register(new Jump2DetailAction(10035));
		register(new Jump2DetailAction(10049));
		register(OperatorLogActionFactory.createAction(new ScrollAction(10002), getClass()));
		// Action 10005 is handled by ActionDefault rather than by a class in this file; only the
		// init and scroll actions are wrapped for operation logging.
		register(new ActionDefault(10005));
	}
	
	private class ScrollAction implements IAction<Object, BaseListBean<CartoonItem>>
	{
		private int actionId;
		
		public ScrollAction(int actionId) {
			this.actionId = actionId;
		}
		
		@Override
		public int getActionId() {
			return this.actionId;
		}
		@Override
		public void action(Object t) {
			// The argument must be a String page index; any other type throws ClassCastException.
			String pageIndex = (String)t;
			baseLogic.excuteAsync(getActionId(), getParams(pageIndex));
		}
		
		@Override
		public void actionBack(ResponseBean<BaseListBean<CartoonItem>> t) {
			baseView.response(getActionId(), t);
		}
	}
	
	private class Jump2DetailAction extends ActionJump<Object, Object>
	{
		public Jump2DetailAction(int actionId) {
			super(actionId);
		}
		@Override
		@LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.JUMPTOPAGE)
		public void action(Object t) {
			String[] params = (String[])t;
			// Needs params[0] and params[1]; the array must also hold at least five elements,
			// because all five are read when the jump goes ahead.
			if(params!=null && params[0]!=null && params[1]!=null)
			{
				CheckParamHelp.parseInt(params[0]);
				// The page opens only for the COLOREDCOMIC channel or when an opus name is
				// present; otherwise the tap does nothing.
				if(params[0].equals(ChannelEnum.COLOREDCOMIC.toInt()+"")
						||params[2] != null)
				{
					Intent intent = getJump2DetailIntent(params[0],params[1],params[2],params[3],params[4]);
					getContext().startActivity(intent);
				}
			}			
		}
	}
	
	private class InitAction extends ActionBase<Object, CartoonIndex>
	{
		public InitAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object t) {
			if (t != null) {
				String cache = (String) t;
				// The string passes straight through as the cache flag. For example, channel 4
				// selected through onFragmentSelected gives {"4", "0"}.
				String[] params = getParamBasic(cache);
				BaseStaticstics.getInstance().setLastDateForChannelClickEvent(
						channelId);
				baseLogic.excuteAsync(getActionId(), params);
			}
		}
		@Override
		public void actionBack(ResponseBean<CartoonIndex> t) {
			// An isSuccess of 0 counts as success here; the view receives the response whether or
			// not nodeId was updated.
			if(t.isSuccess == 0)
			{
				CartoonIndex cartoonIndex = t.result;
				if(cartoonIndex.list!=null && cartoonIndex.list.size()>0)
					nodeId=cartoonIndex.list.get(0).nodeId;
			}
			baseView.response(getActionId(),t);
		}		
	}
	
	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		PrintLog.d("!!!","..onFragmentSelected.."+this.channelId);
		// 尚未初始化完成且不在加载中时，开始加载数据
		if (!baseView.isInitEnd() && baseView.getState() != BaseView.STATE_LOADING) {
			((BaseRecmdView)this.baseView).setChannelId(this.channelId);
			// getBaseView built the view with whatever channelId held at that time, and this class
			// assigns channelId only in onAfterBaseCreate, so the line above brings the view up to
			// date before the first request.
			baseView.setState(BaseView.STATE_LOADING);
			this.viewAction(10000,"0");
		}
	}
	
	@Override
	public void onFragmentUnSelected() {	
		super.onFragmentUnSelected(); 
		if(this.baseView!=null)
		{
			((BaseRecmdView)this.baseView).stopChageView();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//在最小化的情况下，不支持轮播图移动
		if(isVisibleToUser) {
			if(this.baseView!=null)
			{
				((BaseRecmdView)this.baseView).startChangeView();
			}
		}
		else {
			if(this.baseView!=null)
			{
				((BaseRecmdView)this.baseView).stopChageView();
			}
		}
	}
	
	protected Intent getJump2DetailIntent(String channelId , String opusId,String opusName,String opusUrl,String opusDes)
	{
		Intent intent = new Intent() ;
		// CARTOON, ANIMATION, STORY and QBOOK all lead to OpusDetailActivity with the same three
		// extras; any other channel id returns a bare Intent with no class or extras.
		if(channelId.equals(ChannelEnum.CARTOON.toInt()+"")
				||channelId.equals(ChannelEnum.ANIMATION.toInt()+"")
				||channelId.equals(ChannelEnum.STORY.toInt()+""))
		{
			intent.setClass(getContext(), OpusDetailActivity.class);
			intent.putExtra("channelId",channelId);
			intent.putExtra("opusId",opusId);
			intent.putExtra("opusName",opusName);
		}
		else if(channelId.equals(ChannelEnum.QBOOK.toInt()+""))
		{
			intent.setClass(getContext(), OpusDetailActivity.class);
			intent.putExtra("channelId",channelId);
			intent.putExtra("opusId",opusId);
			intent.putExtra("opusName",opusName);
		}
		return intent;
	}

	protected String[] getParams(String pageIndex) {
		// Example: channel 4, nodeId "12" and page "2" give {"4", "12", "2", pageSize}.
		return new String[] { this.channelId + "", nodeId, pageIndex,
				String.valueOf(BaseRecmdView.pageSize) };
	}
	
	protected String[] getParamBasic(String isCache) {
		return new String[] {this.channelId + "", isCache};
	}
}
