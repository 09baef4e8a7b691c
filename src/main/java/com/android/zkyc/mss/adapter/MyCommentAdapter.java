/*
 * Lists the user's own comments, showing the commented work's title, the time, and the content
 * with bracketed emoji codes drawn as images. getView reuses rows through a ViewHolder tag and
 * builds a SpannableString per bind. NotifyDataChange swaps the list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.emoji.EmojiImage;
import com.android.zkyc.mss.jsonbean.MyCommentBean;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCommentAdapter extends BaseAdapter {

    private ArrayList<MyCommentBean.CommentList> mList;
    private View layout;
    private Activity act;


    public MyCommentAdapter(ArrayList<MyCommentBean.CommentList> mList, Activity act) {
        this.mList = mList;
        this.act = act;
    }

    public void NotifyDataChange(ArrayList<MyCommentBean.CommentList> mList) {
        this.mList = mList;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.item_listview_mycomment, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_comic_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_insert_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyCommentBean.CommentList info = mList.get(position);
        // Wraps the work name as "我在《name》评论".
        viewHolder.title.setText("我在《" + info.opus_name + "》评论");

        viewHolder.time.setText(info.insert_time);
        viewHolder.content.setText(info.content);
        SpannableString spannableString = new SpannableString(info.content);
        // Matches the shortest run of non-space characters inside brackets. In "hi[smile] ok",
        // group 1 is "smile" and the match spans indices 2 to 9.
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = pattern.matcher(info.content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The key is rebuilt with its brackets, so EmojiImage.getEmojiImage must be keyed by
            // the full "[code]" text; unknown codes stay as plain text.
            Integer integer = EmojiImage.getEmojiImage.get("[" + matcher.group(1) + "]");
            // Only positive ids are used as drawables. The span covers the whole match, so the
            // brackets are replaced by the image too.
            if (integer != null && integer > 0) {
                /* 自定义样式 */
                spannableString.setSpan(new ImageSpan(act, integer), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The SPANNABLE buffer type keeps the image spans in the TextView.
        viewHolder.content.setText(spannableString, TextView.BufferType.SPANNABLE);

        return convertView;
    }

    static class ViewHolder {

        public TextView title;
        public TextView time;
        public TextView content;
    }
}
