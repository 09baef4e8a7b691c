/*
 * Shows one comic's details and chapter list, and handles follow, favourite, share, order and play
 * actions for it. Intent extras fill the screen at once, then each onStart runs ComicDetailThread,
 * whose result comes back to the shared Handler as message 5 and replaces those fields with server
 * data. Click handlers start worker threads (follow, unfollow, favourite, pay), and each reports
 * back to the same Handler, which updates both comicInfo's flags and the labels. Opening a chapter
 * always goes through comicStateJudge, which chooses between playing it, showing the order dialog
 * and sending the user to login.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.MuluAdapter;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.ComicDetailInfo;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.android.zkyc.mss.thread.CancelConcernAuthorThread;
import com.android.zkyc.mss.thread.ComicDetailThread;
import com.android.zkyc.mss.thread.ConcernAuthorThread;
import com.android.zkyc.mss.thread.FavoriThread;
import com.android.zkyc.mss.thread.GetUserInfoThread;
import com.android.zkyc.mss.thread.PayThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CustomListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.minolio.mss.R;

import java.util.HashMap;

public class ComicDetailActivity extends FatherActivity implements AdapterView.OnItemClickListener {

	private Button back_btn, btn_concern;
	private TextView text_comic_name, text_author, text_comic_category, text_comic_popular, text_comic_state, text_comic_time, text_comic_introduce,
			tv_colect_state, tv_bottom_comic_state;

	private ImageView img_comic_icon, img_list_rank,img_on_off;
	private CustomListView mLv_mulu;
	private ProgressBar probar_load;
	private ScrollView sv;
	private MuluAdapter adapter;
	private CustomProgressDialog orderWaitDialog;

	private EasySqliteHelper sqliteHelper;

	private Bitmap iconBmp;
	private String title, type, popul, state, info, time, imgurl;
	private String user_name = "游客";
	private String contentID, charptrID;
	private String shareValue;
	private String shareUrl;
	private ComicDetailInfo comicInfo;
	private ComicChapterList chapterInfo;
	/**
	 * Result code that onActivityResult checks before reloading the details; the parameter of the
	 * same name shadows it there, hence this.resultCode.
	 */
	private final int resultCode = 12347;
	/**
	 * Set after the first successful load, so later reloads in onStart keep the user's scroll
	 * position.
	 */
	private boolean firstSmooth = false;
	/** 是否是正序 */
	private boolean isRank = true, isMoreText;
	private IWXAPI mWXapi;
	/**
	 * Milliseconds parsed from the user's vip_valid date on each detail load; 0 when parsing
	 * fails, which makes the VIP check in comicStateJudge fail.
	 */
	private long vipValidTime;// vip有效的时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_detail);
		mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		Intent intent = getIntent();
		contentID = intent.getStringExtra("content_id");
		imgurl = intent.getStringExtra("imgurl");
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		popul = intent.getStringExtra("popul");
		state = intent.getStringExtra("state");
		info = intent.getStringExtra("info");
		time = intent.getStringExtra("time");
		charptrID = intent.getStringExtra("charptr_id");

		// Default share link built from the content id; message 5 replaces it with the server's
		// share_url.
		shareValue = "id=" + contentID;
		shareUrl = "http://www.comic-site.example/index.php?m=Home&c=Opus&a=index&" + shareValue;

		back_btn = (Button) findViewById(R.id.back_btn);
		btn_concern = (Button) findViewById(R.id.btn_concern_author);
		text_comic_name = (TextView) findViewById(R.id.comic_name);
		text_author = (TextView) findViewById(R.id.comic_author);
		text_comic_category = (TextView) findViewById(R.id.comic_category);
		text_comic_popular = (TextView) findViewById(R.id.comic_popular);
		text_comic_state = (TextView) findViewById(R.id.comic_state);
		text_comic_time = (TextView) findViewById(R.id.comic_time);
		text_comic_introduce = (TextView) findViewById(R.id.comic_introduce);
		tv_colect_state = (TextView) findViewById(R.id.comic_collect);
		tv_bottom_comic_state = (TextView) findViewById(R.id.tv_bottom_comic_state);

		img_on_off = (ImageView) findViewById(R.id.img_on_off);
		img_comic_icon = (ImageView) findViewById(R.id.img_comic_icon);
		img_list_rank = (ImageView) findViewById(R.id.img_list_rank);
		probar_load = (ProgressBar) findViewById(R.id.probar_detail_load);
		sv = (ScrollView) findViewById(R.id.sv_linear);
		// Intent extras are shown right away so the screen has content before the network result
		// arrives.
		back_btn.setText("   " + title);
		text_comic_name.setText(title);
		text_comic_category.setText(type);
		text_comic_popular.setText(popul);
		text_comic_state.setText(state);
		text_comic_introduce.setText(info);
		text_comic_time.setText(time);
		ImageLoader.getInstance().displayImage(imgurl, img_comic_icon, BitmapOptions.getHorImgOption());

		mLv_mulu = (CustomListView) findViewById(R.id.lv_mulu);
		// Wrap mode lets the chapter list sit inside the ScrollView instead of scrolling on its
		// own.
		mLv_mulu.setDisplayMode(CustomListView.MODE_WRAP);
		mLv_mulu.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on every onStart refreshes the favourite, follow and purchase state after
		// returning from login, ordering or reading screens.
		loadComicDetail(contentID);
	}

	private void loadComicDetail(String id) {
		ComicDetailThread task = new ComicDetailThread(handle);
		task.setID("opus_id", id);
		// User id, token and author-info request are added only for a logged-in user with a user
		// id; otherwise only opus_id is sent.
		if (LoginReturnData.isLogin && null != LoginReturnData.data.user_id) {
			task.setID("user_id", LoginReturnData.data.user_id);
			task.setID("token", LoginReturnData.token);
			task.setID("is_author_info", 1);
			task.setID("platform", "android");
		}
		task.start();
	}

	/**
	 * Receives every worker-thread result, keyed by msg.what, and runs on the main thread, so it
	 * may touch views directly.
	 */
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// Message 5 carries the full ComicDetailInfo.
				comicInfo = (ComicDetailInfo) msg.obj;
				shareUrl = comicInfo.share_url;
				back_btn.setText("   " + comicInfo.opus_name);
				text_comic_name.setText(comicInfo.opus_name);
				String author;
				// With author info present and a logged-in user, two differing names show as
				// "original(author)", e.g. "A(B)"; equal names or no author info show just the
				// original name.
				if (LoginReturnData.isLogin && comicInfo.author_info != null) {
					if (comicInfo.original_author_name.equals(comicInfo.author_info.author_name))
						author = comicInfo.original_author_name;
					else
						author = comicInfo.original_author_name + "(" + comicInfo.author_info.author_name + ")";
				} else {
					author = comicInfo.original_author_name;
				}
				text_author.setText(author);
				// An empty or missing sort list falls back to "搞笑"; otherwise the first entry's
				// title is used.
				type = comicInfo.sort_list == null || comicInfo.sort_list.size() == 0 ? "搞笑" : comicInfo.sort_list.get(0).title;
				text_comic_category.setText(type);
				text_comic_popular.setText("" + comicInfo.pv_num);
				// progress is converted to an int and used as a string resource id; the resulting
				// text also decides the bottom label.
				state = getString(DataHelpUitls.StrToInt(comicInfo.progress));
				text_comic_state.setText(state);
				if (state.equals("已完结"))
					tv_bottom_comic_state.setText("  " + "已完结");
				text_comic_time.setText(comicInfo.update_time);
				text_comic_introduce.setText(comicInfo.opus_des);
				String concerStr = comicInfo.is_attention == 0 ? "关注Ta" : "已关注";
				String colletStr = comicInfo.is_fav == 0 ? "收藏" : "已收藏";
				btn_concern.setText(concerStr);
				tv_colect_state.setText(colletStr);
				// The cover is loaded here only when no imgurl came in the intent.
				if (imgurl == null) {
					imgurl = comicInfo.getCover_image();
					ImageLoader.getInstance().displayImage(imgurl, img_comic_icon, BitmapOptions.getHorImgOption());
				}
				if (null == comicInfo.chapter_list || comicInfo.chapter_list.size() == 0) {
					T.showShort(ComicDetailActivity.this, "这部漫画还没上传更新");
				} else {
					// The adapter is built once, and later loads only swap in the new chapter
					// list; charptrID from the intent is passed to the adapter only at creation.
					if (adapter == null) {
						adapter = new MuluAdapter(ComicDetailActivity.this, comicInfo.chapter_list,1);
						adapter.setTodayFree(comicInfo.is_today_free);
						mLv_mulu.setAdapter(adapter);
						if(charptrID != null)adapter.setType(true, charptrID);
					} else {
						adapter.setDataChange(comicInfo.chapter_list);
					}
				}

				if (!firstSmooth) {
					sv.smoothScrollTo(0, 0);// 首次加载完成后滚动到顶部
					firstSmooth = true;
				}
				probar_load.setVisibility(View.GONE);
				try {
					// Parsed on every load so a VIP change after login or purchase is picked up; a
					// missing user or bad date lands in the catch and gives 0.
					vipValidTime = DateUtils.stringToLong(LoginReturnData.data.vip_valid, "yyyy-MM-dd");
				} catch (Exception e) {
					vipValidTime = 0;
				}
				// The line-count check has to wait until the new introduction text has been laid
				// out; UiAsyncTask's onPostExecute runs later on the UI thread.
				new UiAsyncTask().execute();
				break;
			case 404:
				probar_load.setVisibility(View.GONE);
				T.showShort(ComicDetailActivity.this, "网络连接不好，稍后再试！");
				break;
			case 505:
				T.showShort(ComicDetailActivity.this, (String) msg.obj);
				break;
			case 30:
				T.showShort(ComicDetailActivity.this, "成功收藏");
				// Keeping is_fav in step with the label makes the next collect click send the
				// opposite request.
				comicInfo.is_fav = 1;
				tv_colect_state.setText("已收藏");
				break;
			case 53:
				T.showShort(ComicDetailActivity.this, "已取消收藏");
				comicInfo.is_fav = 0;
				tv_colect_state.setText("收藏");
				break;
			case 34:
				// 2000 is the only arg1 value treated as a successful follow; anything else shows
				// a failure message and leaves is_attention unchanged.
				if (msg.arg1 == 2000) {
					T.showShort(ComicDetailActivity.this, "已关注");
					btn_concern.setText("已关注");
					comicInfo.is_attention = 1;
				} else {
					T.showShort(ComicDetailActivity.this, "关注失败");
				}
				break;
			case 47:
				if (msg.arg1 == 2000) {
					T.showShort(ComicDetailActivity.this, "取消关注");
					btn_concern.setText("关注Ta");
					comicInfo.is_attention = 0;
				} else {
					T.showShort(ComicDetailActivity.this, "取消失败");
				}
				break;
			case 14:
				// On a successful purchase, user info is refreshed and the chapter saved in
				// chapterInfo before the dialog is opened.
				if (msg.arg1 == 2001) {// 订阅成功
					T.showShort(ComicDetailActivity.this, "已成功购买");
					GetUserInfoThread task = new GetUserInfoThread(ComicDetailActivity.this);
					task.setID("user_id", LoginReturnData.data.user_id);
					task.setID("token", LoginReturnData.token);
					task.start();// 更新用户信息
					playComic();
				} else if (msg.arg1 == -2002) {
					T.showShort(ComicDetailActivity.this, "作品章节不存在或状态异常，无法订购！");
				} else if (msg.arg1 == -2003) {
					T.showShort(ComicDetailActivity.this, "不能订购自己的作品");
				} else if (msg.arg1 == -2005) {
					T.showShort(ComicDetailActivity.this, "订购失败");
				}
				// Dismissed for every outcome, including arg1 codes not listed above;
				// orderWaitDialog is created in the order dialog before PayThread starts, so it
				// exists here.
				orderWaitDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_on_off:
			// The toggle only works once UiAsyncTask has shown the button, i.e. the introduction
			// runs past two lines.
			if (img_on_off.getVisibility() == View.VISIBLE) {
				int lineCount = text_comic_introduce.getLineCount();
				isMoreText = !isMoreText;
				if (!isMoreText) {
					text_comic_introduce.setMaxLines(2);
					img_on_off.setImageResource(R.mipmap.text_on);
				} else {
					// Expanding sets the line limit to the current line count, and collapsing sets
					// it back to 2.
					text_comic_introduce.setMaxLines(lineCount);
					img_on_off.setImageResource(R.mipmap.text_off);
				}
			}
			break;
		case R.id.btn_concern_author:
			if (LoginReturnData.isLogin && comicInfo != null) {
				if (comicInfo.author_info == null) {
					T.showShort(ComicDetailActivity.this, "没作者ID,关注失败");
					break;
				}
				// is_attention 0 starts a follow and 1 starts an unfollow; any other value does
				// nothing.
				if (comicInfo.is_attention == 0) {
					ConcernAuthorThread task = new ConcernAuthorThread(handle);
					task.setID("user_id", LoginReturnData.data.user_id);
					task.setID("author_id", comicInfo.author_info.author_id);
					task.setID("token", LoginReturnData.token);
					task.start();
				} else if (comicInfo.is_attention == 1) {// 取消关注
					CancelConcernAuthorThread task = new CancelConcernAuthorThread(handle);
					task.setID("user_id", LoginReturnData.data.user_id);
					task.setID("author_id", comicInfo.author_info.author_id);
					task.setID("token", LoginReturnData.token);
					task.start();
				}

			} else {
				Intent intent = new Intent(ComicDetailActivity.this, LoginActivity.class);
				startActivity(intent, false);
			}
			break;

		case R.id.comic_play:
			// The play button always opens the first entry of chapter_list, whatever the list's
			// display order.
			if (comicInfo != null && comicInfo.chapter_list != null && comicInfo.chapter_list.size() != 0) {
				chapterInfo = comicInfo.chapter_list.get(0);
				comicStateJudge();
			}
			break;
		case R.id.comic_reward_author: // 打赏作者
			if (comicInfo != null) {
				if (LoginReturnData.isLogin) {
					// Exceptions here, such as a missing author_info, are swallowed, so the tap
					// simply does nothing.
					try {
						Intent intent = new Intent(ComicDetailActivity.this, RewardAuthorActivity.class);
						intent.putExtra("user_id", comicInfo.user_id);
						intent.putExtra("author_id", comicInfo.author_info.author_id);
						intent.putExtra("author_name", comicInfo.author_info.author_name);
						intent.putExtra("opus_id", contentID);
						intent.putExtra("title", title);
						startActivity(intent, false);
					} catch (Exception e) {
					}
				} else {
					Intent intent = new Intent(ComicDetailActivity.this, LoginActivity.class);
					startActivity(intent, false);
				}

			}
			break;
		case R.id.comic_collect: // 收藏
			if (LoginReturnData.isLogin) {
				if (comicInfo != null) {
					if (comicInfo.is_fav == 0) {
						// The second argument picks the request: 0 adds the favourite (answered by
						// message 30) and 1 removes it (answered by message 53).
						FavoriThread task = new FavoriThread(handle, 0);
						task.setID("user_id", LoginReturnData.data.user_id);
						task.setID("opus_id", contentID);
						task.setID("token", LoginReturnData.token);
						task.start();
					} else {
						FavoriThread task = new FavoriThread(handle, 1);
						task.setID("user_id", LoginReturnData.data.user_id);
						task.setID("opus_id", contentID);
						task.setID("token", LoginReturnData.token);
						task.start();
					}
				}
			} else {
				Intent intent = new Intent(ComicDetailActivity.this, LoginActivity.class);
				startActivity(intent, false);
			}
			break;
		case R.id.comic_share:
			// The share thumbnail is scaled once from the displayed cover and reused for later
			// shares.
			if (iconBmp == null) {
				iconBmp = getShareBmp();
			}
			createShareDialog().show();
			break;
		case R.id.comic_comment:
			Intent intent = new Intent(ComicDetailActivity.this, ActivityComment.class);
			intent.putExtra("opus_id", contentID);
			startActivity(intent, false);
			break;
		case R.id.comic_introduce: // 点击简介实现行数的扩张、收缩
			// Same expand/collapse toggle as img_on_off; it shares isMoreText, so both controls
			// stay in step.
			int jieshaohangshu = text_comic_introduce.getLineCount();
			F.out("jieshaohangshu=" + jieshaohangshu);
			isMoreText = !isMoreText;
			if (!isMoreText) {
				text_comic_introduce.setMaxLines(2);
				img_on_off.setImageResource(R.mipmap.text_on);
			} else {
				text_comic_introduce.setMaxLines(jieshaohangshu);
				img_on_off.setImageResource(R.mipmap.text_off);
			}
			break;
		case R.id.img_list_rank:
			if (comicInfo != null && comicInfo.chapter_list != null && adapter != null) {
				// isRank also drives the position-to-index mapping in onItemClick, so it must
				// change together with the adapter's order.
				isRank = !isRank;
				adapter.setRank(isRank);
				if (isRank)
					img_list_rank.setImageResource(R.mipmap.ic_sort_zheng);
				else {
					img_list_rank.setImageResource(R.mipmap.ic_sort_fan);
				}
			}
			break;

		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/** 进行漫画当前阅读状态判断 */
	private void comicStateJudge() {
		// Checks run in order: today-free comic or free chapter plays at once; otherwise the user
		// must be logged in; then a VIP level other than "0" with vipValidTime still ahead of the
		// current time plays; then a chapter whose is_buy is not "0" plays; anything left opens
		// the order dialog.
		if (comicInfo.is_today_free.equals("1") || chapterInfo.read_type.equals("1")) {// 今日免费/免费章节
			playComic();
		} else {
			if (LoginReturnData.isLogin) {
				if (!LoginReturnData.data.vip_level.equals("0") && vipValidTime > System.currentTimeMillis()) {
					playComic();
				} else {
					if (!chapterInfo.is_buy.equals("0")) {
						playComic();
					} else {
						Dialog dialog = createOrderDialog(chapterInfo);
						dialog.show();
					}
				}
			} else {
				Intent it = new Intent();
				it.setClass(this, LoginActivity.class);
				// Login is started for a result; onActivityResult reloads only if the result
				// carries data and code 12347.
				startActivityForResult(it, 1);
			}
		}
	}

	private Dialog createShareDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		View contentView = getLayoutInflater().inflate(R.layout.mss_share_dialog, null);
		contentView.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.tvWX).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tvWX passes false, which shareInfo sends to WXSceneTimeline; tvWXFriend passes
				// true for WXSceneSession.
				shareInfo(dialog, false);
			}
		});
		contentView.findViewById(R.id.tvWXFriend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareInfo(dialog, true);
			}
		});
		contentView.findViewById(R.id.tvSMS).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("subject", "精彩漫画，尽在示例App。");
				sendIntent.putExtra("sms_body", shareUrl + " ;");
				if (iconBmp != null) {
					// Each SMS share inserts the thumbnail into MediaStore again and attaches the
					// returned Uri.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), iconBmp, null, null));
					sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				}
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, 1002);
			}
		});
		contentView.findViewById(R.id.tvOther).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				if (iconBmp != null) {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), iconBmp, null, null));
					i.putExtra(Intent.EXTRA_STREAM, uri);
					i.setType("image/jpeg");
				} else {
					i.setType("text/plain");
				}
				i.putExtra("subject", "精彩漫画，尽在示例App。");
				// Text is the share URL plus at most the first 30 characters of the description,
				// then "..."; e.g. a 50-character description gives characters 0 to 29.
				String substring = shareUrl + " ;" + (comicInfo == null ? "" : comicInfo.opus_des.substring(0, Math.min(30, comicInfo.opus_des.length()))) + "...";
				i.putExtra(Intent.EXTRA_TEXT, substring);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(i, "分享到"));
			}
		});
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		setDialogLocal(dialog);
		return dialog;
	}

	private String buildTransaction(final String type) {
		// Makes a transaction id from the type followed by System.currentTimeMillis(); a null type
		// gives the millisecond count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void setDialogLocal(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		// In landscape the width is 90% of F.SCREENHEIGHT, otherwise 90% of F.SCREENWIDTH.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			lp.width = (int) (F.SCREENHEIGHT * 0.9);
		} else {
			lp.width = (int) (F.SCREENWIDTH * 0.9);
		}
		window.setAttributes(lp);
	}

	private void shareInfo(Dialog dialog, boolean isShareToFriends) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = shareUrl;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage();
		localWXMediaMessage.title = "精彩漫画尽在示例App，漫客们瞧过来....";
		try {
			// setThumbImage failures are caught and printed, so the share still goes out, possibly
			// without a thumbnail.
			localWXMediaMessage.setThumbImage(iconBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		localWXMediaMessage.mediaObject = localWXWebpageObject;
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.message = localWXMediaMessage;
		localReq.transaction = buildTransaction("text");
		localReq.scene = isShareToFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		mWXapi.sendReq(localReq);
		dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int chapter_num;
		// In ascending order the row position is the list index; in reverse, e.g. size 10 and
		// position 0, the index is 10 - 0 - 1 = 9.
		if (isRank)
			chapter_num = position;
		else
			chapter_num = comicInfo.chapter_list.size() - position - 1;
		chapterInfo = comicInfo.chapter_list.get(chapter_num);
		comicStateJudge();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			if (resultCode == this.resultCode) {
				loadComicDetail(contentID);
			}
		}
	}

	/**
	 * The parameter shadows the chapterInfo field with the same value, which the click listeners
	 * below capture.
	 */
	private Dialog createOrderDialog(final ComicChapterList chapterInfo) {
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		F.out("dialog = " + dialog);
		View orderView = getLayoutInflater().inflate(R.layout.order_dialog, null);
		dialog.setContentView(orderView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.ComicDetailTextStyle2);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (F.SCREENWIDTH * 0.9);
		window.setAttributes(lp);
		TextView view = (TextView) orderView.findViewById(R.id.tv_order_title);
		TextView dialog_orderinfo = (TextView) orderView.findViewById(R.id.tv_orderinfo);
		TextView dialog_money = (TextView) orderView.findViewById(R.id.tv_pay_money);
		TextView dialog_accout = (TextView) orderView.findViewById(R.id.tv_user_accout);
		dialog_orderinfo.setText("漫画《" + title + "》第" + chapterInfo.chapter_number + "话");
		dialog_money.setText(chapterInfo.market_price + "金币");
		dialog_accout.setText(LoginReturnData.data.mx_coin + "金币");
		Button btn_cancle = (Button) orderView.findViewById(R.id.btn_cancle_order);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btn_sure = (Button) orderView.findViewById(R.id.btn_sure_order);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The price is checked against the locally held coin balance before any request;
				// if it is too high, no PayThread is started.
				if (chapterInfo.market_price > LoginReturnData.data.mx_coin) {
					T.showShort(ComicDetailActivity.this, "金币余额不足，需要买金币。");
				} else {
					PayThread task = new PayThread(handle);
					task.setID("user_id", LoginReturnData.data.user_id);
					task.setID("opus_id", contentID);
					task.setID("chapter_id", chapterInfo.chapter_id);
					task.start();
					dialog.dismiss();
					// The wait dialog cannot be cancelled by the user; only handler message 14
					// dismisses it.
					orderWaitDialog = CustomProgressDialog.createDialog(ComicDetailActivity.this);// 等待Dialog具体实现
					orderWaitDialog.setCancelable(false);
					orderWaitDialog.setCanceledOnTouchOutside(false);
					orderWaitDialog.show();
				}
			}
		});
		Button btn_rechare = (Button) orderView.findViewById(R.id.btn_go_rechare);
		btn_rechare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(ComicDetailActivity.this, MenuItemDetailActivity.class);
				// The value passed is the resource id R.string.my_recharge, not the text, together
				// with type 7.
				intent.putExtra("title", R.string.my_recharge);
				intent.putExtra("type", 7);
				startActivity(intent, false);
			}
		});
		return dialog;
	}

	private Bitmap getShareBmp() {
		BitmapDrawable drawable = (BitmapDrawable) img_comic_icon.getDrawable();
		Bitmap bmp = drawable.getBitmap();
		int bmpW = 150, bmpH;
		// Height keeps the aspect ratio at a fixed width of 150, multiplying before dividing; e.g.
		// a 300x400 cover gives 150*400/300 = 200.
		bmpH = bmpW * bmp.getHeight() / bmp.getWidth();
		return Bitmap.createScaledBitmap(bmp, bmpW, bmpH, true);
	}

	private void playComic() {
		Intent intent = new Intent(ComicDetailActivity.this, ComicPlayActivity.class);
		intent.putExtra("content_id", contentID);
		// Uses chapterInfo as set by onItemClick, the play button or the order flow, so callers
		// must set it first.
		intent.putExtra("num", chapterInfo.chapter_number);
		intent.putExtra("zj_id", chapterInfo.chapter_id);
		intent.putExtra("title", comicInfo.opus_name);
		intent.putExtra("imgurl", imgurl);
		intent.putExtra("mulu", comicInfo.chapter_list);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("todayfree", comicInfo.is_today_free);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_left_out);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c_type", comicInfo.sort_list == null || comicInfo.sort_list.size() == 0 ? "搞笑" : comicInfo.sort_list.get(0).title);
	}

	@Override
	protected void onDestroy() {
		// Swaps in the view_null layout before the normal destroy step.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	/**
	 * doInBackground does no work; the task exists only so onPostExecute runs the line-count check
	 * later on the UI thread.
	 */
	class UiAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// getLineCount is read after layout here; more than two lines reveals the expand
			// toggle, and it is never hidden again.
			if (text_comic_introduce.getLineCount() > 2)
				img_on_off.setVisibility(View.VISIBLE);
		}

	}

}
