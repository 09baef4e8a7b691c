/*
 * Shows the download list screen; the list never receives an adapter, so only its empty-state view
 * appears.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minolio.mss.R;

/**
 * 我的缓存。应用没有保存下载漫画的表 (本地只缓存章节地址 tab_srcurl, 没有书名和封面),
 * 所以列表总是空的, 显示空状态提示。
 */
public class MyDownloadFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.menu_download_fragment, container, false);
		ListView mLv_download = (ListView) layout.findViewById(R.id.lv_download);
		// With no adapter the ListView counts as empty and shows tv_download_empty; an adapter set
		// later with items would show rows instead.
		mLv_download.setEmptyView(layout.findViewById(R.id.tv_download_empty));
		return layout;
	}
}
