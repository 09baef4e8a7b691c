/*
 * Hosts the main screen, which pairs a content fragment with a menu fragment inside a sliding
 * menu, and runs the in-app update flow through the bound ComicService. onStart starts and binds
 * the service, and the first connection launches AppVersionCheckThread. Its result reaches the
 * Handler as message 7, which picks one of four paths: the forced-update dialog, a silent download
 * on Wi-Fi, the install dialog for a complete file, or the optional update dialog. Download
 * progress is read from the binder by polling, either through view postDelayed or a Timer. The
 * flags isCheck, isUpdate and isDowning are shared across callbacks to keep checks and downloads
 * from repeating.
 */
package com.android.zkyc.mss;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.jsonbean.CheckVersionBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.android.zkyc.mss.thread.AppVersionCheckThread;
import com.android.zkyc.mss.tool.FileUtil;
import com.android.zkyc.mss.tool.Tools;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.minolio.mss.R;

import java.util.Timer;
import java.util.TimerTask;

public class TabsActivity extends SlidingFragmentActivity {
	private static final String TAG = "TabsActivity";

	private Intent service;
	/**
	 * Set when the service connects and cleared when it disconnects; the Handler only starts the
	 * update branch while it is non-null.
	 */
	private ComicService.ComicBinder mBinder;

	private MenuFragment menuFrame;
	private Fragment mContent;

	/**
	 * onStart rebinds every time the activity becomes visible, so this flag limits the version
	 * check to the first connection of this activity instance.
	 */
	private boolean isCheck = true;
	/**
	 * True while the update dialog is idle. It becomes false once its sure button starts a
	 * download, so the next press of that button hands the download to a notification instead of
	 * starting a second one.
	 */
	private boolean isUpdate = true;

