/*
 * Binds comment items to list rows, each showing an avatar, a user name, the comment text and a
 * relative time produced by DateUtil. The two constructors differ only in whether an EmojiUtil is
 * kept; with one, the comment text goes through replaceStrInText before display. The avatar is
 * loaded by the base class's setImageByURL, with display options taken from the
 * getDisplayImageOptions override.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.view.CustomerImageView;
import com.melvenia.common.util.EmojiUtil;
import com.brinevik.android.R;
import com.brinevik.android.help.DateUtil;
import com.brinevik.framwork.image.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * <pre>
 * 评论适配器 
 * </pre>
 * 
 */
public class CommentItemAdapter extends BaseListViewAdapter<CartoonCommentItem> {
    
    /**
     * Stays null when the two-argument constructor is used, which makes getView show the raw
     * comment text.
     */
    private EmojiUtil mEmojiUtil;
    private Context mContext;
    /**
     * <pre>
     * 构造方法
     * </pre>
     * 
     * @param context 上下文
     * @param list 数据
     */
    public CommentItemAdapter(Context context, ArrayList<CartoonCommentItem> list) {
        super(context, list);
        mContext = context;
    }
    
    /**
     * <pre>
     * 构造方法
     * </pre>
     * 
     * @param context 上下文
     * @param list 数据
     * @param emojiUtil 表情替换工具类
     */
    public CommentItemAdapter(Context context, ArrayList<CartoonCommentItem> list, EmojiUtil emojiUtil) {
        super(context, list);
        mEmojiUtil = emojiUtil;
        mContext = context;
    }
    
    @Override
    protected DisplayImageOptions getDisplayImageOptions() {
        // The base class calls this hook for image display options, built here with the avatar_56
        // resource.
        return ImageLoadHelper.createDisplayImageOptions(R.mipmap.avatar_56);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListItem holderView;
        if (convertView == null) {
            holderView = new CommentListItem();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false);
            holderView.head_image = (CustomerImageView) convertView.findViewById(R.id.head_image);
            holderView.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holderView.user_comment = (TextView) convertView.findViewById(R.id.user_comment);
            holderView.time = (TextView) convertView.findViewById(R.id.time);
            // The holder goes in the plain tag, so these rows keep no other tag.
            convertView.setTag(holderView);
        } else {
            holderView = (CommentListItem) convertView.getTag();
        }
        
        // Reads the backing list directly by position rather than through getItem.
        CartoonCommentItem tempData = arrays.get(position);
        holderView.user_name.setText(tempData.userName);
        // 未传入表情工具时直接显示原文
        if (mEmojiUtil != null) {
            holderView.user_comment.setText(mEmojiUtil.replaceStrInText(tempData.commentContent));
        } else {
            holderView.user_comment.setText(tempData.commentContent);
        }
        // commentTime is converted into an interval text by DateUtil instead of being shown as a
        // raw value.
        holderView.time.setText(DateUtil.getTimeInterval(tempData.commentTime));
        // toString is called on userUrl, so every item must carry a non-null userUrl.
        setImageByURL(holderView.head_image, tempData.userUrl.toString(), position);
        return convertView;
    }
    
    /**
     * 评论列表的子项
     */
    private class CommentListItem {
        /**
         * 头像
         */
        private CustomerImageView head_image;
        /**
         * 用户名
         */
        private TextView user_name;
        /**
         * 评论
         */
        private TextView user_comment;
        /**
         * 时间
         */
        private TextView time;
    }
}
