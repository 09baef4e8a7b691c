/*
 * Provides a base page that shows one fragment per tab in a FragmentTabHost taken from its layout.
 * findViews looks up the host and binds it to the owning activity's support FragmentManager, with
 * tab_real_content as the fragment container. It then calls setupTabs, where subclasses call
 * addTextTab for each tab. The host must be set up before any tab is added, and setCurrentTabByTag
 * matches the tags passed to addTextTab.
 */
package com.brinevik.framwork;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 以标签页承载多个Fragment的界面基类。页面用BaseTabFragmentView，在setupTabs中用addTextTab添加标签。
 */
public abstract class BaseTabFragmentActivity extends BaseFragmentActivity {

	/**
	 * 标签页界面：FragmentTabHost，每个标签一个Fragment
	 */
	public abstract static class BaseTabFragmentView extends BaseView {

		protected FragmentTabHost mTabHost;

		/**
		 * Kept as the concrete activity type because the tab host's setup needs that activity and
		 * its support FragmentManager.
		 */
		private BaseTabFragmentActivity mActivity;

		public BaseTabFragmentView(BaseTabFragmentActivity activity, ICallBack iCallBack) {
			super(activity, iCallBack);
			mActivity = activity;
		}

		@Override
		protected int getLayoutId() {
			return R.layout.base_tab_fragment_view;
		}

		@Override
		protected void findViews() {
			mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			// setup has to run before setupTabs adds tabs, which is why it comes first here.
			mTabHost.setup(mActivity, mActivity.getSupportFragmentManager(), R.id.tab_real_content);
			setupTabs();
		}

		@Override
		protected void setListensers() {
		}

		/**
		 * 添加各标签
		 */
		protected abstract void setupTabs();

		/**
		 * 添加一个文字标签
		 */
		protected void addTextTab(String tag, String label, Class<?> fragment, Bundle args) {
			// Each indicator is a TextView inflated against the tab widget. In the color list, the
			// empty state set matches any state, so it catches every tab that is not selected.
			TextView indicator = (TextView) inflate(R.layout.base_tab_indicator, mTabHost.getTabWidget());
			indicator.setText(label);
			// 选中的标签用强调色
			indicator.setTextColor(new ColorStateList(
					new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
					new int[] { getResources().getColor(R.color.sdk_fw_tab_text_selected),
							getResources().getColor(R.color.sdk_fw_tab_text_normal) }));
			// The tag given here is the one setCurrentTabByTag later matches.
			TabHost.TabSpec spec = mTabHost.newTabSpec(tag).setIndicator(indicator);
			mTabHost.addTab(spec, fragment, args);
		}

		protected void setCurrentTabByTag(String tag) {
			mTabHost.setCurrentTabByTag(tag);
		}
	}
}
