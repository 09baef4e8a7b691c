/*
 * Downloads an APK or plugin package to external storage under a name ending in "_temp". While it
 * runs, it shows progress in a notification and in optional dialog views. When the download
 * finishes, it renames the file and opens the package installer. Each callback from
 * PluginDownloader only posts a Message, so all UI, notification and file work runs in the handler
 * on the thread that built the dialog. A "finish"/"nofinish" flag in shared preferences, keyed by
 * plugin type, lets a later download() call install an existing finished file instead of fetching
 * it again.
 */
package com.melvenia.business.plugin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownloadInfomationChange;
import com.melvenia.android.download.IInfoChanged;
import com.melvenia.android.download.PluginDownloader;
import com.melvenia.android.model.cache.dbImpl.PluginDownLoaderService;
import com.melvenia.android.view.BaseDialog;
import com.melvenia.common.FileManager;
import com.brinevik.android.R;
import com.brinevik.android.help.PluginConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesUtil;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * The three callback interfaces feed into the same handler, which processes messages one at a time
 * in the order they were posted.
 */
public class PluginDownload extends BaseDialog implements IUpdatePercent,IInfoChanged,IDownloadInfomationChange
{
	/**
	 * Assigned only after start() in download(url); CANCEL calls exit() and clears it, so a
	 * repeated cancel does nothing.
	 */
	private PluginDownloader mFileDownloader;
	private Context mContext;
	private String mUrl = "";
	private String mPluginName;
	private Notification notif;
	private Notification notificationFinish;


	private TextView dialogMessage = null;

	private ProgressBar progressBar = null;
	private TextView downloadPosition = null;
	private TextView downloadFileSize = null;

	private final int SHOWPROGRESS = 1;
	private final int DOWNLOADERROR = 2;
	private final int PERCENTUPDATE = 3;
	private final int CANCEL = 4;
	private final int FINISHED = 5;
	private final int PLUGIN = 5;
	private final int FILESIZEUPDATE=6;
	private final int WORKING_IN_BACKGROUND = 100;
	private String mFileName;
	/**
	 * Used as the notification id and, as a string, as the downloader's id; the first constructor
	 * makes it equal to pluginType.
	 */
	private int notifiIndex = 0;
	private int notificationTextId;
	/**
	 * Key for the finished flag in preferences and for PluginConfig's in-progress set.
	 */
	private int pluginType;

	/**
	 * Set by FILESIZEUPDATE; until then it is zero, so the downloaded-size text reads "(0B/".
	 */
	private long fileTotalSize = 0;

	private int pluginOrCustom = 0;

	public PluginDownload(Context context, int notiTextID, int pluginorapk, int plugintype)
	{
		super(context);
		mContext = context;
		notifiIndex = plugintype;
		notificationTextId = notiTextID;
		this.pluginOrCustom = pluginorapk;
		this.pluginType = plugintype;
	}
	
	private IDismissActivity iDismissActivity;
	/**
	 * Leaves notifiIndex, pluginType and notificationTextId at zero, so such dialogs share
	 * notification id 0 and preference key "0".
	 */
	public PluginDownload(Context context,IDismissActivity iDismissActivity){
		super(context);
		mContext = context;
		this.iDismissActivity = iDismissActivity;
	}

    public void showNotification(int plugintype){
	}
	
	public void setPluginName(String pluginName)
	{
		this.mPluginName = pluginName;
	}
	
	
	/**
	 * 开始下载
	 * 
	 * @param url
	 *            URL
	 * @param saveName
	 *            保存的文件名
	 */
	public void download(String url, String saveName)
	{

		// An empty saveName keeps any name given earlier through setPluginName.
		if (saveName != null && !(saveName.equals("")))
		{
			setPluginName(saveName);
		}
		if (url != null && !("".equals(url)))
		{
			if (saveName == null || ("".equals(saveName)))
			{
				// Takes the text after the last slash, so a URL ending in /files/game.apk gives
				// "game.apk"; a trailing slash gives an empty name, and the method returns.
				mFileName = url.substring(url.lastIndexOf('/') + 1);
			} else
			{
				mFileName = saveName;
			}
			if (mFileName == null || "".equals(mFileName))
			{
				return;
			}
			// The dot test ignores case. "game.apk" becomes "game.apk_temp", "game" becomes
			// "game.apk_temp" and "game.zip" becomes "game.zip.apk_temp". Every result ends in the
			// five characters "_temp", which the later substring(length - 5) calls strip.
			if(!getSuffix(mFileName).equalsIgnoreCase(".apk")){
				mFileName = mFileName + ".apk_temp";
			}else{
				mFileName = mFileName + "_temp";
			}
			
			download(url);
		}
	}

	private String getSuffix(String imageName) {
		String subffix = "";
		// Returns the text from the last dot, dot included, or "" if there is none; "a.b.APK"
		// gives ".APK".
		int startCharindex = imageName.lastIndexOf(".");
		if (startCharindex != -1) {
			subffix = imageName.substring(startCharindex);
		}
		return subffix;
	}
	
