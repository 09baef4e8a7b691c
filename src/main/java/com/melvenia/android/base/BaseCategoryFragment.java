/*
 * Shows a channel's category list and loads its pages from the channel id and query string passed
 * in the fragment arguments. The query lives in the static Constants.sQueryConditionString, which
 * every request reads and filterQueryString rewrites. Loading goes through viewAction with the
 * initial action; the registered actions pass String[] parameters to baseLogic.excuteAsync and
 * hand each ResponseBean back to baseView.response. A paging action requests later pages, and a
 * jump action opens the detail activity for a chosen item.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.logic.BaseCategoryLogic;
import com.melvenia.android.base.view.BaseCategoryView;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.Constants;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class BaseCategoryFragment extends BaseFragement {
	/**
	 * Stays 0 when the arguments carry no usable channel id, and is read at call time by the view
	 * and logic factories, the request arrays and getParamBasic.
	 */
	private int mChannelId;
	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String strChanneld = bundle.getString("channelId");
			String strQuery = bundle.getString("query");
			// The channel id must be non-empty, but the query only needs to be non-null, so an
			// empty query is accepted here and later replaced by the channel default; a
			// non-numeric id makes Integer.valueOf throw NumberFormatException.
			if (StringHelp.isNotEmpty(strChanneld)&&strQuery != null) {
				mChannelId = Integer.valueOf(strChanneld);
				((BaseCategoryView)baseView).setChannelId(mChannelId);
				// Writing to the static field makes this query the one every later request and the
				// paging action use, until filterQueryString or another caller overwrites it.
				Constants.sQueryConditionString = strQuery;
			}
		} 
		loadingCategoryData();
	}
	/**
	 * 规整查询条件，空条件时使用频道的默认条件
	 */
	public static void filterQueryString(String queryString, int channelId) {
		String querystr=null;
		// Picks the channel's default query: ids 2 and 4 share one, and any id not listed gets the
		// fallback.
		switch (channelId) {
		case 13:
			querystr = "theme_id=-1&figure_id=-1";
			break;
		case 2:
		case 4:
			querystr = "area=&status=&theme=&price=";
			break;
		case 6:
			querystr = "series_id=&theme=&price=";
			break;
		case 5:
			querystr = "age=&theme=";
			break;
		default:
			querystr = "area=&status=&theme=";
			break;
		}
		// A null, empty or lone "&" query is replaced by the default, so the request never goes
		// out with an empty filter.
		if (queryString == null || "".equals(queryString)) {
			queryString = querystr;
		}else if("&".equals(queryString)){
			queryString = querystr;
		}
		// Two passes shrink runs of up to four ampersands to one, for example "&&&&a=1&&&b=2&"
		// becomes "&&a=1&&b=2&", then "&a=1&b=2&", and the trims below leave "a=1&b=2".
		queryString = queryString.replaceAll("&&", "&").replaceAll("&&","&");
		if (queryString.startsWith("&")) {
			queryString = queryString.substring(1);
		}
		if(queryString.endsWith("&")){
			queryString = queryString.substring(0, queryString.length()-1);
		}
		// The result is stored in the shared static field rather than returned.
		Constants.sQueryConditionString = queryString;
	}
	/**
	 * 刷新数据
	 */
	public void notifyCategoriesChanged() {
		loadingCategoryData();
	}

	/**
	 * 加载数据
	 */
	private void loadingCategoryData() {
		if (baseView != null) {
			baseView.setState(BaseView.STATE_LOADING);
			((BaseCategoryView)baseView).hideNodataLayout();
			// The third value is the page number, "1" for a fresh load; the paging action fills
			// the same slot with the requested page and keeps "12" as the fourth value.
			String[] params = new String[] { String.valueOf(mChannelId),
					Constants.sQueryConditionString, "1", "12" };
			viewAction(20002, params);
			BaseStaticstics.getInstance().columnClickEventCategoryForCCQTC(
					getContext(), mChannelId, Constants.sQueryConditionString);
		}
		// Runs after the request is sent and even when baseView is null, so the tidied query is
		// what the next load and the paging action read.
		filterQueryString(Constants.sQueryConditionString,mChannelId);
	}

	/**
	 * Loads a further page: the page number arrives as a String, the query is read when the action
	 * runs, and a null param sends nothing.
	 */
	private class ScrollAction extends ActionBase<Object, Object> {

		public ScrollAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			if (param != null) {
				String queryString = Constants.sQueryConditionString;
				String pageNum = (String) param;
				String[] params = new String[] {
						String.valueOf(mChannelId), queryString, pageNum, "12" };
				baseLogic.excuteAsync(getActionId(), params);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			baseView.response(getActionId(), bean);
		}

	}

	@Override
	protected void setUpViewAction() {
		// The initial and paging actions are wrapped by OperatorLogActionFactory with this class,
		// while the detail jump is registered as is; super runs last.
		register(OperatorLogActionFactory.createAction(
				new InitCategoryAction(20002), getClass()));
		register(new Jump2DetailAction(20004));
		register(OperatorLogActionFactory.createAction(new ScrollAction(
				10001), getClass()));
		super.setUpViewAction();
	}

	private class InitCategoryAction extends ActionBase<Object, Object> {

		public InitCategoryAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			baseLogic.excuteAsync(getActionId(), (String[]) param);
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			baseView.response(getActionId(), bean);
		}

	}

	/**
	 * Returns a one-element array with the channel id in decimal, "0" before the arguments are
	 * read.
	 */
	protected String[] getParamBasic() {
		String[] params = { "" + mChannelId};
		return params;
	}
	/**
	 * 获取CategoryFragment中的channelid
	 */
	public String[] getBasicChannelId() {
		return getParamBasic();
	}

	/**
	 * 跳转详情
	 */
	private class Jump2DetailAction extends ActionJump<Object, Object> {

		public Jump2DetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Expects a String[] holding the channel id at index 0, the opus id at 1 and the opus
			// name at 2; a null param opens nothing.
			if (param != null) {
				Intent intent = new Intent();
				String[] params = (String[]) param;
				intent.setClass(getContext(), OpusDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("channelId", String.valueOf(params[0]));
				bundle.putString("opusName", params[2]);
				bundle.putString("opusId", params[1]);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

	@Override
	protected BaseView getBaseView() {

		// The view and logic are built with the value mChannelId holds at the moment these
		// factories are called.
		return new BaseCategoryView(getContext(), this, this, mChannelId);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new BaseCategoryLogic(this, mChannelId);
	}
}
