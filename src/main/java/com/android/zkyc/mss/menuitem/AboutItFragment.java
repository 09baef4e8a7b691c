/*
 * About screen that shows the installed version name, opens the statement and about pages, and
 * checks for app updates. onStart binds ComicService, onStop unbinds it, and the connection keeps
 * the binder in mBinder while it is bound. A version check runs AppVersionCheckThread, whose reply
 * arrives in handle as message 7. If the server's version code is higher and the binder is
 * connected, the handler shows one of two dialogs. The install dialog appears when a downloaded
 * file already matches the recorded app size; otherwise the update dialog appears, and its confirm
 * button asks the binder to download the package.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.ComicService;
import com.android.zkyc.mss.ComicService.ComicBinder;
import com.android.zkyc.mss.thread.AppVersionCheckThread;
import com.android.zkyc.mss.tool.FileUtil;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.R;

import com.android.zkyc.mss.jsonbean.CheckVersionBean;

public class AboutItFragment extends Fragment implements OnClickListener {
	private ComicBinder mBinder;
	private View layout;
	private Intent service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.about_fragment, null);

		TextView mTv_versionName = (TextView) layout.findViewById(R.id.tv_version_name);
		// A NameNotFoundException is only printed, leaving the version text at the layout's
		// default.
		try {
			String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			mTv_versionName.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		layout.findViewById(R.id.version_check).setOnClickListener(this);
		layout.findViewById(R.id.statement).setOnClickListener(this);
		layout.findViewById(R.id.about_us).setOnClickListener(this);

		return layout;
	}

	@Override
	public void onStart() {
		// BIND_AUTO_CREATE creates the service if it is not running; the matching unbind is in
		// onStop.
		service = new Intent(getActivity(), ComicService.class);
		getActivity().bindService(service, mSConect, Service.BIND_AUTO_CREATE);
		super.onStart();
	}

	private ServiceConnection mSConect = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (ComicBinder) service;
			// The binder is handed the current activity each time the connection is made.
			mBinder.setContext(getActivity());
		}
	};

	@Override
	public void onStop() {
		getActivity().unbindService(mSConect);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_check:
			checkAppVersion();
			break;
		case R.id.statement:
			// The cast requires the host activity to be a MenuItemDetailActivity;
			// startActivity(intent, false) is that class's two-argument overload.
			Intent intent2 = new Intent(getActivity(), ProtocolActivity.class);
			((MenuItemDetailActivity) getActivity()).startActivity(intent2, false);
			break;
		case R.id.about_us:
			Intent intent = new Intent(getActivity(), MenuItemDetailActivity.class);
			// The title is passed as a string resource id (an int), not as text.
			intent.putExtra("title", R.string.about_us);
			intent.putExtra("type", 10);
			((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
			break;
		}
	}

	private void checkAppVersion() {
		AppVersionCheckThread appVersionCheckThread = new AppVersionCheckThread(handle);
		appVersionCheckThread.setId(1);
		appVersionCheckThread.start();
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				try {
					CheckVersionBean.DataBean versionData = ((CheckVersionBean) msg.obj).getData();
					String code = versionData.getVersion_code();
					// Integer.parseInt throws on a non-numeric code; the catch below prints it and
					// no dialog or toast appears.
					int versionCode = Integer.parseInt(code);
					final String appurl = versionData.getDownurl();
					String content = versionData.getInfo();
					F.out("versioncode =" + code + "   appurl: " + appurl);
					// For example, installed 12 and server "13" with the binder connected leads to
					// a dialog. Server "12", or a binder that is not yet connected, falls to the
					// else branch and shows the up-to-date toast.
					if (getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode < versionCode
							&& mBinder != null) {
						Dialog myDialog;
						F.out("app 大小记录的值="+ AppVersionInfo.getAppSize(getActivity())+ "  \n 已下载的文件大小="+ FileManager.getFileLength(FileUtil.getAppFile(versionCode))	);

						// Install is offered only when the recorded size is positive and the file
						// for this version has exactly that length. Recorded 5000000 with a file
						// of 5000000 gives the install dialog; a file of 3000000 gives the update
						// dialog.
						if(AppVersionInfo.getAppSize(getActivity()) > 0
								&& FileManager.getFileLength(FileUtil.getAppFile(versionCode)) == AppVersionInfo
								.getAppSize(getActivity())){
							myDialog = createInstallDialog(content,versionCode);
							myDialog.show();
						}else{
							if (AppVersionInfo.getAppSize(getActivity()) > 0
									&& FileUtil.getAppFile(versionCode).exists()
									&& FileManager.getFileLength(FileUtil.getAppFile(versionCode)) == AppVersionInfo.getAppSize(getActivity()) ) {
								T.showShort(getActivity(),"已经是最新版本了");
								break;
							}
							myDialog = updateDialog(versionCode, appurl,content);
							myDialog.show();
						}
					} else {
						T.showShort(getActivity(),"已经是最新版本了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 安装
	 * 
	 * @param content
	 *            显示文 字
	 */
	private Dialog createInstallDialog(String content, final int versionCode) {
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle); // 设置样式
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.update_dialog, null);
		dialog.setContentView(view);// 加载布局
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER); // 设置现实位置
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		LayoutParams lp = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		// The width is 90 percent of F.SCREENHEIGHT in landscape or F.SCREENWIDTH otherwise, cast
		// down to an int; for example 1080 gives 972.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (F.SCREENHEIGHT * 0.9);
		} else {
			lp.width = (int) (F.SCREENWIDTH * 0.9);
		}
		window.setAttributes(lp);

		TextView text_verinfo = (TextView) view.findViewById(R.id.text_ver_info);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_dismis = (Button) view.findViewById(R.id.btn_dismis);
		text_verinfo.setText(content);

		btn_sure.setText("极速安装");
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// open apk
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK is set on the install intent, which carries the apk MIME
				// type.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Opens the same per-version file that updateDialog passes to the binder as its
				// download path.
				intent.setDataAndType(
						Uri.fromFile(FileUtil.getAppFile(versionCode)),
						"application/vnd.android.package-archive");
				startActivity(intent);

				dialog.dismiss();
			}
		});

		btn_dismis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	/**
	 * 更新
	 * 
	 * @param appUrl
	 *            下载地址
	 */
	private Dialog updateDialog(final int versionCode, final String appUrl, String content) {

		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle); // 设置样式
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.update_dialog, null);
		dialog.setContentView(view);// 加载布局
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER); // 设置现实位置
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		LayoutParams lp = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (F.SCREENHEIGHT * 0.9);
		} else {
			lp.width = (int) (F.SCREENWIDTH * 0.9);
		}
		window.setAttributes(lp);

		TextView text_verinfo = (TextView) view.findViewById(R.id.text_ver_info);
		final Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_dismis = (Button) view.findViewById(R.id.btn_dismis);
		text_verinfo.setText(content);

		// Both dialogs share the update_dialog layout, so each one sets its own button labels.
		btn_dismis.setText("稍后再说");
		btn_sure.setText("立即升级");

		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the binder is gone, the tap does nothing and the dialog stays open.
				if (mBinder != null) {
					// The binder's finish flag is reset before LoadApp gets the URL and this
					// version's file path, and setNotifiy receives the version code afterwards.
					mBinder.setLoadFinish(false);
					mBinder.LoadApp(appUrl, FileUtil.getAppFile(versionCode).getPath());
					mBinder.setNotifiy(versionCode);
					dialog.dismiss();
				}
			}
		});

		btn_dismis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

}
