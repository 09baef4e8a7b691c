/*
 * Fills comment rows from a list of CommentBean using a caller-chosen layout. Each row gets a
 * nickname, a time, content with bracketed emoji codes turned into image spans, and an avatar.
 * Each row also gets a report button. When the user is logged in, the button sends REPORT with the
 * row position to the handler; otherwise it opens LoginActivity.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.emoji.EmojiImage;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.minolio.mss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 作品评论列表: 头像、昵称、时间、内容 ([..] 表情显示为图片) 和举报按钮。
 * 举报时向 handler 发送消息 10, arg1 为该行的位置; 未登录时先去登录。
 */
public class CommentAdapter extends BaseAdapter {

	/** 举报评论的消息 */
	public static final int REPORT = 10;

	private Context con;
	private List<CommentInfo.CommentBean> mList;
	private int layoutId;
	private Handler handler;

	public CommentAdapter(Context con, List<CommentInfo.CommentBean> list, int layoutId, Handler handler) {
		this.con = con;
		this.mList = list;
		this.layoutId = layoutId;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.img_comment_head);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_comment_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.report = convertView.findViewById(R.id.btn_comment_report);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentInfo.CommentBean bean = mList.get(position);

		// A null or empty nickname is shown as "游客".
		holder.nickname.setText(bean.nickname == null || bean.nickname.equals("") ? "游客" : bean.nickname);
		// time_diff is shown when present; otherwise insert_time is shown.
		holder.time.setText(bean.time_diff != null ? bean.time_diff : bean.insert_time);
		// BufferType.SPANNABLE keeps the ImageSpans set by emojiText; null content is shown as an
		// empty string.
		holder.content.setText(emojiText(bean.content == null ? "" : bean.content), TextView.BufferType.SPANNABLE);
		if (bean.head != null && !bean.head.equals("")) {
			// A head value that does not start with "http" is treated as a server path and
			// prefixed with UrlManager.IP.
			String url = bean.head.startsWith("http") ? bean.head : UrlManager.IP + bean.head;
			ImageLoader.getInstance().displayImage(url, holder.head, BitmapOptions.getSquareImgOption());
		} else {
			// The default avatar is set explicitly so a recycled row does not keep the previous
			// user's image.
			holder.head.setImageResource(R.mipmap.user_avatar);
		}

		// The listener is replaced on every bind, so the final position it captures always matches
		// the row now shown.
		holder.report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginReturnData.isLogin) {
					// The message is REPORT with arg1 = position and arg2 = 0.
					handler.obtainMessage(REPORT, position, 0).sendToTarget();
				} else {
					con.startActivity(new Intent(con, LoginActivity.class));
				}
			}
		});
		return convertView;
	}

	/**
	 * 把 [..] 表情码换成表情图片, 没有对应图片的保持文字。
	 */
	private SpannableString emojiText(String text) {
		SpannableString spannableString = new SpannableString(text);
		// Matches the shortest run of non-whitespace between square brackets; in "hi[smile] ok" it
		// finds "[smile]" with group(1) "smile".
		Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// The brackets are added back so the lookup key has the same form as the text, e.g.
			// "[smile]".
			Integer integer = EmojiImage.getEmojiImage.get("[" + matcher.group(1) + "]");
			// A missing or non-positive resource id leaves the code as plain text.
			if (integer != null && integer > 0) {
				spannableString.setSpan(new ImageSpan(con, integer), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	static class ViewHolder {
		ImageView head;
		TextView nickname;
		TextView time;
		TextView content;
		View report;
	}
}
