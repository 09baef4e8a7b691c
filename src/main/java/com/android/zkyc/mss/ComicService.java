/*
 * Bound service whose binder lets an activity start an app-package download on a background thread
 * and follow it in a notification with a progress bar. The download thread is given the binder,
 * whose setters hold total size, current length and completion. A timer reads these every two
 * seconds to redraw the progress, open the package installer once the load finishes, or remove the
 * notification when isFinish has been cleared. setContext must be called before setAppSize, and
 * setNotifiy before cancelNotifiy, because they use the context and manager those calls store.
 */
package com.android.zkyc.mss;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.thread.AppLoadThread;
import com.android.zkyc.mss.tool.FileUtil;
import com.minolio.mss.R;

import java.util.Timer;
import java.util.TimerTask;

public class ComicService extends Service {
	static final int Notify_Id = 21;// 通知ID
	static final int Load_Finish = 22;
	private AppLoadThread loadThread;// 版本下载线程

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
    @Override
	public void onDestroy() {
		// Clearing isFinish makes the next timer tick drop the notification and stop the timer.
		// Setting cancel exposes the stop request through isCancelAppload to the download thread,
		// which holds this binder.
		super.onDestroy();
    	((ComicBinder) binder).setFinish(false);
    	((ComicBinder) binder).setCancelAppload(true);// 取消版本下载
	}
    
	private final IBinder binder = new ComicBinder();
	/**
	 * @Description:
	 * 		Activity与Service之间的交互binder
	 *
	 */
	public class ComicBinder extends Binder{
		/**
		 * True while the notification should keep updating; after the timer acts on a false value
		 * it resets this to true.
		 */
		private volatile boolean isFinish = true; // activity是否打开
		private long size = 0;// 总大小
		private long length = 0;// 当前长度
		private volatile boolean cancel; // 版本下载线程中断
		private volatile boolean isOver;// app版本是否下载完
		private Context cont; // activity上下文
		private NotificationManager mNotifyManager;// 通知栏
		private int versionCode = 0; // 版本号

		public void LoadApp(String url, String appname) {
			// 每次进去删除app内容
			FileManager.deleteFiles(FileManager.APP_PATH);
			loadThread = new AppLoadThread(url, appname, this);
			loadThread.start();
		}
		
		public long getAppSize() {
			return size;
		}
		public void setAppSize(long size) {
			this.size = size;
			AppVersionInfo.setAppSize(cont, size);
		}
		public long getCurrLength() {
			return length;
		}
		public void setCurrLength(long length) {
			this.length = length;
		}
		public Boolean isLoadFinish() {
			return isOver;
		}
		public void setLoadFinish(boolean bool) {
			this.isOver = bool;
		}
		public boolean isCancelAppload() {
			return cancel;
		}
		public void setCancelAppload(boolean cancel) {
			this.cancel = cancel;
		}
		public boolean isFinish() {
			return isFinish;
		}
		public void setFinish(boolean isFinish) {
			this.isFinish = isFinish;
		}
		public void setContext(Context cont) {
			this.cont = cont;
		}
		/**
		 * @Description: 
		 * 		取消下载进度条提示
		 */
		public void cancelNotifiy() {
			mNotifyManager.cancel(Notify_Id);
		}
		/**
		 * @Description:
		 * 		系统通知栏下载进度提示
		 */
		public void setNotifiy(int versionCode) {
			F.out("sendNOtifiy2");
			this.versionCode = versionCode;
			mNotifyManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			final Notification notify = new Notification(R.mipmap.logo,"",23L);
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notify_layout);
			showNotify(mNotifyManager, notify, contentView, versionCode);
		}
		
		/**
		 * @Description:
		 * 		开启下载提示
		 */
		private void showNotify(final NotificationManager mNotifyManager,final Notification notify, final RemoteViews contentView, final int versionCode) {
			final Timer time = new Timer();
			time.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						// Progress is computed in long before the cast. For example, 5,000,000 of
						// 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25. While size is
						// still 0 the division throws, the catch below absorbs it and that tick is
						// skipped.
						int nowProgress = (int) ((getCurrLength() * 100) / getAppSize());
						contentView.setProgressBar(R.id.probar_notify, 100, nowProgress, false);
						notify.contentView = contentView;
						if (isLoadFinish()) {
							F.out("sendNOtifiy5");
							// Inside the TimerTask, cancel() refers to the task itself, and
							// time.cancel() stops the timer thread, so no further ticks run after
							// completion.
							cancel();
							time.cancel();
							contentView.setTextViewText(R.id.text_notify, "下载完成");
							// 弹出提示窗口，提示用户进行安装
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.fromFile(FileUtil.getAppFile(versionCode)),"application/vnd.android.package-archive");
							startActivity(intent);
							mNotifyManager.cancel(Notify_Id);
						} else {
							// isFinish here is the binder's field, written from onDestroy or an
							// activity and read on the timer thread.
							if (!isFinish) {
								F.out("sendNOtifiy4");
								cancel();
								time.cancel();
								mNotifyManager.cancel(Notify_Id);
								isFinish = true;
							} else {
								F.out("sendNOtifiy3");
								Intent intent = new Intent(ComicService.this,TabsActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								PendingIntent contentItent = PendingIntent.getActivity(ComicService.this, 0,intent, 0);
								notify.contentIntent = contentItent;
								mNotifyManager.notify(Notify_Id, notify);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0 , 2000);//开启定时器
		}
	}
}
