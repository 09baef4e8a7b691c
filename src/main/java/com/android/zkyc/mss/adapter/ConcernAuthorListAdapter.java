/*
 * Lists the authors a user follows, each with a cover image, name, intro and a cancel-follow
 * control. Tapping cancel removes the row locally at once and refreshes the list. When the list
 * becomes empty, it sends message 0 to the owner's Handler. It then starts
 * CancelConcernAuthorThread with credentials taken from the static LoginReturnData. setDataChange
 * swaps in a new list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.AuthorInfoBean.AuthorList;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.CancelConcernAuthorThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

public class ConcernAuthorListAdapter extends BaseAdapter {
	private Activity act;
	private ArrayList<AuthorList> mList;
	private Handler handle;

	public ConcernAuthorListAdapter(Activity act, Handler handle,
			ArrayList<AuthorList> list) {
		this.act = act;
		this.handle = handle;
		mList = list;

	}

	/**
	 * Replaces the list reference. Later removals from cancel taps act on the caller's list
	 * object.
	 */
	public void setDataChange(ArrayList<AuthorList> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(
					R.layout.item_listview_concern_author, null);
			holderView = new HolderView();
			holderView.img = (ImageView) convertView
					.findViewById(R.id.img_cover);
			holderView.title = (TextView) convertView
					.findViewById(R.id.tv_author_name);
			holderView.des = (TextView) convertView
					.findViewById(R.id.tv_author_info);
			holderView.cancel = (TextView) convertView
					.findViewById(R.id.tv_cancel_concern);

			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}

		final AuthorList info = mList.get(position);

		holderView.title.setText(info.author_name);
		holderView.des.setText(info.intro);
		ImageLoader.getInstance().displayImage(info.getCover_image(),
				holderView.img, BitmapOptions.getHorImgOption());
		// A new listener is set on every bind. After a removal, notifyDataSetChanged rebinds the
		// visible rows, so each listener captures its row's new position.
		holderView.cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row disappears before the server call is made, so the user sees the change
				// immediately. info was captured before removal, so its author_id is still
				// available for the request.
				mList.remove(position);
				notifyDataSetChanged();
				if (mList.size() == 0) {
					// Message 0 tells the Handler's owner that nothing is left to show.
					handle.obtainMessage(0).sendToTarget();
				}
				CancelConcernAuthorThread task1 = new CancelConcernAuthorThread(
						handle);
				task1.setID("user_id", LoginReturnData.data.user_id);
				task1.setID("author_id", info.author_id);
				task1.setID("token", LoginReturnData.token);
				task1.start();
			}
		});

		if (mList.size() == 0) {
			handle.obtainMessage(0).sendToTarget();
		}
		return convertView;
	}

	static class HolderView {
		public TextView title, des, cancel;
		public ImageView img;
	}
}