	static {
		// If the native library is missing, the error is swallowed so that class loading and the
		// rest of the activity still proceed.
		try {
			System.loadLibrary("webp");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	private ServiceConnection mSConect = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (ComicService.ComicBinder) service;
			mBinder.setContext(TabsActivity.this);
			Time time = new Time();
			time.setToNow();
			F.out("记录的日期=" + AppVersionInfo.getCheckTime(TabsActivity.this));
			// Only the day of the month is compared, so a stored 15 still matches on the 15th of a
			// later month and is not rewritten.
			if (time.monthDay != AppVersionInfo.getCheckTime(TabsActivity.this)) {
				AppVersionInfo.setCheckTime(TabsActivity.this, time.monthDay);
				F.out("当前日期是=" + time.monthDay + "号");
			}
			if (isCheck) {
				isCheck = false;
				checkAppVersion();
			}

		}

	};
	/**
	 * Created on the main thread, so these callbacks run there. Only message 7, the version-check
	 * result, is handled.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 7:
				try {
					CheckVersionBean bean = (CheckVersionBean) msg.obj;
					final CheckVersionBean.DataBean data = bean.getData();
					// A forced flag of "1" shows the forced dialog without comparing against the
					// installed version code.
					if (data.getForced().equals("1")) {
						doForcedUpdateApp(data.getDownurl(), data.getInfo(), Integer.parseInt(data.getVersion_code()));

					} else {
						final String code = data.getVersion_code();
						final int versionCode = Integer.parseInt(code);
						final String appurl = data.getDownurl();
						final String content = data.getInfo();
						int appversion = TabsActivity.this.getPackageManager()
								.getPackageInfo(TabsActivity.this.getPackageName(), 0).versionCode;
						F.out("versioncode =" + code + "  appversion=" + appversion + "   appurl: " + appurl);

						// An update is offered only when the installed code is lower than the
						// server's. For example, installed 12 and server "13" continues, while
						// installed 13 and server "13" does nothing.
						if (appversion < versionCode && mBinder != null) {
							// On Wi-Fi the package downloads without asking when no file exists or
							// its length differs from the stored app size. A file whose length
							// matches goes straight to the install dialog.
							if (NetStateReceiver.getNetType().equals("WIFIee")
									|| NetStateReceiver.getNetType().equals("WIFI")) {
								if (!FileUtil.getAppFile(versionCode).exists()) {
									downNewAppVersion(versionCode, appurl, content);
								} else if (FileUtil.getAppFile(versionCode).exists()
										&& FileManager.getFileLength(FileUtil.getAppFile(versionCode)) == AppVersionInfo
												.getAppSize(TabsActivity.this)) {
									createInstallDialog(content, versionCode).show();
								} else {
									downNewAppVersion(versionCode, appurl, content);
								}

							} else {
								// Off Wi-Fi, the stored size must also be positive and match the
								// file. Otherwise the user is asked through the update dialog
								// instead of downloading on mobile data.
								if (FileUtil.getAppFile(versionCode).exists() && AppVersionInfo.getAppSize(TabsActivity.this) > 0
										&& FileManager.getFileLength(FileUtil.getAppFile(versionCode)) == AppVersionInfo
												.getAppSize(TabsActivity.this)) {
									createInstallDialog(content, versionCode).show();
								} else {
									createUpdateDialog(versionCode, appurl, content);
								}

							}
						}

					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}

		};

		// Clears the finished flag first, so a flag left over from an earlier download does not
		// fire the install dialog on the first tick, which runs at delay 0. The Timer then polls
		// every 5000 ms on its own thread. It posts the install dialog to the UI thread when
		// loading finishes, and it also stops once isFinish returns false.
		private void downNewAppVersion(int versionCode, String appurl, String content) {
			mBinder.setLoadFinish(false);
			mBinder.LoadApp(appurl, FileUtil.getAppFile(versionCode).getPath());
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					F.out("正处于下载中");
					if (mBinder.isLoadFinish()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								createInstallDialog(content, versionCode).show();
							}
						});

						timer.cancel();
					} else if (!mBinder.isFinish()) {
						timer.cancel();
					}

				}
			}, 0, 5000);
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		// Requests all listed permissions at once; onRequestPermissionsResult only logs what was
		// granted.
		Tools.PermissionUtils.apply(this,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_SETTINGS });

		// When the layout has no menu_frame, the menu goes behind the content and opens with a
		// full-screen swipe. When the layout already holds menu_frame, an empty view is placed
		// behind and sliding is turned off.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

		// Restores the content fragment saved under "mContent" in onSaveInstanceState, so a
		// recreated activity reuses it instead of replacing it.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = new ContentFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

		} else {
			getSupportFragmentManager().beginTransaction().attach(mContent);
		}

		// A new MenuFragment is created on every onCreate and linked to the content fragment. The
		// cast requires mContent to be a ContentFragment.
		menuFrame = new MenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFrame).commit();
		menuFrame.setContentFragment((ContentFragment) mContent);

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		sm.setShadowDrawable(R.drawable.menu_shadow);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		// The first launch only clears the first-login flag; auto login runs on later launches.
		if (AppVersionInfo.isFirstLogin(this)) {
			AppVersionInfo.setFirstLogin(this, false);
		} else {
			autoLogin();
		}

	}

	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch (requestCode) {
		case Tools.PermissionUtils.REQUEST_CODE:
			// grantResults is read by the same index as permissions, one log line per requested
			// permission.
			for (int i = 0; i < permissions.length; i++) {
				Tools.SystemOut.out("返回值：" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
			}
			break;

		default:
			break;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		F.displaySize(this);
		// Starting the service before binding keeps it running after onStop unbinds, so a download
		// continues while the activity is hidden.
		service = new Intent(this, ComicService.class);
		startService(service);
		bindService(service, mSConect, BIND_AUTO_CREATE);

	}

	protected void onDestroy() {
		super.onDestroy();
		menuFrame = null;
		mContent = null;

		// Swaps in view_null layouts for both the menu and the content once the fragment
		// references are dropped.
		setBehindContentView(R.layout.view_null);
		setContentView(R.layout.view_null);
	};

	@Override
	protected void onStop() {
		// Pairs with bindService in onStart; unbinding happens before super.onStop.
		unbindService(mSConect);
		super.onStop();

	}

	private void checkAppVersion() {
		// The thread reports its result back through handle, which is where the update decision is
		// made.
		AppVersionCheckThread checkThread = new AppVersionCheckThread(handle);
		checkThread.setId(1);
		checkThread.start();

	}

	// 自动登录
	private void autoLogin() {

		String token = AppVersionInfo.getUserToken(this);
		String user_id = AppVersionInfo.getUserID(this);
		// Both the stored token and the user id must be non-empty. The stored user JSON is then
		// parsed into the static LoginReturnData fields, which marks the session as logged in.
		if (!token.equals("") && !user_id.equals("")) {
			String string = AppVersionInfo.getUserInfo(this);
			LoginReturnData.data = new Gson().fromJson(string, UserInfo.UserData.class);
			LoginReturnData.isLogin = true;
			LoginReturnData.token = token;
		}

	}

	/**
	 * Set while the forced dialog is downloading, so repeated taps on its sure button do not
	 * restart the download.
	 */
	boolean isDowning = false;

