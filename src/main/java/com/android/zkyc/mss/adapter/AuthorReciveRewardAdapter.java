/*
 * Lists the rewards readers gave an author, one row per ReviceRewardList entry. getView inflates
 * item_listview_author_reward once per recycled view and keeps its two TextViews in a HolderView
 * tag. The first TextView shows a colored HTML sentence built from the user name and coin amount,
 * and the second shows the attached message. setDataChange swaps in a new list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.AuthoReviceRewardBean.ReviceRewardList;
import com.minolio.mss.R;

import java.util.ArrayList;

public class AuthorReciveRewardAdapter extends BaseAdapter {
	private Activity act;
	private ArrayList<ReviceRewardList> mList;

	public AuthorReciveRewardAdapter(Activity act,
			ArrayList<ReviceRewardList> list) {
		this.act = act;
		mList = list;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes the caller makes to
	 * that list show up on the next redraw.
	 */
	public void setDataChange(ArrayList<ReviceRewardList> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(
					R.layout.item_listview_author_reward, null);
			holderView = new HolderView();
			holderView.title = (TextView) convertView
					.findViewById(R.id.tv_rewrad_title);
			holderView.des = (TextView) convertView
					.findViewById(R.id.tv_rewrad_zengyan);
			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}

		ReviceRewardList info = mList.get(position);
		// Html.fromHtml turns the font tags into colored spans. The user name appears in one color
		// and the amount in red, joined by fixed text.
		Spanned titleText = Html.fromHtml("<font color=#009cc9>"
				+ info.user_name + "</font>给作者打赏" + "<font color=#ff0000>"
				+ info.amount + "个金币</font>,并对作者说");

		holderView.title.setText(titleText);
		// Two leading spaces indent the message under the title.
		holderView.des.setText("  " + info.zengyan);

		return convertView;
	}

	static class HolderView {
		public TextView title, des;

	}
}
