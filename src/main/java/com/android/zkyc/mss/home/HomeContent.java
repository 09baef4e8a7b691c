/*
 * Builds the home tab: a looping banner pager with dot indicators, five horizontal comic grids, a
 * brand grid and six "more" buttons. onCreateView inflates the layout once, wires the views and
 * starts four background threads that all report to the shared Handler. Each message code fills
 * one section, and code 404 turns the loading panel into a tap-to-retry state. The banner shows a
 * placeholder page until code 19 delivers data; then a Runnable advances it every three seconds,
 * held off by touch and stopped through isStop in onPause and onDestroy. Taps on grid items,
 * banners and buttons open detail, list or browser screens.
 */
package com.android.zkyc.mss.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.NetStateReceiver;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.activity.BrandorAuthorDetailActivity;
import com.android.zkyc.mss.activity.MoreComicActivity;
import com.android.zkyc.mss.adapter.BannerPagerAdapter;
import com.android.zkyc.mss.adapter.HomeGridAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.jsonbean.HomeBrandBean;
import com.android.zkyc.mss.jsonbean.HomeListBanner;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.daltedor.androidprivate.utils.DensityUtils;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.BannerPagerView;
import com.daltedor.androidprivate.widget.CustomGridView;
import com.daltedor.androidprivate.widget.FixedScroller;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * @Class: HomeContent
 * @Description: 首页界面
 */
