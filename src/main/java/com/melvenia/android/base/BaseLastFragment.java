/*
 * Shows a paged list for one channel whose id comes from the fragment's "channelId" argument.
 * Selecting the fragment requests page "1" through action 10000, but only while the view is
 * neither initialised nor loading. Actions 10000 and 10002 both send {channelId, page, pageSize}
 * to the logic layer asynchronously and return the response to the view under the same action id.
 * Actions 10001 and 10049 open OpusDetailActivity from a string array.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.logic.BaseLastLogic;
import com.melvenia.android.base.view.BaseLastView;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class BaseLastFragment extends BaseFragement {
	
	/**
	 * Stays 0 when the bundle or its "channelId" string is missing or empty; a non-numeric string
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	private int channelId;
	
	private boolean writeLog=false;
	private String opusUrl="";
	
	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(bundle !=null)
		{
			// Parsed here as well as in onAfterBaseCreate so that getBaseView, which hands
			// channelId to BaseLastView, does not see the default 0 if it runs after this hook.
			String strChanneld = bundle.getString("channelId");
			if(StringHelp.isNotEmpty(strChanneld))
				this.channelId = Integer.valueOf(strChanneld);
		}
	}
	
	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {		
		super.onAfterBaseCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(bundle !=null)
		{
			String strChanneld = bundle.getString("channelId");
			if(StringHelp.isNotEmpty(strChanneld))
			{
				this.channelId = Integer.valueOf(strChanneld);
				onFragmentSelected();
			}
		}
	}
	
	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		//尚未初始化完成且不在加载中时，开始加载第一页数据
		if(!baseView.isInitEnd() && baseView.getState()!=BaseView.STATE_LOADING)
		{
			this.writeLog = false;
			baseView.setState(BaseView.STATE_LOADING);
			// LastAction turns "1" into {channelId, "1", pageSize}; the LOADING state set just
			// above makes a second selection fail the check, so no duplicate request is sent.
			this.viewAction(10000,"1");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected BaseView getBaseView() {
		return new BaseLastView(getContext(),this,this.channelId);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new BaseLastLogic(getContext(),this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(OperatorLogActionFactory.createAction(new LastAction(10000),getClass()));
		register(OperatorLogActionFactory.createAction(new ScrollMoreLastAction(10002),getClass()));
		register(new Jump2DetailAction(10001));
		register(new Jump2DetailAction(10049));
	}
	
	private class Jump2DetailAction extends ActionJump
	{
		public Jump2DetailAction(int actionId) {
			super(actionId);
		}
		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGE)
		public void action(Object t) {
			// Expects a String array of at least four elements {channelId, opusId, opusName,
			// opusUrl}; a shorter array throws ArrayIndexOutOfBoundsException.
			String[] params = (String[])t;
			Intent intent = getJump2DetailIntent(params[0],params[1],params[2],params[3]);
			getContext().startActivity(intent);
		}		
	}
		
	protected Intent getJump2DetailIntent(String channelId , String opusId,String opusName,String opusUrl)
	{
		Intent intent = new Intent(getContext(),OpusDetailActivity.class);
		intent.putExtra("channelId",channelId);
		intent.putExtra("opusId",opusId);
		intent.putExtra("opusName",opusName);
		return intent;
	}
	
	public class LastAction extends ActionBase
	{
		public LastAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {	
			writeLog = true;
			if(t!=null)
				baseLogic.excuteAsync(getActionId(), getParams(String.valueOf(t)));
		}
		@Override
		public void actionBack(ResponseBean t) {
			baseView.response(getActionId(),t);
		}		
	}
	
	protected String[] getParams(String pageIndex)
	{
		// Example: channelId 3 with an empty page index gives {"3", "1", pageSize}.
		String pIndex = StringHelp.isEmpty(pageIndex)?"1":pageIndex;
		return new String[]{this.channelId+"",pIndex,String.valueOf(BaseLastView.pageSize)};
	}
	
	public class ScrollMoreLastAction extends ActionBase
	{
		public ScrollMoreLastAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object t) {
			writeLog = true;
			if(t!=null)
				baseLogic.excuteAsync(getActionId(), getParams(String.valueOf(t)));
		}
		@Override
		public void actionBack(ResponseBean t) {
			baseView.response(getActionId(),t);
		}		
	}
	
}
