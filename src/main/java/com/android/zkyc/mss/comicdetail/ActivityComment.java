/*
 * Shows the comment list for one work, whose id comes from the "opus_id" intent extra, and lets a
 * logged-in user post comments and report them. Network work runs on CommentThread,
 * CommentPublishThread and JuBaoThread, which are all given the single handler; it fills the list,
 * updates the page count and reacts to publish and report results. Pull-down and the first window
 * focus reload page 1, and pull-up fetches the next page, with flushOrLoadMore telling the handler
 * whether to replace or append. An emoji panel appends bracketed tokens to the input and redraws
 * them as images.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.CommentAdapter;
import com.android.zkyc.mss.emoji.EmojiImage;
import com.android.zkyc.mss.emoji.EmotionView;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.jsonbean.CommentPublish;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.thread.CommentPublishThread;
import com.android.zkyc.mss.thread.CommentThread;
import com.android.zkyc.mss.thread.JuBaoThread;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityComment extends FatherActivity implements PullToRefreshLayout.OnPullListener{

	
	private boolean isFirstIn=true;
	private String comment="";
	private EditText commentEdit;
	private Button commentButton;
	private TextView commentCount;
	private TextView comment_null;
	private Button biaoqing;
	private EmotionView emotionView;
	private CommentAdapter adapter;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	/**
	 * 1 means the pending fetch is a refresh whose results replace the list; 2 means a load-more
	 * whose results are appended. It also picks which pull-to-refresh finish call the handler
	 * makes.
	 */
	private int flushOrLoadMore=1;//加载更多 或者加载最新
	private List<CommentInfo.CommentBean> list;
	private String opus_id;
	/**
	 * Set from the reply's count; stays 0 until the first reply with a count arrives, so a
	 * load-more before then ends at once.
	 */
	private int PAGE_MAX;
	private int pageNow=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout_comment);
		
		opus_id=getIntent().getStringExtra("opus_id");
		
		initViews();
	}
	
	
	private void initViews(){
		// This runs before commentEdit is assigned, but the runnable inside is posted with a 100
		// ms delay, so it reads the field after initViews has set it.
		onFocusChange(false);
		
		commentCount=(TextView) findViewById(R.id.commentCount);
		comment_null=(TextView) findViewById(R.id.comment_null);
		
		emotionView=(EmotionView) findViewById(R.id.emotionView);
		biaoqing=(Button) findViewById(R.id.biaoqing);
		biaoqing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (emotionView.getVisibility()==View.GONE) {
					emotionView.setVisibility(View.VISIBLE);
					// Opening the panel hides the soft keyboard so the two do not show together.
					onFocusChange(false);
				}else {
					emotionView.setVisibility(View.GONE);
				}
			}
		});
		
		commentButton=(Button) findViewById(R.id.commentButton);
		commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (LoginReturnData.isLogin) {
					// hasCommentToSend returns true when there is text to send. It also stores the
					// trimmed text in comment and clears the field, so comment must be read after
					// this call.
					if (hasCommentToSend()) {
						publication(LoginReturnData.data.user_id, opus_id,comment,LoginReturnData.token);
						onFocusChange(false);
					}
				}else {
					Intent intent=new Intent(ActivityComment.this,LoginActivity.class);
					// Users who are not logged in are sent to LoginActivity, and the typed text is
					// left in the field.
					startActivity(intent, false);
				}
			}
		});
		
		commentEdit=(EditText) findViewById(R.id.commentEdit);
		commentEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					emotionView.setVisibility(View.GONE);
			}
		});
		
		emotionView.setListener(new EmotionView.MyListener() {
			public void onclick(int value) {
				String str=commentEdit.getText().toString();
				// The token for the chosen emoji is appended as plain text; this setText drops any
				// image spans already in the field.
				commentEdit.setText(str+EmotionView.emotionsKeySrc.get(value));
				// For value above 0 the whole text is rescanned, so every [name] token is turned
				// back into an image, earlier ones included. Tokens with no entry or an id of 0 or
				// less stay as text.
				if (value>0) {
					SpannableString spannableString = new SpannableString(commentEdit
							.getText().toString());
					Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
					Matcher matcher = pattern.matcher(commentEdit.getText()
							.toString());
					while (matcher.find()) {
						int start = matcher.start();
						int end = matcher.end();

						Integer integer = EmojiImage.getEmojiImage.get("["
								+ matcher.group(1) + "]");
						if (integer != null && integer.intValue() > 0) {
							Drawable drawable = getResources().getDrawable(
									integer.intValue());
							// Each image is drawn 65 by 70 pixels, inset 5 pixels from the left.
							drawable.setBounds(5, 0, 70, 70);

							spannableString.setSpan(new ImageSpan(drawable,
									ImageSpan.ALIGN_BOTTOM), start, end,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					commentEdit.setText(spannableString,TextView.BufferType.SPANNABLE);
					// Moves the cursor to the end, because setText would otherwise leave it at the
					// start.
					commentEdit.setSelection(spannableString.length());
				}
			}
		});
		ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnPullListener(this);
		listView=(ListView) ptrl.getPullableView();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first call starts an automatic refresh, which goes through onRefresh and loads page
		// 1; later focus changes do nothing.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn=false;
		}
	}
	
	//初始化ListView
	private void initListView() {
		// The adapter keeps the same list object the handler later clears and appends to, so
		// notifyDataSetChanged shows those changes. The handler is passed on so list rows can post
		// messages to it.
		adapter=new CommentAdapter(this, list, R.layout.comment_lv_item,handler);
		listView.setAdapter(adapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}
	
	//获取评论数据
	private void getComment(String opus_id,String num,String page,String reply_num,String flush){
		// Every parameter is sent as a string; the reply arrives in handler under
		// CommentThread.OK.
		CommentThread commentThread=new CommentThread(handler);
		commentThread.setID("opus_id", opus_id);
		commentThread.setID("num", num);
		commentThread.setID("page", page);
		commentThread.setID("reply_num", reply_num);
		commentThread.setID("flush", flush);
		commentThread.start();
	}
	
	//发布评论
	private void publication(String user_id, String opus_id, String content,
			String token) {
		CommentPublishThread thread=new CommentPublishThread(handler);
		thread.setID("user_id", user_id);
		thread.setID("opus_id", opus_id);
		thread.setID("content", content);
		thread.setID("token", token);
		thread.start();
	}
	
	/**
	 * Created on the activity's thread, so the worker threads' replies are handled there and views
	 * can be touched directly.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//获取评论
			case CommentThread.OK:
				// With no count, the page total, count label and empty notice keep their old
				// state, but the list is still updated.
				if (((CommentInfo)msg.obj).data.count!=null) {
					// count 25 gives (25 + 9) / 10 = 3 pages; count 20 gives 2; count 0 gives 0.
					PAGE_MAX=(Integer.valueOf(((CommentInfo)msg.obj).data.count) + 9) / 10;
					commentCount.setText("共"+((CommentInfo)msg.obj).data.count+"条");
					if (((CommentInfo)msg.obj).data.count.equals("0")) {
						comment_null.setVisibility(View.VISIBLE);
					} else {
						comment_null.setVisibility(View.GONE);
					}
				}
				// The first reply sets up the adapter over its own list; later replies change that
				// same list in place.
				if (adapter==null) {
					list=((CommentInfo)msg.obj).data.list;
					initListView();
				}else {
					if (flushOrLoadMore==1) {
						list.clear();
					}
					list.addAll(((CommentInfo)msg.obj).data.list);
					adapter.notifyDataSetChanged();
				}

				if (flushOrLoadMore==1) {
					// refreshFinish or loadmoreFinish is always called, so the pull-to-refresh
					// indicator stops whatever the request was.
					ptrl.refreshFinish(0);
				}else {
					ptrl.loadmoreFinish(0);
				}
				break;
			//举报回复
			case 57:
				T.showShort(ActivityComment.this, "已接到您的举报，我们将尽快处理！");
				break;
				
			//评论发布回复
			case CommentPublishThread.OK:
				CommentPublish cp =(CommentPublish)msg.obj;
				Toast.makeText(getApplicationContext(), cp.info,Toast.LENGTH_SHORT).show();	
				// Only code "2000" reloads the first page (as a refresh, so that it replaces the
				// pages loaded so far); any other code only shows info.
				if (cp.code.equals("2000")) {
					 onRefresh(ptrl);
				}
				break;
				
				case 10://举报评论
					// msg.arg1 is used as an index into list to pick the reported comment; the
					// report task is given this handler.
					JuBaoThread task=new JuBaoThread(this);
					task.setParam("user_id", LoginReturnData.data.user_id);
					task.setParam("token", LoginReturnData.token);
					task.setParam("comment_id",list.get(msg.arg1).comment_id);
					task.start();
					break;
			}
		};
	};

	//下拉加载
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		flushOrLoadMore=1;
		// Page 1 is requested with 10 comments per page; pageNow is reset so that load-more then
		// continues from page 2.
		getComment(opus_id, "10", "1", "10", "1");
		pageNow=1;
	}

	//上拉加载更多
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		flushOrLoadMore=2;
		// With PAGE_MAX 3, pulls fetch pages 2 and 3, and the next pull calls loadmoreFinish(2)
		// without sending a request.
		if (pageNow<PAGE_MAX) {
			pageNow++;
			getComment(opus_id, "10", String.valueOf(pageNow), "10", "1");
		}else {
			ptrl.loadmoreFinish(2);
		}
	}
	
	private void onFocusChange(final boolean hasFocus){
		final boolean isFocus=hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) commentEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(isFocus){
					//此处为得到焦点时的处理内容
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					emotionView.setVisibility(View.GONE);
				} else {
					//此处为失去焦点时的处理内容
					imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	
	//判断内容是否为空
	private boolean hasCommentToSend(){
		boolean hasText=false;
		comment=commentEdit.getText().toString().trim();
		// Input made only of spaces trims to empty, so it is refused and left in the field.
		if (comment.equals("")) {
			Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
		}else {
			commentEdit.setText("");
			hasText=true;
		}		
		return hasText;
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Only btn_back is handled, by closing the screen; other ids are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		//结束当前Activity
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