public class HomeContent extends Fragment implements AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
	private View mLayout;
	private BannerPagerView bannerView;//首页banner控件
	private CustomGridView mGv_new, mGv_recom, mGv_hot_epub, mGv_organic,
			mGv_free, mGv_brand;
	/**
	 * Adapters for the grids; mApt1 also acts as the flag that the four home grids have been
	 * built, so a second home result does not rebuild them.
	 */
	private HomeGridAdapter mApt1, mApt2, mApt3, mApt4, mApt5, mApt6;
	private TextView tv_action_time, tv_load;
	private LinearLayout line_indicator;// 轮播图的下标布局
	private LinearLayout load_layout;
	/**
	 * Index 0 is the dot for the current banner page, index 1 the dot for every other page.
	 */
	private int[] img_indicator_ID = { R.mipmap.ic_indicator_selector,
			R.mipmap.ic_indicator_enabled };
	private ImageView img_refresh;
	private BannerPagerAdapter pagerAdapter;
	private ScrollView mScroView;
	/**
	 * isStop ends the auto-play loop on its next run; isTouch holds off page advances while a
	 * finger is on the banner.
	 */
	private boolean isStop,isTouch; 
	/**
	 * The auto-play Runnable currently posted to the banner, kept so that a newly started loop can
	 * cancel it.
	 */
	private Runnable autoPlayAction;
	private ArrayList<HomeBrandBean.BrandDataList> mBrandList;
	private ArrayList<HomeListInfo> mFreeList;
	private ArrayList<HomeListBanner> bannerlist;
	int bannernum;
	/**
	 * Home items grouped by key "1" to "4". The keys equal the type codes the matching "more"
	 * buttons send: "1" good recommendations, "2" new, "3" original, "4" hot epub. onItemClick
	 * reads from this map by grid id.
	 */
	private Hashtable<String, ArrayList<HomeListInfo>> pickData;
	/**
	 * Set only by message 404; the retry tap on img_refresh reloads only while this is true.
	 */
	private boolean isNeedReload;
	/**
	 * Pages of the banner pager; the same list is handed to BannerPagerAdapter when it is created
	 * and again through setDataChange.
	 */
	private ArrayList<MyImageView> viewPagerList=new ArrayList<MyImageView>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view recreation. The first call builds, wires and
		// starts loading; later calls reuse it and first detach it from its old parent, because a
		// View can have only one parent.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.home_fragment, null);
			load_layout = (LinearLayout) mLayout
					.findViewById(R.id.home_layout_loading);
			tv_load = (TextView) mLayout.findViewById(R.id.tv_load_tishi);
			img_refresh = (ImageView) mLayout.findViewById(R.id.img_load);
			img_refresh.setOnClickListener(this);
			mScroView = (ScrollView) mLayout.findViewById(R.id.sv_home);
			line_indicator = (LinearLayout) mLayout
					.findViewById(R.id.home_linear_indicator);
			bannerView = (BannerPagerView) mLayout
					.findViewById(R.id.vp_home_banner);
			bannerView.setOffscreenPageLimit(1); //设置viewpager预加载的页面数量
			tv_action_time = (TextView) mLayout
					.findViewById(R.id.tv_action_time);
			mGv_new = (CustomGridView) mLayout.findViewById(R.id.gv_home_new);
			mGv_new.setOnItemClickListener(this);
			MyHorizontalScrollView mScroView1 = (MyHorizontalScrollView) mLayout
					.findViewById(R.id.horizontalScrollView1);
			mScroView1.setActivity(getActivity());
			mGv_organic = (CustomGridView) mLayout
					.findViewById(R.id.gv_home_organic);
			mGv_organic.setOnItemClickListener(this);
			MyHorizontalScrollView mScroView2 = (MyHorizontalScrollView) mLayout
					.findViewById(R.id.horizontalScrollView2);
			mScroView2.setActivity(getActivity());
			mGv_recom = (CustomGridView) mLayout
					.findViewById(R.id.gv_home_good_recom);
			mGv_recom.setOnItemClickListener(this);
			MyHorizontalScrollView mScroView3 = (MyHorizontalScrollView) mLayout
					.findViewById(R.id.horizontalScrollView3);
			mScroView3.setActivity(getActivity());
			mGv_brand = (CustomGridView) mLayout
					.findViewById(R.id.gv_home_brand);
			// Only the brand grid uses MODE_WRAP, and it gets no computed width or column count,
			// unlike the horizontal grids.
			mGv_brand.setDisplayMode(CustomGridView.MODE_WRAP);
			mGv_brand.setOnItemClickListener(this);
			mGv_hot_epub = (CustomGridView) mLayout
					.findViewById(R.id.gv_home_hot_epub);
			mGv_hot_epub.setOnItemClickListener(this);
			MyHorizontalScrollView mScroView5 = (MyHorizontalScrollView) mLayout
					.findViewById(R.id.horizontalScrollView5);
			mScroView5.setActivity(getActivity());
			mGv_free = (CustomGridView) mLayout.findViewById(R.id.gv_home_free);
			mGv_free.setOnItemClickListener(this);
			MyHorizontalScrollView mScroView6 = (MyHorizontalScrollView) mLayout
					.findViewById(R.id.horizontalScrollView6);
			mScroView6.setActivity(getActivity());
			// All six buttons go to onClick, which opens MoreComicActivity with a type code per
			// button.
			mLayout.findViewById(R.id.button1).setOnClickListener(this);
			mLayout.findViewById(R.id.button2).setOnClickListener(this);
			mLayout.findViewById(R.id.button3).setOnClickListener(this);
			mLayout.findViewById(R.id.button4).setOnClickListener(this);
			mLayout.findViewById(R.id.button5).setOnClickListener(this);
			mLayout.findViewById(R.id.button6).setOnClickListener(this);
			// Loads are started first, then initBanner(false) puts a placeholder page in the pager
			// until message 19 arrives; after that the banner is registered as an ignored view
			// with the activity's sliding menu.
			loaderHomeinfo();
			initBanner(false);
			((TabsActivity) getActivity()).getSlidingMenu().addIgnoredView(bannerView);
		} else if (mLayout.getParent() != null) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}
		return mLayout;
	}

	/**
	 * 联网获取数据
	 */
	private void loaderHomeinfo() {
		// The four threads run concurrently and each reports to handle, so arrival order is not
		// fixed and each message case fills its own section without relying on the others.
		HomeinfoThread task = new HomeinfoThread(handle);
		task.start();
		HomeBannerThread task1 = new HomeBannerThread(handle);
		task1.setID("identy", "app_slide");
		task1.start();
		FreeComicThread task2 = new FreeComicThread(handle);
		task2.setID("num", 6);
		task2.start();
		HomeBrandThread task3 = new HomeBrandThread(handle);
		task3.start();
	}

	/**
	 * Created at field initialisation with the default constructor, so it is bound to the Looper
	 * of the thread that builds the fragment; handleMessage touches views, so that must be the UI
	 * thread.
	 */
	@SuppressLint({"HandlerLeak", "NewApi"}) 
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			F.out("homehandle msg="+msg.what+"---arg1="+msg.arg1+"----arg2="+msg.arg2);
			// Codes handled: 4 home lists, 39 brands, 23 free comics, 19 banners, 404 load
			// failure; any other code is ignored.
			switch (msg.what) {
			case 4:// 获取首页的数据完成
				ArrayList<HomeListInfo> homelist = (ArrayList<HomeListInfo>) msg.obj;
				if (homelist != null) {
					F.out("homelist=" + homelist);
					// The list is grouped into pickData first and the source list is emptied
					// afterwards, so the grids use only the grouped lists.
					pickData = DataHelpUitls.PickData(homelist);
					homelist.removeAll(homelist);
					// Only the first home result builds the four grids; a later one, for example
					// after a retry, replaces pickData and hides the loading panel.
					if (mApt1 == null) {
						// 新作gridview
						int length = 96;
						// Width is n columns of 96 plus 6, plus 6 more, all times F.Density. With
						// 5 items and F.Density at 2.0: 5 * 102 * 2 + 12 = 1032 pixels wide, and
						// each column is 96 * 2 = 192.
						int gridviewWidth = (int) (pickData.get("2").size()
								* (length + 6) * F.Density + 6.0F * F.Density);
						int itemWidth = (int) (length * F.Density);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						mGv_new.setLayoutParams(params); // 重点
						mGv_new.setColumnWidth(itemWidth); // 重点
						// A fixed width, no stretching and a column count equal to the item count
						// lay every item out in a single row.
						mGv_new.setStretchMode(GridView.NO_STRETCH);
						mGv_new.setNumColumns(pickData.get("2").size()); // 重点
						mApt1 = new HomeGridAdapter(pickData.get("2"),
								getActivity(), 1);
						mGv_new.setAdapter(mApt1);

						// 原创suolue
						int length2 = 96;
						int gridviewWidth2 = (int) (pickData.get("3").size()
								* (length2 + 6) * F.Density + 6.0F * F.Density);
						int itemWidth2 = (int) (length2 * F.Density);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(gridviewWidth2,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						mGv_organic.setLayoutParams(params2); // 重点
						mGv_organic.setColumnWidth(itemWidth2); // 重点
						mGv_organic.setStretchMode(GridView.NO_STRETCH);
						mGv_organic.setNumColumns(pickData.get("3").size()); // 重点
						mApt2 = new HomeGridAdapter(pickData.get("3"),
								getActivity(), 1);
						mGv_organic.setAdapter(mApt2);

						// 好作gridview6
						int length4 = 96;
						int gridviewWidth4 = (int) (pickData.get("1").size()
								* (length4 + 6) * F.Density + 6.0F * F.Density);
						int itemWidth4 = (int) (length4 * F.Density);
						LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(gridviewWidth4,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						mGv_recom.setLayoutParams(params4); // 重点
						mGv_recom.setColumnWidth(itemWidth4); // 重点
						mGv_recom.setStretchMode(GridView.NO_STRETCH);
						mGv_recom.setNumColumns(pickData.get("1").size()); // 重点
						mApt6 = new HomeGridAdapter(pickData.get("1"),
								getActivity(), 1);
						mGv_recom.setAdapter(mApt6);

						// hot_epub gridview4
						int length3 = 96;
						int gridviewWidth3 = (int) (pickData.get("4").size()
								* (length3 + 6) * F.Density + 6.0F * F.Density);
						int itemWidth3 = (int) (length3 * F.Density);
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(gridviewWidth3,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						mGv_hot_epub.setLayoutParams(params3); // 重点
						mGv_hot_epub.setColumnWidth(itemWidth3); // 重点
						mGv_hot_epub.setStretchMode(GridView.NO_STRETCH);
						mGv_hot_epub.setNumColumns(pickData.get("4").size()); // 重点
						mApt4 = new HomeGridAdapter(pickData.get("4"),
								getActivity(), 1);
						mGv_hot_epub.setAdapter(mApt4);
					}
					// The scroll view is shown as soon as the home lists arrive, whether or not
					// the banner, brand or free data has come in.
					load_layout.setVisibility(View.GONE);
					mScroView.setVisibility(View.VISIBLE);
				}
				break;
			case 39:// 获取品牌数据
				// Each brand is copied into a HomeListInfo with cover, id and name so
				// HomeGridAdapter can show it in mode 2. The copies keep the order of mBrandList,
				// which onItemClick relies on when it reads mBrandList by position.
				mBrandList = (ArrayList<HomeBrandBean.BrandDataList>) msg.obj;
				if (mBrandList != null) {
					ArrayList<HomeListInfo> list = new ArrayList<HomeListInfo>();
					for (HomeBrandBean.BrandDataList info : mBrandList) {
						HomeListInfo obj = new HomeListInfo();
						obj.setCover_image(info.image_url);
						obj.opus_id = info.bh_id;
						obj.opus_name = info.bh_name;
						list.add(obj);
					}
					mApt3 = new HomeGridAdapter(list, getActivity(), 2);
					mGv_brand.setAdapter(mApt3);
				}
				break;
			case 23:// 获取限免漫画数据
				HomeBean.DataBean data = (HomeBean.DataBean) msg.obj;
				// Free comics use the same one-row sizing as the home grids; unlike them, this
				// grid is rebuilt on every message 23.
				mFreeList = data.list;
				if (mFreeList != null) {
					LinearLayout.LayoutParams params5 = null;
					// 限免漫画gridview
					int length5 = 96;
					int gridviewWidth5 = (int) (mFreeList.size() * (length5 + 6) * F.Density + 6.0F * F.Density);
					int itemWidth5 = (int) (length5 * F.Density);
					params5 = new LinearLayout.LayoutParams(gridviewWidth5, LinearLayout.LayoutParams.WRAP_CONTENT);
					mGv_free.setLayoutParams(params5); // 重点
					mGv_free.setColumnWidth(itemWidth5); // 重点
					mGv_free.setStretchMode(GridView.NO_STRETCH);
					mGv_free.setNumColumns(mFreeList.size()); // 重点
					mApt5 = new HomeGridAdapter(mFreeList, getActivity(), 1);
					mGv_free.setAdapter(mApt5);
				}
				break;
			case 19:// 获取轮播图片
				F.out("bannerlist=" + String.valueOf(bannerlist));
				// The new list replaces the old one before initBanner(true) rebuilds the pages and
				// dots from it.
				bannerlist = (ArrayList<HomeListBanner>) msg.obj;
				initBanner(true);
				break;
			case 404:
				// Without an attached activity the resource and toast calls below cannot run, so
				// the failure is dropped.
				if (getActivity() == null) {
					break;
				}
				img_refresh.setImageResource(R.mipmap.ic_load_fail);
				if (getResources()!=null) {
					tv_load.setText(getResources().getText(R.string.netstate1));
				}
				// Arms the retry tap: onClick on img_load reloads only while this flag is set.
				isNeedReload = true;
				// With no network the toast is shown and handling ends here.
				if (!NetStateReceiver.isAvailableNet()) {
					T.showShort(getActivity(),
							"无法连接上服务器，获取资源数据失败~");
					break;
				} else {
					ArrayList<HomeListInfo> mInfolist = new ArrayList<HomeListInfo>();
					F.out("mInfolist.size()=="+mInfolist.size());
					if (mApt1==null&&mInfolist.size()>0) {
						mGv_new.setNumColumns(mInfolist.size());
						mApt1 = new HomeGridAdapter(mInfolist, getActivity(), 1);
						mGv_new.setAdapter(mApt1);
						mApt1.notifyDataSetChanged();
						load_layout.setVisibility(View.GONE);
						mScroView.setVisibility(View.GONE);
					}else{
						img_refresh.setImageResource(R.mipmap.ic_load_fail);
						tv_load.setText(getResources().getText(R.string.netstate1));
						if (!NetStateReceiver.isAvailableNet()) {
							T.showShort(getActivity(),
									"获取资源数据失败~");
						}
					}
				}
				break;
			}
		}
	};

	private void initBanner(boolean is_data) {
		// Before data arrives, one placeholder page is added; its size of 1 keeps auto-play off.
		if (!is_data) {
			MyImageView iv = new MyImageView(getActivity());
			iv.setImageResource(R.mipmap.loading_big_ver);
			viewPagerList.add(iv);
		} else {
			// Clearing first removes the placeholder and any earlier banner pages and dots, so
			// repeated banner results do not pile up.
			viewPagerList.clear();
			line_indicator.removeAllViews();
			for (int i = 0; i < bannerlist.size(); i++) {
				bannernum = i;
				// The loop variable is copied to a final local so each click listener reads its
				// own banner entry.
				final int index = i;
				// With exactly two banners, each pass adds both images, so the pager gets four
				// pages in the order 0, 1, 0, 1 while only two dots are added; setIndicatorImg
				// maps page 3 to dot 3 % 2 = 1.
				if (bannerlist.size() == 2) {
					MyImageView iv = new MyImageView(getActivity());
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A link of type 1 opens in the app: it is split at its last "/", and
							// if the part before ends in "opus" the part after becomes content_id.
							// For example ".../opus/123" gives id "123". A type-1 link whose
							// prefix does not end in "opus" does nothing; other types open in a
							// browser.
							if (bannerlist.get(0).getLink_type()==1) {
								String lianjie=bannerlist.get(0).getLink();
								String pathway=lianjie.substring(0, lianjie.lastIndexOf("/"));
								String xhid=lianjie.substring(lianjie.lastIndexOf("/")+1);
								if (pathway.endsWith("opus")) {
									Intent intent = new Intent(getActivity(),ComicDetailActivity.class);
									intent.putExtra("content_id",xhid);
									intent.putExtra("title",
											bannerlist.get(0).getTitle());
									((TabsActivity)getActivity()).startActivity(intent,false);
								}
							} else {
								openWeb(bannerlist.get(0).getLink());
							}
						}
					});
					ImageLoader.getInstance().displayImage(
							bannerlist.get(0).getImage_url(), iv,
							BitmapOptions.getBannderImgOption());
					viewPagerList.add(iv);
					MyImageView iv1 = new MyImageView(getActivity());
					iv1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (bannerlist.get(1).getLink_type()==1) {
								String lianjie=bannerlist.get(1).getLink();
								String pathway=lianjie.substring(0, lianjie.lastIndexOf("/"));
								String xhid=lianjie.substring(lianjie.lastIndexOf("/")+1);
								if (pathway.endsWith("opus")) {
									Intent intent = new Intent(getActivity(),ComicDetailActivity.class);
									intent.putExtra("content_id",xhid);
									intent.putExtra("title",
											bannerlist.get(1).getTitle());
									((TabsActivity)getActivity()).startActivity(intent,false);
								}
							} else {
								openWeb(bannerlist.get(1).getLink());
							}
						}
					});
					ImageLoader.getInstance().displayImage(
							bannerlist.get(1).getImage_url(), iv1,
							BitmapOptions.getBannderImgOption());
					viewPagerList.add(iv1);
				} else {
					// With any other count, each banner gets exactly one page, one-to-one with its
					// dot.
					MyImageView iv = new MyImageView(getActivity());
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (bannerlist.get(index).getLink_type()==1) {
								String lianjie=bannerlist.get(index).getLink();
								String pathway=lianjie.substring(0, lianjie.lastIndexOf("/"));
								String xhid=lianjie.substring(lianjie.lastIndexOf("/")+1);
								if (pathway.endsWith("opus")) {
									Intent intent = new Intent(getActivity(),ComicDetailActivity.class);
									intent.putExtra("content_id",xhid);
									intent.putExtra("title",
											bannerlist.get(index).getTitle());
									((TabsActivity)getActivity()).startActivity(intent,false);
								}
							} else {
								openWeb(bannerlist.get(index).getLink());
							}
						}
					});
					ImageLoader.getInstance().displayImage(
							bannerlist.get(i).getImage_url(), iv,
							BitmapOptions.getBannderImgOption());
					viewPagerList.add(iv);
				}
				// Each dot is 8 dp square with a 4 dp left margin, and only the first starts as
				// selected.
				ImageView img_indicator = new ImageView(getActivity());
				if (i == 0) {
					img_indicator.setImageResource(img_indicator_ID[0]);
				} else {
					img_indicator.setImageResource(img_indicator_ID[1]);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 8),DensityUtils.dp2px(getActivity(), 8));
		        params.setMargins(DensityUtils.dp2px(getActivity(), 4), 0, 0, 0);
				line_indicator.addView(img_indicator, params);
				F.out("img_indicator=" + img_indicator);
			}
		}
		// The first call, with the placeholder, creates the adapter and registers the page, touch
		// and margin settings once; later calls reuse them.
		if (pagerAdapter == null) {
			pagerAdapter = new BannerPagerAdapter(viewPagerList);
			bannerView.setAdapter(pagerAdapter);
			bannerView.setOnPageChangeListener(this);
			bannerView.setOnTouchListener(this);
			bannerView.setPageMargin(5);
			bannerView.setCurrentItem(0);
		} else {
			// With real data the adapter gets the rebuilt list and the pager jumps to page 1000,
			// so by the modulo in setIndicatorImg the dot shown is 1000 % size, for example 1 with
			// 3 banners.
			pagerAdapter.setDataChange(viewPagerList);
			bannerView.setCurrentItem(1000); // 设置为可以左滑的个数的倍数（滑到头1000左右就无法在滑）
			if (viewPagerList.size()>1) {//大于1的时候才循环播放
				bannerAutoPlay();// 自动轮播
			}
		}
		FixedScroller scroller = new FixedScroller(bannerView.getContext());
		scroller.setDuration(1000,bannerView,scroller);//设置viewpager切换时长为1秒
	}
	@Override
	public void onStart() {
		super.onStart();
		F.out("HomeFragment  onStart()");
		// onStart and onResume both clear isStop and restart auto-play; bannerAutoPlay cancels the
		// previous loop, so the double call leaves one loop.
		isStop=false;
		if (viewPagerList.size()>1) {//大于1的时候才循环播放
			bannerAutoPlay();// 自动轮播
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isStop=false;
		if (viewPagerList.size()>1) {//大于1的时候才循环播放
			bannerAutoPlay();// 自动轮播
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto-play is not removed here; the pending run sees isStop and does not post itself
		// again.
		isStop=true;
	}

	private void bannerAutoPlay() {
		// Every 3 s this advances one page unless a finger is on the banner, and it sets the
		// indicator before the move. While touched, the loop keeps rescheduling itself. It ends
		// when its next run finds isStop set, or when a newly started loop replaces it.
		Runnable action = new Runnable() {
			@Override
			public void run() {
				if (!isTouch) {
					int currentItem = bannerView.getCurrentItem();
					setIndicatorImg(currentItem + 1);
					bannerView.setCurrentItem(currentItem + 1);
				}
				if (isStop) {
					F.out("stop to cycle play");
				}else {
					bannerView.postDelayed(this,3000);
				}
				
			}
		};
		// Without this removal, an earlier loop would keep its own posts, and two loops would
		// advance the banner two pages every three seconds.
		if (autoPlayAction != null) {
			bannerView.removeCallbacks(autoPlayAction);
		}
		autoPlayAction = action;
		bannerView.post(action);
	}

	
	@Override
	public void onClick(View v) {
		// Each button sends the type code that matches a pickData key, or 5 for brands and 6 for
		// free comics, along with a title string resource id.
		Intent intent = new Intent(getActivity(), MoreComicActivity.class);
		switch (v.getId()) {
		case R.id.button1:
			intent.putExtra("type",2);
			intent.putExtra("title", R.string.new_comic);
			break;
		case R.id.button2:
			intent.putExtra("type",3);
			intent.putExtra("title", R.string.original_comic);
			break;
		case R.id.button3:
			intent.putExtra("type",1);
			intent.putExtra("title", R.string.good_recom);
			break;
		case R.id.button4:
			intent.putExtra("type",5);
			intent.putExtra("title", R.string.brand);
			break;
		case R.id.button5:
			intent.putExtra("type",4);
			intent.putExtra("title", R.string.hot_epub);
			break;
		case R.id.button6:
			intent.putExtra("type",6);
			intent.putExtra("title", R.string.free);
			break;
		case R.id.img_load:
			//加载失败时点击此处重新尝试连接
			if (isNeedReload) {
				// The flag is cleared before reloading so further taps do nothing until another
				// 404 arrives.
				isNeedReload=false;
				loaderHomeinfo();
				img_refresh.setImageResource(R.mipmap.ic_loading);
				tv_load.setText(getResources().getString(R.string.netstate2));
			}
			// Returning here keeps the retry tap from also opening MoreComicActivity below.
			return;
		default:
			break;
		}
		((TabsActivity) getActivity()).startActivity(intent, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a network, no screen is opened and only a toast is shown.
		if (NetStateReceiver.isAvailableNet()) {
			ArrayList<HomeListInfo> list = null;
			switch (parent.getId()) {
			case R.id.gv_home_new:
				list = pickData.get("2");
				break;
			case R.id.gv_home_organic:
				list = pickData.get("3");
				break;
			case R.id.gv_home_good_recom:
				list = pickData.get("1");
				break;
			case R.id.gv_home_hot_epub:
				list = pickData.get("4");
				break;
			case R.id.gv_home_free:
				list = mFreeList;
				break;
			}
			// Every grid except the brand grid holds HomeListInfo items taken from pickData or
			// mFreeList, chosen by grid id above.
			if (parent.getId() != R.id.gv_home_brand) {
				HomeListInfo info = list.get(position);
				Intent intent = new Intent(getActivity(),ComicDetailActivity.class);
				intent.putExtra("content_id", info.opus_id);
				intent.putExtra("imgurl", info.getCover_image());
				intent.putExtra("title", info.opus_name);
				((TabsActivity) getActivity()).startActivity(intent, false);
			} else {
				// Brand taps read the original brand entry at the same position, which also gives
				// the description that the HomeListInfo copy does not hold.
				HomeBrandBean.BrandDataList info = mBrandList.get(position);
				Intent intent = new Intent(getActivity(),
						BrandorAuthorDetailActivity.class);
				intent.putExtra("id", info.bh_id);
				intent.putExtra("imgurl", info.getImage_url());
				intent.putExtra("name", info.bh_name);
				intent.putExtra("des", info.des);
				intent.putExtra("type", 1);
				((TabsActivity) getActivity()).startActivity(intent, false);
			}
		} else {
			Toast.makeText(getActivity(), "未发现可用网络...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step with pages changed by swipes as well as by auto-play.
		setIndicatorImg(position);
	}

	private void setIndicatorImg(int position) {
		if (bannerlist != null) {
			int size = bannerlist.size();
			if (size != 0) {
				// Pages are mapped onto banners by modulo, so any page index is valid; for example
				// page 1001 with 3 banners selects dot 2.
				int curr_item = position % size;
				for (int i = 0; i < size; i++) {
					ImageView view = (ImageView) line_indicator.getChildAt(i);
					if (curr_item == i) {
						view.setImageResource(img_indicator_ID[0]);
					} else {
						view.setImageResource(img_indicator_ID[1]);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN pauses auto-play advances and UP or CANCEL resumes them; other actions leave the
		// flag as it is.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			F.out("banner ontouch is true");
			isTouch=true;
		}else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			F.out("banner ontouch is false");
			isTouch=false;
		}
		// Returning false leaves the event unconsumed, so the pager still handles the swipe
		// itself.
		return false;
	}

	@Override
	public void onDestroy() {
		// Both flags are set so a run of the auto-play Runnable that is already posted neither
		// advances the page nor posts itself again.
		isTouch=true;
		isStop=true;
		if (pickData!=null) {
			pickData.clear();
		}
		if (viewPagerList!=null) {
			viewPagerList.removeAll(viewPagerList);
			viewPagerList=null;
		}
		pickData=null;
		// With the layout dropped, a later onCreateView on this instance would inflate and load
		// everything again.
		mLayout=null;
		handle=null;
		super.onDestroy();
	}
	
	/**
	 * Opens the link with a plain VIEW intent so the system picks an app for it, using the
	 * fragment's own startActivity rather than the TabsActivity overload.
	 */
	private void openWeb(String link) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(link));
		startActivity(intent);
	}
}
