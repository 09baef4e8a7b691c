/*
 * Starts share-chooser and browser intents, and reports completed shares to the server for points.
 * shareTextWithImg copies the image next to the source under a .jpg name and attaches it, falling
 * back to text only when the copy fails. shareForJF picks a ShareBiz call by shareType and runs it
 * on a background executor only when the user is online. A successful response that carries a
 * result posts its jfHint through mHandler, which shows it on the main thread for 2000 ms.
 */
package com.brinevik.android.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.biz.ShareBiz;
import com.melvenia.common.CacheDel;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.framwork.ResponseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareHelp {
	/**
	 * Bound to the main looper so the tip view is shown on the UI thread even though showTip runs
	 * on executor threads; only what == 1 is handled.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == 1) {
				ShowTipViewHelp.showView(2000, true, (String) msg.obj);
			}
		}
	};

	public static void shareText(Context mContext, String shareStr) {
		if (shareStr == null) {
			shareStr = "";
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		// The text goes under both EXTRA_TEXT and sms_body, so apps that read either key receive
		// it.
		intent.putExtra("sms_body", shareStr);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static void shareTextWithImg(Context mContext, String shareStr, String imgUrl) {
		if (shareStr == null) {
			shareStr = "";
		}

		String s = CopyImageFile(imgUrl);
		// Without a copied image only the text is shared.
		if (s.equals("")) {
			shareText(mContext, shareStr);
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		File imageFile = new File(s);
		Uri uri = Uri.fromFile(imageFile);
		intent.putExtra("sms_body", shareStr);
		intent.putExtra("subject", "精彩动漫，乐享不停");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * Returns the .jpg path for fromFile, so /a/b/cover.png gives /a/b/cover.jpg. An existing
	 * target is returned without copying; otherwise the bytes are copied in 1024-byte blocks. Any
	 * exception, including a null path or a path with no dot (index -1), yields an empty string.
	 */
	public static String CopyImageFile(String fromFile) {
		String toFile = "";
		try {
			int startCharindex = fromFile.lastIndexOf('.');
			toFile = fromFile.substring(0, startCharindex) + ".jpg";

			File oldfile = new File(toFile);
			if (!oldfile.exists()) {
				InputStream fosfrom = new FileInputStream(fromFile);
				try {
					OutputStream fosto = new FileOutputStream(toFile);
					try {
						byte bt[] = new byte[1024];
						int c;
						// read returns -1 at end of stream, which ends the loop.
						while ((c = fosfrom.read(bt)) > 0) {
							fosto.write(bt, 0, c);
						}
					} finally {
						fosto.close();
					}
				} finally {
					fosfrom.close();
				}
			} else {
				return toFile;
			}

		} catch (Exception e) {
			toFile = "";
		}

		return toFile;
	}

	/**
	 * 分享成功后得积分
	 * 
	 * @param channelId
	 * @param opusId
	 * @param shareTo
	 * @param shareType
	 */
	public static void shareForJF(int channelId, String opusId, int shareTo, int shareType) {
		// Types 1 to 4 select app, opus, activity and package shares respectively; any other value
		// does nothing.
		if (shareType == 1) {
			shareApp(shareTo);
		} else if (shareType == 3) {
			shareActive(shareTo);
		} else if (shareType == 2) {//作品数据
			shareOpus(channelId, opusId, shareTo);
		}else if (shareType == 4) {//礼包数据
			sharePackage(shareTo);
		}
	}

	private static void shareOpus(final int channelId, final String opusId, final int shareTo) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				// Offline users make no request and get no tip.
				if (NetworkInfoDP.isUserOnline()) {
					ShareBiz shareBiz = new ShareBiz();
					ResponseBean<BaseJfBean> result = shareBiz.shareOpus(channelId, opusId,
							shareTo);
					showTip(result, mHandler);
				}
			}
		});
	}

	/**
	 * Runs the temporary-image cleanup on the executor instead of the caller's thread.
	 */
	public static void deleteShareCache() {
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				CacheDel.delImageTemp();
			}
		});
	}

	private static void shareApp(final int shareTo) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				if (NetworkInfoDP.isUserOnline()) {
					ShareBiz shareBiz = new ShareBiz();
					ResponseBean<BaseJfBean> result = shareBiz.shareApp(shareTo);
					showTip(result, mHandler);
				}
			}
		});
	}

	private static void shareActive(final int shareTo) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				if (NetworkInfoDP.isUserOnline()) {
					ShareBiz shareBiz = new ShareBiz();
					ResponseBean<BaseJfBean> result = shareBiz.shareActive(shareTo);
					showTip(result, mHandler);
				}
			}
		});
	}
	
	private static void sharePackage(final int shareTo) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				if (NetworkInfoDP.isUserOnline()) {
					ShareBiz shareBiz = new ShareBiz();
					ResponseBean<BaseJfBean> result = shareBiz.sharePackage(shareTo);
					showTip(result, mHandler);
				}
			}
		});
	}

	private static void showTip(ResponseBean<BaseJfBean> result, Handler handler) {
		// A tip is posted only for a non-null successful response that carries a result; a null
		// jfHint is still posted.
		if (result != null && result.result != null && result.isSuccess()) {
			Message msg = new Message();
			msg.obj = result.result.jfHint;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
	
	public static void turn2Wap(Context mContext, String wapUrl) {
		// Opens wapUrl with ACTION_VIEW; unlike the share methods, no NEW_TASK flag is set here.
		Intent intent = new Intent();  
		intent.setAction("android.intent.action.VIEW");    
		Uri uri = Uri.parse(wapUrl);    
		intent.setData(uri);
		mContext.startActivity(intent);
	}
}