	private void download(String url)
	{
		if (url != null && !("".equals(url)))
		{
			
			// The free-space check runs before the mount check, so a lack of space is reported
			// even when the card is mounted.
			if (!DownloadHelp.getInstance().isHaveExternalMemorySizeEnough()) {
				error("存储卡空间不足，下载失败！");
			}else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  {
				String savePath = FileManager.getSDCardPath() + File.separator + "sougu/CMDM" + File.separator + mFileName;
				PluginDownloader fileDownloader = new PluginDownloader(mContext, String.valueOf(notifiIndex), url, savePath, true, false, true).setDownLoadChange(this).setInfoChanged(this);
				// "finish" is written only in the FINISHED case; any other value, or none, takes
				// the fresh-download branch.
				String isfinish = SharedPreferencesUtil.ReadSharedPreferencesString(PluginConfig.getApkOrPluginIsFinished(), String.valueOf(pluginType));
				
				if(isfinish != null && isfinish.equals("finish")){
					// path without the "_temp" suffix
					File mfile = new File(savePath.substring(0, savePath.length() - 5));
					// A finished file that is still present goes straight to the installer with no
					// new download. If it is gone, the flag is reset and the file is downloaded
					// again.
					if(mfile.exists()){
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(mfile), "application/vnd.android.package-archive");
							mContext.startActivity(intent);
						} catch (Exception e)
						{
							error(StringHelp.getResourcesString(R.string.download_toast_download_error));
						}
						
					}else{
						
						// The flag is reset and the type is marked as downloading before start(),
						// so a failure before FINISHED never leaves a stale "finish".
						SharedPreferencesUtil.WriteSharedPreferences(PluginConfig.getApkOrPluginIsFinished(), String.valueOf(pluginType), "nofinish");
						PluginConfig.addIsDownloading(pluginType);
					    
						fileDownloader.start();
						    showNotification(notifiIndex);
							showProgress();
							mFileDownloader = fileDownloader;
					}
				}else{
					File mfile = new File(savePath);
					if (!mfile.exists()){
						//如果没有缓存文件存在，也删除正在下载的记录
						PluginDownLoaderService mService = new PluginDownLoaderService();
						mService.delete();
					}
				    SharedPreferencesUtil.WriteSharedPreferences(PluginConfig.getApkOrPluginIsFinished(), String.valueOf(pluginType), "nofinish");
				    PluginConfig.addIsDownloading(pluginType);
				    
					fileDownloader.start();
					    showNotification(notifiIndex);
						showProgress();
						mFileDownloader = fileDownloader;
				}
			} else {
				error("SD卡不可用！");
			}
		}
	}

	/**
	 * Called from onProgressChange when progress reaches exactly 100.
	 */
	public void finish()
	{
		Message mes = new Message();
		mes.what = FINISHED;
		handler.sendMessage(mes);
	}
	
	@Override
	public void cancel()
	{
		Message mes = new Message();
		mes.what = CANCEL;
		handler.sendMessage(mes);
	}

	@Override
	public void error(String error)
	{
		Message mes = new Message();
		mes.what = DOWNLOADERROR;
		Bundle b = new Bundle();
		b.putString("content", error);
		mes.setData(b);
		handler.sendMessage(mes);
	}

	@Override
	public void percentUpdate(int percent)
	{
		Message mes = new Message();
		mes.what = PERCENTUPDATE;
		Bundle b = new Bundle();
		b.putInt("percent", percent);
		mes.setData(b);
		handler.sendMessage(mes);
	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void showProgress()
	{
		Message mes = new Message();
		mes.what = SHOWPROGRESS;
		handler.sendMessage(mes);
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the dialog.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SHOWPROGRESS:
				notif.contentView.setTextViewText(R.id.notification_download_plugin_name, mPluginName);
				break;
			case DOWNLOADERROR:
				// Removes the progress notification and the in-progress mark; the preference flag
				// stays "nofinish".
				PluginConfig.getManager().cancel(notifiIndex);
				String str = msg.getData().getString("content");
				PluginConfig.removeIsDownloading(pluginType);
				ToastUtil.displayToast(str);
				break;
			case PERCENTUPDATE:
				int percent = msg.getData().getInt("percent");
				
				// The dialog views may be null; in that case only the notification is updated.
				if(progressBar!=null && downloadPosition !=null){
					progressBar.setProgress(percent);
					downloadPosition.setText(percent + "%");
				}
				notif.contentView.setTextViewText(R.id.notification_download_plugin_name, mPluginName);
				notif.contentView.setTextViewText(R.id.notification_downloaded_scale, percent + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, percent, false);
				// The downloaded size is estimated from the percent. With 2,000,000 bytes at 40%,
				// this gives 800,000 bytes, shown as "(781K/", and the total-size view adds the
				// closing ")".
				notif.contentView.setTextViewText(R.id.notification_downloaded_size,"(" + getFileSizeString( (fileTotalSize * percent) / 100 ) + "/");
				PluginConfig.getManager().notify(notifiIndex, notif);
				break;
			case CANCEL:
				if (mFileDownloader != null)
				{
					mFileDownloader.exit();
					mFileDownloader = null;
				}
				break;
			case FINISHED:
					// The flag is written before the rename, so a later download() looks for the
					// renamed file and re-downloads if it is missing.
					SharedPreferencesUtil.WriteSharedPreferences(PluginConfig.getApkOrPluginIsFinished(), String.valueOf(pluginType), "finish");
					PluginConfig.removeIsDownloading(pluginType);
					
					String tempFilePath = FileManager.getSDCardPath() + File.separator + "sougu/CMDM" + File.separator + mFileName;
					// strip the "_temp" suffix
					String apkName = tempFilePath.substring(0, tempFilePath.length() - 5);
					File tempFile = new File(tempFilePath);
					tempFile.renameTo(new File(apkName));
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					File mApkFlie = new File(apkName);
					// The installer starts only if the renamed file exists; the finish
					// notification below is posted either way.
					if(mApkFlie.exists()){
						intent.setDataAndType(Uri.fromFile(mApkFlie), "application/vnd.android.package-archive");
						mContext.startActivity(intent);
					}
					if(iDismissActivity!=null){
						iDismissActivity.dismissActivity();
					}
					
					// Replaces the progress notification under the same id; tapping it fires the
					// same installer intent, and FLAG_AUTO_CANCEL removes it.
					notificationFinish = new Notification();
					if (notificationTextId != 0) {
						notificationFinish.tickerText = mContext.getResources().getString(notificationTextId);
					}
					notificationFinish.icon = R.mipmap.ic_status_download;
					notificationFinish.flags = Notification.FLAG_AUTO_CANCEL;
					notificationFinish.contentView = new RemoteViews(HdmManager.getInstance().getPackageName(), R.layout.notification_download_finish_content_view);
					PendingIntent pIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
					notificationFinish.contentView.setTextViewText(R.id.notification_download_plugin_name, mPluginName);
					notificationFinish.contentIntent = pIntent;
					PluginConfig.getManager().notify(notifiIndex, notificationFinish);
				break;
			case FILESIZEUPDATE:
				if (msg.obj != null) {
					// msg.obj holds the boxed long from fileSizeUpdate, read back through its
					// string form.
					long fileSize = Long.valueOf(msg.obj.toString()).longValue();
					String strFileSize = getFileSizeString(fileSize);
					PrintLog.i("zl102", "getFileSize "+strFileSize);
					notif.contentView.setTextViewText(R.id.notification_download_totalsize, strFileSize+")");
					fileTotalSize = fileSize;
				}
				break;
			// Only logs the formatted size; it changes no view or field.
			case 123:
				if (msg.obj != null) {
					long fileSize = Long.valueOf(msg.obj.toString()).longValue();
					String strFileSize = getFileSizeString(fileSize);
					PrintLog.i("zl102", "getFileSize "+strFileSize);
				}
				break;
			case WORKING_IN_BACKGROUND:
				// Expects the plugin name as a String in msg.obj.
				String pluginName = (String) msg.obj;
				ToastUtil.displayToast("正在后台升级" + pluginName + "，请稍候…");
				break;
			default:
				;
			}
		}
	};
	
	/**
	 * Formats a byte count. 1024 gives "1024B", 1536 gives "1K" because integer division drops the
	 * fraction, and 5,242,880 gives "5.00M".
	 */
	private String getFileSizeString(long fileSize) {
	    
		String s = null;
		if (fileSize <= 1024) {
		    s = fileSize + "B";
		} else if(fileSize <= 1024*1024){
		    fileSize = fileSize / 1024;
		  s = fileSize + "K";
		} else {
			DecimalFormat mdf = new DecimalFormat("0.00");
			s = mdf.format(fileSize/1024.0/1024.0) + "M";
		}

		return s;
	}

	@Override
	public void fileSizeUpdate(long length) {
		// Stores the length as a boxed Long in obj rather than in a Bundle.
		Message msg = handler.obtainMessage();
		msg.obj = length;
		msg.what = FILESIZEUPDATE;
		handler.sendMessage(msg);
		
	}

	@Override
	public void onProgressChange(String content_AutoId, int progress) {
		// The percent message is posted before FINISHED, so the bar and notification show 100%
		// before the finish handling runs.
		this.percentUpdate(progress);
		if (progress==100) {
			
		    //下载完成
			finish();
		}
		
	}

	@Override
	public void onStatusChange(String content_AutoId, int currentStatus, long currentDownloadFileSize, long totalFileSize, HashMap<Integer, Long> info, boolean isTimeOut) {
		// Only status 4 counts as failure; any other status is ignored here.
		if (4 == currentStatus) {
		    //下载失败
			error(StringHelp.getResourcesString(R.string.download_toast_download_error));
		}
		
	}

	@Override
	public void onContentInfoChange(String content_AutoId, long totalFileSize, String logoPath) {
		// Forwards the total size so the handler stores it and updates the total-size text.
		PluginDownload.this.fileSizeUpdate(totalFileSize);
	}
}
