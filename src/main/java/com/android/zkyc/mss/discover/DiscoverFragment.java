/*
 * Shows a discover page with a swiping banner of promoted items and four buttons that open other
 * screens or partner apps, offering to download and install a partner app's package when it isn't
 * installed. onCreateView inflates the layout once, shows a placeholder banner page and starts a
 * background banner request whose result comes back through handle as message 19, which rebuilds
 * the pages. A posted Runnable advances the banner every three seconds, skips steps while the user
 * holds it and stops after onStop. Downloads run on a worker thread that reports progress and
 * failure to mhandler, which updates the progress dialog on the main thread.
 */
package com.android.zkyc.mss.discover;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.adapter.BannerPagerAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.home.HomeBannerThread;
import com.android.zkyc.mss.jsonbean.HomeListBanner;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.melvenia.common.enums.IntentFromTypeEnum;
import com.melvenia.common.enums.PushEnterPageEnum;
import com.brinevik.android.sdk.HdmManager;
import com.daltedor.androidprivate.widget.BannerPagerView;
import com.daltedor.androidprivate.widget.FixedScroller;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DiscoverFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, View.OnTouchListener {
	/** 合作应用安装包的下载地址；设置 mss.apps.host 可指向别的服务器 */
	private static final String APPS_HOST = System.getProperty("mss.apps.host", "http://apps.example/");
	/**
	 * 大图广告
	 */
	private BannerPagerAdapter pagerAdapter;
	private BannerPagerView bannerView;
	/**
	 * Pages handed to the banner adapter; onDestroy sets it to null, which is why message 19
	 * checks it before use.
	 */
	ArrayList<MyImageView> viewPagerList = new ArrayList<MyImageView>();
	/**
	 * The auto-play chain currently posted to bannerView, kept so that a new chain can cancel the
	 * old one.
	 */
	private Runnable autoPlayAction;

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 请求首页banner
			case 19:
				if (viewPagerList == null) {
					break;
				}
				// The message object must be an ArrayList of HomeListBanner, otherwise this cast
				// throws.
				bannerlist = (ArrayList<HomeListBanner>) msg.obj;
				initViewPager(true);
				break;
			}
		};
	};
	/**
	 * Ends up holding the last banner index once initViewPager has built the pages.
	 */
	int bannernum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only on the first call; later calls reuse it, so the banner and its
		// request are not created again.
		if (layout == null) {
			layout = inflater.inflate(R.layout.discover_fragment, null);
			bannerView = (BannerPagerView) layout.findViewById(R.id.viewpager_adv);
			((TabsActivity) getActivity()).getSlidingMenu().addIgnoredView(bannerView);
			bannerView.setOffscreenPageLimit(1);
			layout.findViewById(R.id.btn_shark).setOnClickListener(this);
			layout.findViewById(R.id.btn_migu).setOnClickListener(this);
			layout.findViewById(R.id.btn_beimeixiaoxiong).setOnClickListener(this);
			layout.findViewById(R.id.btn_xingbaozaojiao).setOnClickListener(this);

			// A loading placeholder page is shown until the banner request answers.
			initViewPager(false);
			HomeBannerThread bannerTask = new HomeBannerThread(handle);
			bannerTask.setID("identy", "app_find_banner");
			bannerTask.start();
		} else {
			// A view can have only one parent, so the cached layout is detached from its old
			// container before it is returned again.
			ViewGroup p = (ViewGroup) layout.getParent();
			if (p != null) {
				p.removeView(layout);
			}
		}
		return layout;
	}

	/**
	 * 大图广告是否半停
	 */
	private boolean isStop;
	private ArrayList<HomeListBanner> bannerlist;
	private View layout;

	// ★★★★★★★★★★★大图广告★★★★★★★★★★★★★★★★★★★★
	/**
	 * 页面开始，大图滚动
	 */
	@Override
	public void onStart() {
		super.onStart();
		isStop = false;
		// Auto-play restarts only when there is more than one page to move between; the
		// placeholder alone never scrolls.
		if (viewPagerList.size() > 1) {
			bannerAutoPlay();
		}
	}
	/**
	 * 是否按住大图广告
	 */
	private boolean isTouch;

	@Override
	public void onStop() {
		// Lets the running auto-play Runnable finish its current step without posting itself
		// again.
		isStop = true;
		super.onStop();
	}

	public void onDestroy() {
		// Blocks page advancing and ends auto-play before the lists and the handler are released.
		isTouch = true;
		isStop = true;
		viewPagerList.removeAll(viewPagerList);
		viewPagerList = null;
		if (bannerlist != null) {
			bannerlist.retainAll(bannerlist);
			bannerlist = null;
		}
		layout = null;
		handle = null;
		super.onDestroy();
	}

	/**
	 * 解析bannerPager数据
	 */
	private void initViewPager(boolean isLoading) {
		// false adds the placeholder page; true rebuilds the pages from bannerlist, replacing the
		// placeholder.
		if (!isLoading) {
			MyImageView iv = new MyImageView(getActivity());
			iv.setImageResource(R.mipmap.loading_hor);
			viewPagerList.add(iv);
		} else {
			viewPagerList.clear();
			// With exactly two banners, each pass adds views for both entries, so the loop yields
			// four pages in the order 0, 1, 0, 1; with any other count, each banner gets one page.
			for (int i = 0; i < bannerlist.size(); i++) {
				bannernum = i;
				if (bannerlist.size() == 2) {
					MyImageView iv = new MyImageView(getActivity());
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only link type 1 is handled. The link is split at its last '/', so
							// ".../opus/123" gives the action ".../opus" and the id "123", and
							// only an action ending in opus opens the comic detail screen. The
							// link must contain a '/'.
							if (bannerlist.get(0).getLink_type() == 1) {
								String link = bannerlist.get(0).getLink();
								String action = link.substring(0,
										link.lastIndexOf("/"));
								String id = link.substring(link.lastIndexOf("/") + 1);

								if (action.endsWith("opus")) {
									Intent intent = new Intent(getActivity(),
											ComicDetailActivity.class);
									intent.putExtra("content_id", id);
									intent.putExtra("title", bannerlist.get(0)
											.getTitle());
									((TabsActivity) getActivity()).startActivity(
											intent, false);
								}
							}
						}
					});
					ImageLoader.getInstance().displayImage(
							bannerlist.get(0).getImage_url(), iv,
							BitmapOptions.getBannderImgOption());
					viewPagerList.add(iv);
					MyImageView ivSecond = new MyImageView(getActivity());
					ivSecond.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bannerlist.get(1).getLink_type() == 1) {
								String link = bannerlist.get(1).getLink();
								String action = link.substring(0,
										link.lastIndexOf("/"));
								String id = link.substring(link.lastIndexOf("/") + 1);

								if (action.endsWith("opus")) {
									Intent intent = new Intent(getActivity(),
											ComicDetailActivity.class);
									intent.putExtra("content_id", id);
									intent.putExtra("title", bannerlist.get(1)
											.getTitle());
									((TabsActivity) getActivity()).startActivity(
											intent, false);
								}
							}
						}
					});

					ImageLoader.getInstance().displayImage(
							bannerlist.get(1).getImage_url(), ivSecond,
							BitmapOptions.getBannderImgOption());
					viewPagerList.add(ivSecond);

				} else {
					// Copied into a final local so that each click listener reads its own banner
					// entry.
					final int position = i;
					MyImageView iv = new MyImageView(getActivity());
					// The placeholder image stays until the image loader replaces it.
					iv.setImageResource(R.mipmap.loading_big_ver);
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bannerlist.get(position).getLink_type() == 1) {
								String link = bannerlist.get(position).getLink();
								String action = link.substring(0,
										link.lastIndexOf("/"));
								String id = link.substring(link.lastIndexOf("/") + 1);

								if (action.endsWith("opus")) {
									Intent intent = new Intent(getActivity(),
											ComicDetailActivity.class);
									intent.putExtra("content_id", id);
									intent.putExtra("title",
											bannerlist.get(position)
													.getTitle());
									((TabsActivity) getActivity()).startActivity(
											intent, false);
								}
							}
						}
					});

					ImageLoader.getInstance().displayImage(
							bannerlist.get(i).getImage_url(), iv,
							BitmapOptions.getBannderImgOption());
					viewPagerList.add(iv);
				}
			}
		}
		// The adapter and listeners are set up only once; later rebuilds hand the new list to the
		// existing adapter.
		if (pagerAdapter == null) {
			pagerAdapter = new BannerPagerAdapter(viewPagerList);
			bannerView.setAdapter(pagerAdapter);
			bannerView.setOnPageChangeListener(this);
			bannerView.setOnTouchListener(this);
			bannerView.setPageMargin(5);
			bannerView.setCurrentItem(0);
		} else {
			F.out("viewPagerList = " + viewPagerList.size());
			pagerAdapter.setDataChange(viewPagerList);
			// Moves to a high page index after data arrives; how that index maps to a banner is
			// decided by BannerPagerAdapter.
			bannerView.setCurrentItem(1000);
			if (viewPagerList.size() > 1)
				bannerAutoPlay();
		}
		// Applies a scroll duration of 1000 to page changes on bannerView through FixedScroller.
		FixedScroller scroller = new FixedScroller(bannerView.getContext());
		scroller.setDuration(1000, bannerView, scroller);
	}

	/**
	 * 大图广告自动播放
	 */
	private void bannerAutoPlay() {
		// Cancels any earlier chain first, so repeated calls never leave two timers advancing the
		// banner.
		if (autoPlayAction != null) {
			bannerView.removeCallbacks(autoPlayAction);
		}
		autoPlayAction = new Runnable() {

			@Override
			public void run() {
				/**
				 * 判断是否按住什么都不干，判断是否暂停，暂停什么也不干。
				 */
				if (!isTouch) {
					// While the banner is held, the step is skipped but the chain keeps
					// rescheduling itself.
					int currentItem = bannerView.getCurrentItem();
					bannerView.setCurrentItem(currentItem + 1);
				}
				// Once isStop is set the chain ends, and onStart must call bannerAutoPlay again to
				// resume.
				if (isStop) {
					F.out("stop to play brand");
				} else {
					bannerView.postDelayed(this, 3000);
				}

			}
		};
		// The first step runs right away from the view's queue; later steps follow every 3000 ms.
		bannerView.post(autoPlayAction);
	}

	/**
	 * 按钮点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shark:
			((TabsActivity) getActivity()).startActivity(new Intent(
					getActivity(), YaoYaoActivity.class), false);
			break;
		// 咪咕漫画
		case R.id.btn_migu:
			// Opens a fixed opus through HdmManager, using fixed bundle values and an empty phone
			// number.
			Bundle bundle=new Bundle();
			bundle.putString("login_phone","");
			bundle.putString("intentType",IntentFromTypeEnum.intoFromPush.toString());
			bundle.putString("enterPage", PushEnterPageEnum.intoDetail.toString());
			bundle.putString("opusId", "45622");
			bundle.putString("opusName","诸神的紫菜包饭");
			HdmManager.start(getActivity() ,bundle);
			getActivity().overridePendingTransition(R.anim.activity_open_right_in,R.anim.activity_open_left_out);
			break;
		// 北美小熊视屏
		case R.id.btn_beimeixiaoxiong:
			PackageManager packageManager = getActivity().getPackageManager();
			Intent intent = new Intent();
			// getLaunchIntentForPackage returns null when the package isn't installed, which
			// switches to the download offer.
			intent = packageManager
					.getLaunchIntentForPackage("com.minolio.toysvideo");
			if (intent != null) {
				startActivity(intent);
			} else {
				createDialog("视频早教-Phone",
						APPS_HOST + "video-release-phone.apk")
						.show();// 对话框
			}
			break;
		// 星宝早教
		case R.id.btn_xingbaozaojiao:
			PackageManager packageManager1 = getActivity().getPackageManager();
			Intent intent2 = new Intent();
			intent2 = packageManager1
					.getLaunchIntentForPackage("com.minolio.toys");
			if (intent2 != null) {
				startActivity(intent2);
			} else {
				createDialog("星宝早教",
						APPS_HOST + "toys2-release.apk")
						.show();// 对话框
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Only down and up events change the flag; returning false leaves the touch to the pager,
		// so swiping still works.
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			F.out("banner ontouch is true");
			isTouch = true;
		} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
			F.out("banner ontouch is false");
			isTouch = false;
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * 弹出下载对话框
	 * 
	 * @param url
	 *            （下载连接）
	 */
	private Dialog createDialog(String s, final String url) {
		// Builds the confirm dialog with s in the title. Confirming resets the cancel flag and
		// creates the progress dialog before the download starts, because downAppFile shows
		// cpbdialog and the worker thread reads the flag.
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.d_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();


		lp.width = (int) (F.SCREENWIDTH * 0.8);
		window.setAttributes(lp);
		TextView tv = (TextView) view.findViewById(R.id.d_tv_dialog_title);
		tv.setText("您是否下载/安装" + s + "Apk?");

		view.findViewById(R.id.btn_cancle_download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.btn_sure_download).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadCanceled = false;
				cpbdialog = createProgressBarDialog();
				downAppFile(url);

				dialog.dismiss();

			}
		});

		return dialog;
	}

	Dialog cpbdialog;
	/**
	 * Written on the main thread by the cancel button and read by the download thread, hence
	 * volatile.
	 */
	private volatile boolean downloadCanceled;
	ProgressBar pb;
	TextView tv_pross;

	private Dialog createProgressBarDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.pross_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();


		lp.width = (int) (F.SCREENWIDTH * 0.8);
		window.setAttributes(lp);
		pb = (ProgressBar) view.findViewById(R.id.progressBar1);
		tv_pross = (TextView) view.findViewById(R.id.tv_pross);
		// Shows 50 until the first progress message replaces it.
		pb.setProgress(50);
		view.findViewById(R.id.btn_cancle_download2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downloadCanceled = true;
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.btn_sure_download2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	/**
	 * 下载apk
	 * 
	 * @param url
	 */
	protected void downAppFile(final String url) {
		// Posting to mhandler shows the dialog on the main thread; the transfer itself runs on a
		// new thread.
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				cpbdialog.show();
				new Thread() {
					public void run() {
						HttpClient client = new DefaultHttpClient();
						HttpGet get = null;
						try {
							get = new HttpGet(url);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						InputStream is = null;
						FileOutputStream fileOutputStream = null;
						try {
							float per = 0;
							HttpResponse response = client.execute(get);
							HttpEntity entity = response.getEntity();
							// The content length can be negative when the server does not send
							// one, and progress then stays at 0.
							long length = entity.getContentLength();
							is = entity.getContent();
							if (is != null) {
								File dir = new File(FileManager.APP_PATH);
								if (!dir.exists()) {
									try {
										dir.mkdirs();
									} catch (Exception e) {

									}
								}
								// The file name is built from MD5.encrypt(url) plus ".apk", so the
								// same URL overwrites the same file, and installNewApk is given
								// the same name.
								File file = new File(FileManager.APP_PATH
										+ MD5.encrypt(url) + ".apk");
								fileOutputStream = new FileOutputStream(file);

								byte[] b = new byte[1024];
								while (true) {
									// Checked before each read. Cancelling returns at once and
									// leaves the partial file on disk, while finally still closes
									// both streams.
									if (downloadCanceled) {
										return;
									}
									int ch = is.read(b);
									if (ch > 0 && length > 0) {
										// Progress accumulates per chunk: for a length of 2048,
										// two reads of 1024 give 0.5 and then 1.0, sent as 50 and
										// 100.
										per += (float) ch / (float) length;
									}
									try {
										Message msg = new Message();
										msg.what = 1;
										msg.arg1 = (int) (per * 100);
										// A message is sent after every read, including the final
										// end-of-stream read.
										mhandler.sendMessage(msg);

									} catch (Exception e) {
										e.printStackTrace();
									}
									// A read of -1 marks the end, and the streams are closed
									// before installation so the file is complete.
									if (ch <= 0) {
										is.close();
										fileOutputStream.close();
										cpbdialog.cancel();
										installNewApk(MD5.encrypt(url) + ".apk");
										return;
									}

									fileOutputStream.write(b, 0, ch);

								}
							} else {
								throw new RuntimeException("isStream is null");
							}

						} catch (Exception e) {
							// Any failure, including a null content stream, posts message 2 so
							// that the main thread shows a failure toast.
							Message msg = new Message();
							msg.what = 2;
							mhandler.sendEmptyMessage(msg.what);

							e.printStackTrace();
						} finally {
							try {
								if (is != null) {
									is.close();
								}
							} catch (Exception e) {
							}
							try {
								if (fileOutputStream != null) {
									fileOutputStream.close();
								}
							} catch (Exception e) {
							}
						}

					};
				}.start();

			}
		});

	}

	/**
	 * Created with the fragment on the main thread. Message 1 updates the progress text and bar;
	 * message 2 reports failure and closes the progress dialog.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				tv_pross.setText("下载进度..." + msg.arg1 + "%");
				pb.setProgress(msg.arg1);
				break;
			case 2:
				Toast.makeText(getActivity(), "fail", Toast.LENGTH_SHORT).show();
				cpbdialog.dismiss();
				break;

			default:
				break;

			}
		};
	};

	/**
	 * 安装新的apk
	 */
	protected void installNewApk(String apkName) {
		// Hands the saved file to the system package installer through ACTION_VIEW with the
		// Android package MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(FileManager.APP_PATH,
				apkName)), "application/vnd.android.package-archive");
		startActivity(intent);

	}
}