	/**
	 * Shows a dialog that the back key cannot close, because onKey consumes it. Its width is 90%
	 * of F.SCREENHEIGHT in landscape and 90% of F.SCREENWIDTH otherwise.
	 */
	private void doForcedUpdateApp(final String appUrl, final String content, final int versionCode) {

		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		View view = getLayoutInflater().inflate(R.layout.forced_update_dialog, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (F.SCREENHEIGHT * 0.9);
		} else {
			lp.width = (int) (F.SCREENWIDTH * 0.9);
		}
		window.setAttributes(lp);

		final LinearLayout linear = (LinearLayout) view.findViewById(R.id.layout_probar);
		final TextView text_progress = (TextView) view.findViewById(R.id.text_probar);
		final ProgressBar probar = (ProgressBar) view.findViewById(R.id.progressBar1);
		final TextView text_verinfo = (TextView) view.findViewById(R.id.text_ver_info);
		text_verinfo.setText(content);

		view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the file exists and its length equals the stored app size, the installer
				// opens at once. A missing or partial file starts a fresh download.
				if (!isDowning) {
					if (!FileUtil.getAppFile(versionCode).exists()) {
						toDownNewApp();
					} else if (FileUtil.getAppFile(versionCode).exists()
							&& FileManager.getFileLength(FileUtil.getAppFile(versionCode)) == AppVersionInfo
									.getAppSize(TabsActivity.this)) {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(FileUtil.getAppFile(versionCode)),
								"application/vnd.android.package-archive");
						startActivity(intent);
					} else {
						toDownNewApp();
					}
				}

			}

			// Shows the progress area and starts the download. It then polls on the UI thread
			// through probar.post, every 1000 ms. Progress is length*100/total; for example,
			// 3,500,000 of 7,000,000 bytes gives 50. It is skipped while total is 0, which avoids
			// a division by zero.
			private void toDownNewApp() {
				linear.setVisibility(View.VISIBLE);
				text_verinfo.setVisibility(View.GONE);
				if (mBinder != null) {
					isDowning = true;
					probar.setMax(100);
					mBinder.LoadApp(appUrl, FileUtil.getAppFile(versionCode).getPath());
					Runnable action = new Runnable() {
						@Override
						public void run() {
							long length = 0;
							long total = mBinder.getAppSize();
							if (total > 0) {
								length = mBinder.getCurrLength();
								final int progress = (int) (length * 100 / total);

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										probar.setProgress(progress);
										text_progress.setText("已下载：" + progress + "%");
									}
								});

							}
							F.out("isLoadFinish==" + mBinder.isLoadFinish());
							// On finish, the installer is launched and the loop ends because
							// nothing is reposted. This dialog is left open, so the app stays
							// blocked until the update is installed.
							if (mBinder.isLoadFinish()) {
								isDowning = false;
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(Uri.fromFile(FileUtil.getAppFile(versionCode)),
										"application/vnd.android.package-archive");
								startActivity(intent);

							} else {
								// Polling stops once the dialog is no longer showing.
								if (!dialog.isShowing()) {
									F.out("isLoadFinish dismiss==" + mBinder.isLoadFinish());
								} else {
									probar.postDelayed(this, 1000);
								}
							}

						}
					};
					probar.post(action);
				}
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		dialog.show();
	}

	/**
	 * The sure button has two states, chosen by isUpdate. The first press starts the download and
	 * relabels the buttons as background download and cancel upgrade. The second press passes the
	 * download to a notification and dismisses the dialog, which ends the 2000 ms polling loop
	 * because it only reposts while the dialog shows.
	 */
	private void createUpdateDialog(final int versionCode, final String appUrl, final String content) {
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (F.SCREENHEIGHT * 0.9);
		} else {
			lp.width = (int) (F.SCREENWIDTH * 0.9);
		}
		window.setAttributes(lp);

		final LinearLayout linear = (LinearLayout) view.findViewById(R.id.layout_probar);
		final TextView text_progress = (TextView) view.findViewById(R.id.text_probar);
		final ProgressBar probar = (ProgressBar) view.findViewById(R.id.progressBar1);
		final TextView text_verinfo = (TextView) view.findViewById(R.id.text_ver_info);
		text_verinfo.setText(content);
		final Button btnSure = (Button) view.findViewById(R.id.btn_sure);
		final Button btnDismis = (Button) view.findViewById(R.id.btn_dismis);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUpdate) {
					isUpdate = false;
					btnSure.setText("后台下载");
					btnDismis.setText("取消升级");
					linear.setVisibility(View.VISIBLE);
					text_verinfo.setVisibility(View.GONE);
					if (mBinder != null) {
						probar.setMax(100);
						mBinder.LoadApp(appUrl, FileUtil.getAppFile(versionCode).getPath());
						Runnable action = new Runnable() {
							@Override
							public void run() {
								long length = 0;
								long total = mBinder.getAppSize();
								if (total > 0) {
									length = mBinder.getCurrLength();
									final int progress = (int) (length * 100 / total);

									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											probar.setProgress(progress);
											text_progress.setText("已下载：" + progress + "%");
										}
									});

								}

								F.out("isLoadFinish==" + mBinder.isLoadFinish());
								if (mBinder.isLoadFinish()) {
									// Reset before dismissing so that a later update dialog starts
									// in its idle state.
									isUpdate = true;
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setDataAndType(Uri.fromFile(FileUtil.getAppFile(versionCode)),
											"application/vnd.android.package-archive");
									startActivity(intent);
									dialog.dismiss();
								} else {
									if (!dialog.isShowing()) {
										F.out("isLoadFinish dismiss==" + mBinder.isLoadFinish());
									} else {
										probar.postDelayed(this, 2000);
									}
								}

							}
						};
						probar.post(action);
					}

				} else {
					F.out("sendNOtifiy1");
					mBinder.setNotifiy(versionCode);
					dialog.dismiss();
				}
			}
		});

		btnDismis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an active download is cancelled through the binder; an idle dialog is
				// simply dismissed.
				if (!isUpdate) {
					linear.setVisibility(View.GONE);
					text_verinfo.setVisibility(View.VISIBLE);
					isUpdate = true;
					mBinder.setCancelAppload(true);
				}
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Returns the dialog unshown, so callers must call show(). It reuses the update_dialog layout
	 * with the sure button relabelled for installing. The intent omits FLAG_ACTIVITY_NEW_TASK
	 * because it is started from this activity.
	 */
	private Dialog createInstallDialog(final String content, final int versionCode) {
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (F.SCREENHEIGHT * 0.9);
		} else {
			lp.width = (int) (F.SCREENWIDTH * 0.9);
		}
		window.setAttributes(lp);

		TextView text_verinfo = (TextView) view.findViewById(R.id.text_ver_info);

		Button btn_sure_2 = (Button) view.findViewById(R.id.btn_sure);
		final Button btn_dismis_2 = (Button) view.findViewById(R.id.btn_dismis);
		text_verinfo.setText(content);
		btn_sure_2.setText("极速安装");
		btn_sure_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(FileUtil.getAppFile(versionCode)),
						"application/vnd.android.package-archive");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		btn_dismis_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	@Override
	public void onBackPressed() {
		// The back key never closes the screen directly; it always asks for confirmation first.
		exitDialog();
	}

	private void exitDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		View view = getLayoutInflater().inflate(R.layout.exit_dialog, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (0.9 * F.SCREENWIDTH);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.DialogAnimStyle);
		dialog.show();

		view.findViewById(R.id.btn_cancle_exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_sure_exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirming exit calls the app-wide exit, clears the login flag and finishes this
				// activity.
				App.getInstance().exit();
				LoginReturnData.isLogin = false;
				dialog.dismiss();
				finish();
			}
		});

	}

	/**
	 * True selects the fade transition; false selects the right-in and bottom transition.
	 */
	public void startActivity(Intent intent, boolean isStart) {
		super.startActivity(intent);
		if (isStart) {
			overridePendingTransition(R.anim.activity_open_fade_in, R.anim.activity_open_fade_out);
		} else {
			overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_bottom);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the content fragment so onCreate can restore it instead of building a new
		// ContentFragment.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		F.out("Remove fragment");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the menu fragment.
		menuFrame.onActivityResult(requestCode, resultCode, data);
	}
}
