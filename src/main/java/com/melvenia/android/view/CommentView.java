/*
 * Drives the comment list screen: a paged list of comments, an input box with an emoji panel, and
 * a send button, all talking to the host through iCallBack. Requests go out through
 * iCallBack.viewAction, and results come back through response, which routes them by action code
 * to the first page, the next page or the send result. The first list result may come from cache.
 * A cached result is shown at once and a network request follows, with stateComplete and
 * stateError deciding whether a later network failure may replace the cached list with the error
 * state. The handlers keep the keyboard and emoji panel from showing together: showing one hides
 * the other, and the face icon is swapped to match.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.bean.cartoon.CartoonCommentItem;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.adapter.CommentItemAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.common.util.EmojiUtil;
import com.brinevik.android.CommentActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 评论列表界面
 */
public class CommentView extends BaseView {

    private CustomScrollLoadListView listView;
    private CopyAndPasteEmojiEditText commentEditText;
    private View sendButton;
    private TextView noComment;
    /**
     * Holds only the list from the latest page response, because initView and initMoreCommentList
     * both overwrite it, so it is never the full set of comments.
     */
    private ArrayList<CartoonCommentItem> mCartoonCommentItems = null;//当前页评论列表
    /**
     * Collects only the pages appended by initMoreCommentList; the first page rendered by initView
     * is not added here.
     */
    private ArrayList<CartoonCommentItem> mCartoonCommentItemsAcount = new ArrayList<CartoonCommentItem>();//数据集合
    private CommentItemAdapter adapter = null;//显示adapter

    /**
     * Read from the "num" intent extra, which defaults to 0 when absent, and used only in the
     * title text.
     */
    private int mCommentNum = 0;//评论总数

    private Context mContext;

    private Activity activity;

    /**
     * Stays 0 when the "channelId" extra is missing or not an integer, because the parse error is
     * swallowed. setTitle compares it with 6.
     */
    private int channelId;

    /**
     * Kept in a field so that the exit listener built in backAction can dismiss this same dialog
     * before it finishes the activity.
     */
    private ConfirmDialog dialog;
    /**
     * 表情图标
     */
    private ImageView ivFace;
    /**
     * 表情面板
     */
    private LinearLayout emojiPanel;
    /**
     * 表情列表
     */
    private GridView emojiGridView;

    /**
     * Position of the last emoji tapped. While it is nonzero, gaining focus neither hides the
     * panel nor raises the keyboard, so the requestFocus after an emoji insert leaves the panel
     * open. It returns to 0 only when the emoji at position 0 is tapped.
     */
    private int flag = 0;

    private EmojiUtil emojiUtil;

    /**
     * Becomes true once a list result has been rendered, and is passed to initView to decide
     * whether the state moves to STATE_COMPLETED.
     */
    boolean stateComplete = false;//是否完整状态完成[标志 缓存数据之后网络数据]
    /**
     * Starts true and is cleared only by a successful cached result. After that, a failed network
     * result keeps the cached list on screen instead of switching to STATE_ERROR.
     */
    boolean stateError = true;//是否完整状态错误[标志 缓存数据之后网络数据]

    public CommentView(Context mContext, ICallBack iCallBack, Activity parent, Intent intent) {
        super(mContext, iCallBack);
        this.mContext = mContext;
        this.activity = parent;

        this.mCommentNum = intent.getIntExtra("num", 0);
        String id = intent.getStringExtra("channelId");

        try {
            // Integer.parseInt throws on null or non-numeric text, and in either case channelId
            // keeps its default.
            this.channelId = Integer.parseInt(id);
        } catch (Exception e) {
        }

        // This one EmojiUtil is shared by the emoji click handler and by every CommentItemAdapter
        // that initView creates.
        emojiUtil = new EmojiUtil(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_screen;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void findViews() {
        // The loading state is set before any view lookup, so the screen shows progress until
        // initView or the error path changes it.
        setState(STATE_LOADING);
        listView = (CustomScrollLoadListView) findViewById(R.id.comment_listview);
        commentEditText = (CopyAndPasteEmojiEditText) findViewById(R.id.comment_text);

        sendButton = (View) findViewById(R.id.send_comment);
        noComment = (TextView) findViewById(R.id.no_comment);
        // Stays hidden until initView knows the total comment count.
        noComment.setVisibility(View.GONE);
        ivFace = (ImageView) findViewById(R.id.face);


        emojiPanel = (LinearLayout) findViewById(R.id.emoji_panel);
        emojiGridView = (GridView) findViewById(R.id.emoji);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setListensers() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected. Text that passes is sent untrimmed, so
                // leading and trailing spaces are kept.
                if (commentEditText.getText().toString().trim().equals("")) {
                    ToastUtil.displayToast("请输入内容");
                } else {
                    iCallBack.viewAction(CommentActivity.ACTION_SEND_COMMENT,
                            ViewActionParam.getInstance(commentEditText.getText().toString(), false));
                }
            }
        });

        ivFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the panel is open, this tap switches back to the keyboard; otherwise it
                // switches to the panel.
                if(emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);

                    Utils.showInputMethod(commentEditText);

                    // 切换到表情按钮
                    ivFace.setImageResource(R.drawable.ic_face_selector);
                } else {
                    // 隐藏键盘
                    Utils.hideInputMethod(commentEditText);

                    // 延迟显示表情Panel
                    SystemClock.sleep(100);

                    // The emoji adapter is built on the first opening and reused on every later
                    // opening.
                    if(emojiGridView.getAdapter() == null) {
                        EmojiAdapter adapter = new EmojiAdapter(EmojiUtil.emojiDrawableId);
                        emojiGridView.setAdapter(adapter);
                    }
                    emojiPanel.setVisibility(View.VISIBLE);

                    // 切换到键盘
                    ivFace.setImageResource(R.drawable.ic_keyboard_selector);
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN collapses the input area. Returning false leaves the touch to
                // the list, so scrolling and item clicks still work.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // 隐藏表情
                    emojiPanel.setVisibility(View.GONE);
                    // 隐藏键盘
                    Utils.hideInputMethod(commentEditText);
                    // 切换到表情按钮
                    ivFace.setImageResource(R.drawable.ic_face_selector);
                }
                return false;
            }
        });

        commentEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                hideEmojiPanel();
                // The keyboard is requested only when it is not already visible. Returning false
                // afterwards lets the default long-click handling still run.
                if (!Utils.isInputMetodShow(getActivity())) {
                    Utils.showInputMethod(commentEditText);
                }
                commentEditText.selectAll();

                return false;
            }
        });
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the box has focus and restored from
                // R.string.comment_hint when focus leaves.
                if (hasFocus) {
                    commentEditText.setHint("");
                    if (flag == 0) {
                        hideEmojiPanel();
                        if (!Utils.isInputMetodShow(getActivity())) {
                            Utils.showInputMethod(commentEditText);
                        }
                    }
                } else {
                    commentEditText.setHint(R.string.comment_hint);
                }
            }
        });
        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
            }
        });

        // Selects all text on a double tap. The detector sees every touch on the EditText through
        // the touch listener below.
        final GestureDetector detector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent ev) {
                commentEditText.selectAll();
                return super.onDoubleTap(ev);
            }
        });

        commentEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means touches it does not consume still reach
                // the EditText's normal handling.
                return detector.onTouchEvent(event);
            }
        });

        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                flag = i;//标识
                SpannableString spannableString = emojiUtil.replaceStrInEdit(i);

                // The span is inserted at the selection start without replacing any selected text.
                // Example: with "ab" and the cursor at 1, the emoji lands between a and b.
                int selectionStart = commentEditText.getSelectionStart();
                commentEditText.getText().insert(selectionStart, spannableString);
                // Requesting focus fires the focus listener above, where a nonzero flag keeps the
                // panel visible.
                commentEditText.requestFocus();
            }
        });
    }

    /**
     * 隐藏表情面板，并切换到表情按钮
     */
    private void hideEmojiPanel() {
        // The icon is swapped only when the panel was open, so calling this with the panel hidden
        // changes nothing.
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            ivFace.setImageResource(R.drawable.ic_face_selector);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // The returned value tells the caller whether the back press was consumed.
        return backAction();
    }

    /**
     * 返回操作
     */
    private boolean backAction() {
        boolean result;
        // Each back press undoes one layer in this order: keyboard, then emoji panel, then unsent
        // text. The method returns true whenever it consumed the press.
        if (Utils.isInputMetodShow(getActivity())) {
            // 隐藏键盘
            Utils.hideInputMethod(commentEditText);
            result = true;
        } else if(emojiPanel.getVisibility() == View.VISIBLE) {
            // 隐藏表情
            emojiPanel.setVisibility(View.GONE);

            // 切换到表情按钮
            ivFace.setImageResource(R.drawable.ic_face_selector);
            result = true;
        } else {
            String textComment = commentEditText.getText().toString();
            // A non-empty draft asks for confirmation instead of leaving, and the check is not
            // trimmed, so spaces alone count. Confirm dismisses the dialog and finishes the
            // activity. Cancel is passed as null, so ConfirmDialog installs no back-key handler of
            // its own.
            if (textComment != null && !textComment.equals("")) {

                View.OnClickListener mOnExitClickListenr = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (activity != null) {
                            activity.finish();
                        }
                    }
                };

                dialog = new ConfirmDialog(mContext, DialogTypeEnum.CONFIRM, StringHelp
                        .getResourcesString(R.string.toast_comment_not_sumbmit),
                        StringHelp.getResourcesString(R.string.txt_btn_confirm),
                        mOnExitClickListenr, StringHelp
                        .getResourcesString(R.string.txt_btn_cancel), null);
                dialog.show();

                result = true;
            } else {
                // 返回
                if (getActivity() != null && getActivity().getParent() == null)
                    getActivity().finish();

                result = false;
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void response(int action, ResponseBean result) {
        // Routes results by action code to the first page, the next page or the send result, and
        // action 10037 re-enables the send button. Any other code is ignored.
        switch (action) {
            // 获取评论列表
            case 10000:
                initCommentList(result);
                break;
            // 获取更多评论列表
            case 10002:
                initMoreCommentList(result);
                break;
            // 提交评论结果
            case CommentActivity.ACTION_SEND_COMMENT:
                submitCommentResult(result);
                break;

            case 10037:
                sendButton.setEnabled(true);
                break;
        }
    }


    /**
     * @param result：提交评论对须结果
     */
    @SuppressWarnings({"unchecked"})
    private void submitCommentResult(ResponseBean result) {
        // The progress dialog is dismissed first, so it closes on every outcome, including a null
        // result.
        ProgressDialogHelp.dismissProgressDialog();

        if (result == null) {
            ToastUtil.displayToast("评论失败，请重试！");
        } else if (result.isSuccess == 0) {
            AddCommentResult addCommentResult = (AddCommentResult) result.result;
            if(addCommentResult != null) {

                //增加点赞
                if (addCommentResult.info != null && addCommentResult.info.isChecked == 1) {
                    // This call must stay before the editor is cleared below, because
                    // addQuickComment reads the comment text from commentEditText.
                    addQuickComment();
                }

                ShowTipViewHelp.showView(2000, true, addCommentResult.jfHint);

            }

            // On success the editor is cleared even when addCommentResult is null.
            commentEditText.setText("");
            ToastUtil.displayToast(result.message);
        } else if (result.isSuccess == 1) {
            String temp = result.message;
            // When isSuccess is 1, a message that is empty or equals "cancel" is not shown. Any
            // isSuccess value other than 0 or 1 shows nothing.
            if (!temp.equals("") && !temp.equals("cancel")) {
                ToastUtil.displayToast(temp);
            }
        }

        // The keyboard is hidden on every outcome.
        Utils.hideInputMethod(commentEditText);
    }


    /**
     * 评论时点赞
     */
    private void addQuickComment() {
        // With no adapter, no list has loaded yet, so no local copy of the new comment is shown.
        if (adapter == null) {
            return;
        }
        UserInfo userInfo = UserInfoDP.getUserInfo();
        CartoonCommentItem item = new CartoonCommentItem();
        // Falls back to the mobile number when nick_name is empty. Example: an empty nick_name
        // with mobileNum set shows the number as the name.
        item.userName = TextUtils.isEmpty(userInfo.nick_name) ? userInfo.mobileNum : userInfo.nick_name;
        if (!TextUtils.isEmpty(userInfo.user_thum_url)) {
            item.userUrl = userInfo.user_thum_url;
        }
        item.commentContent = commentEditText.getText().toString();
        item.commentTime = buildNowTime(Calendar.getInstance());
        // Inserting at position 0 puts the new comment at the top of the list without a reload.
        adapter.insert(item, 0);
        adapter.notifyDataSetChanged();
        noComment.setVisibility(View.GONE);
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(STATE_LOADING);
                // A retry requests the list with "1","0", whereas the cache path in
                // initCommentList follows up with "1","1".
                iCallBack.viewAction(10000, new String[]{
                        "1", "0"});
            }
        };
    }

    @Override
    protected void setTitle() {
        // A title with a back button is set only when channelId is 6. Its back arrow runs the same
        // backAction as the hardware key but ignores the result. Example: num 12 gives "评论（12条）".
        if(6 == channelId) {
            View.OnClickListener mBackListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            };
            setTitleItemsWithBack(mBackListener, "评论（" + mCommentNum + "条"
                            + "）");
        }
    }

    /**
     * Formats year-month-day, then two spaces, then HH:mm:ss, with each field zero-padded to two
     * digits. Example: hour 7, minute 5, second 30 gives "  07:05:30".
     */
    private String buildNowTime(Calendar mCalendar) {
        String hour = null;
        // Each field below 10 gets a leading "0". The hour also carries the two-space separator,
        // so the final concatenation adds no space of its own.
        if (mCalendar.get(Calendar.HOUR_OF_DAY) > 9) {
            hour = "  " + mCalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = "  0" + mCalendar.get(Calendar.HOUR_OF_DAY);
        }
        String month = null;
        if (mCalendar.get(Calendar.MONTH) + 1 > 9) {
            month = "" + (mCalendar.get(Calendar.MONTH) + 1);
        } else {
            month = "0" + (mCalendar.get(Calendar.MONTH) + 1);
        }
        String day = null;
        if (mCalendar.get(Calendar.DAY_OF_MONTH) > 9) {
            day = "" + mCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            day = "0" + mCalendar.get(Calendar.DAY_OF_MONTH);
        }
        String min = null;
        if (mCalendar.get(Calendar.MINUTE) > 9) {
            min = "" + mCalendar.get(Calendar.MINUTE);
        } else {
            min = "0" + mCalendar.get(Calendar.MINUTE);
        }
        String sec = null;
        if (mCalendar.get(Calendar.SECOND) > 9) {
            sec = "" + mCalendar.get(Calendar.SECOND);
        } else {
            sec = "0" + mCalendar.get(Calendar.SECOND);
        }

        // Example: Calendar.MONTH 0 (it counts from 0), day 3, and 14:09:05 give the year followed
        // by "-01-03  14:09:05".
        return mCalendar.get(Calendar.YEAR) + "-" + month + "-" + day
                + hour + ":" + min + ":" + sec;
    }

    /**
     * handle网络获取实体后对列表进行初始化
     *
     * @param result
     */
    private void initCommentList(ResponseBean<BaseListBean<CartoonCommentItem>> result) {
        // A cached success renders at once. In both cached cases a network request follows with
        // "1","1", and its result comes back here with isCacheData false.
        if(result.isCacheData) {
            boolean isSuccess = result.isSuccess();
            // A cache failure leaves stateError true, so a later network failure will show the
            // error state.
            if(!isSuccess) {
                stateComplete = false;
            } else {
                stateError = false;
                stateComplete = true;
                initView(result, stateComplete, stateError);
            }
            // 缓存数据之后再请求网络数据
            iCallBack.viewAction(10000, new String[]{
                "1", "1"});
        } else {
            // A network success renders with stateComplete true, and stateError is passed on
            // unchanged.
            if(result.isSuccess == 0) {
                stateComplete = true;
                initView(result, stateComplete, stateError);
            } else {
                // A network failure shows the error state only if no cached list was shown;
                // otherwise the cached list stays on screen.
                if(stateError) {
                    setState(STATE_ERROR);
                }
            }
        }
    }

    private void initView(ResponseBean<BaseListBean<CartoonCommentItem>> result, boolean isComplete, boolean isError) {
        BaseListBean<CartoonCommentItem> mCartoonCommentItem = result.result;

        // A null body leads to STATE_ERROR only when isError is true; otherwise the current state
        // is left as it is.
        if (mCartoonCommentItem != null) {
            mCartoonCommentItems = mCartoonCommentItem.list;

            int mTotalPageNumber = mCartoonCommentItem.sumPage;
            int mTotalSize = mCartoonCommentItem.sumLine;
            // A new adapter replaces any earlier one, so the network result fully replaces the
            // cached list. The scroll listener is bound to this adapter and requests further pages
            // with action 10002.
            adapter = new CommentItemAdapter(mContext, mCartoonCommentItems, emojiUtil);
            listView.setAdapter(adapter);
            listView.setTotalPageNumber(mTotalPageNumber);
            listView.setTotalNumber(mTotalSize);
            listView
                    .setOnScrollListener(iCallBack, adapter, false, 10002);

            // A total of zero shows the no-comment text above a visible but empty list.
            if (mTotalSize == 0) {
                listView.setVisibility(View.VISIBLE);
                noComment.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noComment.setVisibility(View.GONE);
            }

            // Only network data marks initialisation as ended, so cached data alone leaves it
            // open.
            if(!result.isCacheData) {
                setIsInitEnd(true);
            }

            if(isComplete) {
                setState(STATE_COMPLETED);
            }
        } else if(isError) {
            setState(STATE_ERROR);
        }
    }

    /**
     * 加载更多评论
     *
     * @param result
     */
    public void initMoreCommentList(ResponseBean<BaseListBean<CartoonCommentItem>> result) {
        // Any failure ends the load-more with handleFailure: a null result, a nonzero isSuccess, a
        // null body or an empty page.
        if (result != null && result.isSuccess == 0) {
            BaseListBean<CartoonCommentItem> mCartoonCommentItem = result.result;

            if (mCartoonCommentItem != null) {
                mCartoonCommentItems = mCartoonCommentItem.list;
                if (mCartoonCommentItems != null && mCartoonCommentItems.size() > 0) {
                    // The same page is recorded here and also handed to listView, which adds it to
                    // the list.
                    mCartoonCommentItemsAcount.addAll(mCartoonCommentItems);
                    listView.handleSuccessAndAddData(mCartoonCommentItems);
                } else {
                    listView.handleFailure();
                }
            } else {
                listView.handleFailure();
            }
        } else {
            listView.handleFailure();
        }
    }

    /**
     * 表情适配器
     */
    private class EmojiAdapter extends BaseAdapter {

        /**
         * Drawable resource ids, one per grid cell. A cell's position is the index the click
         * handler passes to replaceStrInEdit.
         */
        private int[] emojiDrawableId;

        public EmojiAdapter(int[] emojiId) {
            emojiDrawableId = emojiId;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of an exception.
            return emojiDrawableId == null ? 0 : emojiDrawableId.length;
        }

        @Override
        public Object getItem(int i) {
            return emojiDrawableId[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a cell only when no recycled view is offered; a recycled cell just gets its
            // image reset.
            if(view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                view = layoutInflater.inflate(R.layout.emoji_item, viewGroup, false);
            }

            ImageView ivEmoji = (ImageView) view.findViewById(R.id.emojiImg);
            // getItem returns the id boxed as an Object, so it is cast back to int here.
            ivEmoji.setImageResource((int) getItem(i));
            return view;
        }
    }
}
