/*
 * Shows the message list screen, which never gets an adapter and so always displays its
 * empty-state view.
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
 * 消息中心。应用没有消息接口, 列表为空, 显示空状态提示。
 */
public class MessageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.menu_message_fragment, container, false);
		ListView mLv_message = (ListView) layout.findViewById(R.id.lv_message);
		// A ListView shows its empty view when its adapter is null or empty. No adapter is set
		// here, so tv_message_empty is what appears.
		mLv_message.setEmptyView(layout.findViewById(R.id.tv_message_empty));
		return layout;
	}
}
