/*
 * Lazily created singleton that the reader UI uses to start loading a comic, to run JSON fetches
 * and image downloads on new threads, and to forward page jumps, touch release and volume keys to
 * whichever of its two views is visible. startPlay starts a new ReadFileData at once only when the
 * flags Config.isEmptyTask and F.isOverTask are both set; otherwise a timer retries until the
 * previous task is over. carView is stored by startPlay and macfView by DownSrcImg, and the
 * forwarding methods skip a view that is null or not visible.
 */
package com.android.zkyc.lib.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.android.zkyc.lib.bean.FileStructure;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.http.DownQueueTask;
import com.android.zkyc.lib.http.DownThreadPool;
import com.android.zkyc.lib.http.GetJsonTask;
import com.android.zkyc.lib.http.ReadFileData;
import com.android.zkyc.lib.widget.EpubView;
import com.android.zkyc.lib.widget.MacfView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * 漫画阅读
 * 
 *
 */
public class ComicUtil {

	private static ComicUtil instance;
	/**
	 * Replaced on every start; setLimitPage reads its mPagecount.
	 */
	public ReadFileData mRunData;
	public DownQueueTask queueTask;
	/**
	 * Holds the pending retry from startPlay; each startPlay cancels it first, so only the latest
	 * request can fire.
	 */
	private TimerTask timerTask;
	private Timer timer;

	private EpubView carView;
	private MacfView macfView;
	
	private ComicUtil() {
	}
	
	public static ComicUtil getInstance() {
		if (instance == null) {
			instance = new ComicUtil();
		}
		return instance;
	}
	
	/**
	 * 开始加载漫画
	 * 
	 * @param srcPath
	 * @param savePath
	 * @param handle
	 * @param carView
	 * @param startPageNum
	 */
	public synchronized void startPlay(final String srcPath, final String savePath, final Handler handle,final EpubView carView, final int startPageNum) {

		this.carView = carView;

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.onCancleLimitPage();
		
		// Both flags are cleared on start, so a call that arrives before the task ends takes the
		// timer path.
		if (Config.isEmptyTask && F.isOverTask) {
			Config.isEmptyTask=false;
			F.isOverTask = false;
			mRunData = new ReadFileData(srcPath, savePath, handle, carView,startPageNum);
			DownThreadPool.execute(new Thread(mRunData));
		}else{
			
			Config.isEmptyTask=true;
			final Timer t = new Timer();
			timer = t;
			// From 500 ms on, the task checks every 100 ms under the instance lock; it starts the
			// read only if it is still the current task and F.isOverTask is set, then cancels
			// itself and its timer. A task replaced by a later startPlay fails the timerTask ==
			// this check and never starts.
			timerTask =new TimerTask() {
				@Override
				public void run() {
					synchronized (ComicUtil.this) {
						if (timerTask == this && F.isOverTask) {
							Config.isEmptyTask=false;
							F.isOverTask = false;
							mRunData = new ReadFileData(srcPath, savePath, handle, carView,startPageNum);
							DownThreadPool.execute(new Thread(mRunData));
							cancel();
							t.cancel();
						}
					}
				}
			};
			t.schedule(timerTask, 500, 100);
		}
	}

	/**
	 * @param currentPage
	 * @param limit
	 */
	public void setLimitPage(int currentPage, int limit) {
		Config.isLimit = true;
		// Requires an earlier startPlay, since both carView and mRunData are read here.
		carView.setLimitPage(currentPage, limit,mRunData.mPagecount);
	}

	/**
	 * 取消
	 */
	public void onCancleLimitPage() {
		Config.isLimit = false;
	}
	
	public Bitmap getPreviewMap(int pageNum) {
		// For example, page 7 resolves to "k00070" under the current cache path and is decoded at
		// quarter size; the result is null while another load is running.
		return BitmapTool.getBitmap(FileManager.CurrFileCachePath +F.findImgName(pageNum), true);
	}

	/**
	 * 页面跳转
	 * @param jumpPage
	 */
	public void setJumpPage(int jumpPage) {
		// When both views are visible, EpubView is checked first and handles the jump.
		if (carView!=null&&carView.getVisibility() == View.VISIBLE) {

			carView.jumpPagePlay(jumpPage);

		} else if (macfView!=null&&macfView.getVisibility() == View.VISIBLE) {

			macfView.jumpPagePlay(jumpPage);

		}
		
	}

	/**
	 * 取消滑动状态
	 */
	public void onActionUp() {
		// Unlike the jump and key methods, this one reaches both views when both are visible.
		if (carView!=null&&carView.getVisibility() == View.VISIBLE) {
			carView.onActionUp();
		}
		if (macfView!=null&&macfView.getVisibility() == View.VISIBLE) {
			macfView.onActionUp();
		}
	}

	/**
	 * 音量键事件
	 * 
	 * @param event
	 * @return
	 */
	public boolean onVolKeyEvent(KeyEvent event) {
		
		if (carView!=null&&carView.getVisibility() == View.VISIBLE) {
			return carView.onKeyEvent(event);
		}else if (macfView!=null&&macfView.getVisibility() == View.VISIBLE) {
			return macfView.onKeyEvent(event);
		}
		// Returns false when neither view is visible.
		return false;
	}
	
	/**
	 * 解析文件
	 * 
	 * @param jsonurl
	 */
	public void analyzeJSON(String jsonurl,	String savePath, Handler mComicHandle,	String httpMethod, ArrayList<NameValuePair> headerList) {
		
		GetJsonTask getMacfJson = new GetJsonTask(jsonurl,	savePath, mComicHandle, httpMethod);
		// Headers are set only when a list is given; the task then runs on its own new thread.
		if (headerList!=null) {
			getMacfJson.setHeader(headerList);
		}
		new Thread(getMacfJson).start();
		F.out("FileManager.Unique="+FileManager.Unique);
	}

	/**
	 * 下载文件
	 * @param macfView
	 * @param bean
	 * @param savePath
	 * @param srcPath
	 * @param start
	 * @param mComicHandle
	 * @param httpMethod
	 * @param headerList
	 */
	public void DownSrcImg(MacfView macfView, FileStructure bean,	String savePath, String srcPath, int start, Handler mComicHandle,String httpMethod,ArrayList<NameValuePair> headerList) {
		// Storing macfView lets the later forwarding methods reach it; setHeader is called even
		// when headerList is null.
		this.macfView = macfView;
		queueTask = new DownQueueTask(this.macfView, bean,savePath, srcPath, start, mComicHandle,httpMethod);
		queueTask.setHeader(headerList);
		new Thread(queueTask).start();
	}

}
