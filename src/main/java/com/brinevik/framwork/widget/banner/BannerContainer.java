/*
 * Builds an auto-rotating banner strip. init inflates the layout, wires the pager, indicator,
 * title text and retry view, and then passes the stored list to initGalleryView. initGalleryView
 * shows the pager with a looping adapter, or shows the retry view when the list is null. A Handler
 * runs GallerySnap to advance one page every 5 seconds unless a finger is down. Page clicks write
 * a log entry and then open a detail screen, a login-gated action or a URL, depending on
 * link_type. init must run before initGalleryView, addSnap or refreshGalleryAdapter, because it
 * creates the handler and the views those methods use.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.melvenia.android.proxy.log.LogUtil;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.CustomerImageView;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * BannerView 共通类
 */
public class BannerContainer extends RelativeLayout {

	/**
	 * Created in init from the inflated layout and null until then; every paging, click and snap
	 * path goes through it.
	 */
	private BannerLayout mGallery;
	/**
	 * Taken from the application context in each constructor, and used both by init and by
	 * MyBannerAdapter to inflate pages.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Created in init; GallerySnap reposts itself here, and removeCallbacksAndMessages(null)
	 * clears every pending post at once.
	 */
	private Handler mHandler;
	private GallerySnap mGallerySnap;

	/**
	 * Read by init; initGalleryView replaces it with whatever list it is given, including null.
	 */
	private ArrayList<BannerInfo> mBannerList = new ArrayList<BannerInfo>();

	/**
	 * Root of the inflated layout; callers get it through getView() and attach it themselves.
	 */
	private View view = null;

	private LineIndicator mIndicator;
	private TextView mIndicatorName;
	private View mLoadingView, mReloadView;
	private View.OnClickListener mReloadListener;
	
	/**
	 * Chooses both the log id used on clicks and which image URL field MyBannerAdapter loads.
	 */
	private boolean mIsRecmdBanner = false;
	private String mColumnId = null;
	/**
	 * A value of 5 makes the click logs put mColumnId into the target; any other value logs fixed
	 * targets.
	 */
	private int mChannelId;
	private MyBannerAdapter adapter = null;
	private int mActionId = -1;
	// 父类布局引用
	private ViewGroup viewGroup;

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public BannerContainer(Context context) {
		super(context);

		if (inflater == null)
			inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Constructor that is called when inflating a view from XML.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public BannerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (inflater == null)
			inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only this constructor supplies a list and the parent that init inflates against; the other
	 * two leave an empty list and a null viewGroup.
	 */
	public BannerContainer(Context context, ArrayList<BannerInfo> bannerList, ViewGroup viewGroup) {
		super(context);

		this.mBannerList = bannerList;
		this.viewGroup = viewGroup;

		if (inflater == null)
			inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setChannelId(int v){
		mChannelId = v;
	}
	public void setColumnId(String col){
		mColumnId = col;
	}
	
	/***
	 * 是否是首页推荐Banner
	 * @param recmd
	 */
	public void setIsRecmdBanner(boolean recmd){
		mIsRecmdBanner= recmd;
	}
	
	public void setActionId(int mActionId) {
        this.mActionId = mActionId;
        
    }

	/**
	 * Does nothing before init or before an adapter has been set on the pager.
	 */
	public void notifyDataSetChanged(){
		if(mGallery!= null&& mGallery.getAdapter()!= null){
			mGallery.getAdapter().notifyDataSetChanged();
		}
	}
	
	public void setReloadListener(View.OnClickListener listener){
		mReloadListener = listener;
	}
	
	/**
	 * 初始化组件
	 */
	public void init() {

		mHandler = new Handler();

		// Inflating against viewGroup with attachToRoot false gives the root layout params from
		// that parent without adding it there, and the width and height set below write into those
		// params.
		view = inflater.inflate(R.layout.banner_gallery, viewGroup, false);
		// 取得gallery对象
		mGallery = (BannerLayout) view.findViewById(R.id.fgFillGallery);
		// 图片指示器
		mIndicator = (LineIndicator) view.findViewById(R.id.line_indicator);
		mIndicator.setSliderColor(0xff5b656d);
		mGallery.setIndicator(mIndicator);
		mIndicatorName = (TextView) view.findViewById(R.id.tvName);
		
		// The banner is twice as wide as it is tall, e.g. a 1080 px screen gives a 540 px height.
		int screenWidth = DeviceHelp.metrics.widthPixels;
		view.getLayoutParams().width = screenWidth;
		view.getLayoutParams().height = (int) (view.getLayoutParams().width / 2f);

		
		mGallery.setOnPageChangeListener(new CustomViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is a looped page index; getItem reduces it modulo the list size, so
				// with 4 items page 2003 shows the title of item 3.
				BannerInfo info = (BannerInfo) mGallery.getItemAtPosition(position);
				mIndicatorName.setText(info.opusName);
			}

		});

		mGallery.setOnPageClickListener(new CustomViewPager.OnPageClickListener() {
			@Override
			public void onPageClick(ViewGroup parent, View view, int position) {
				BannerInfo info = (BannerInfo) mGallery.getItemAtPosition(position);
				// The click log gets the real index rather than the looped one, e.g. page 2001
				// with 4 items logs position 1.
				openBannerInfo(info, mGallery.getAdapter().getRealPosition(position));
			}
		});		

		mLoadingView = view.findViewById(R.id.loading);
		mReloadView = view.findViewById(R.id.fail_and_retry);
		// Visibility switches to loading before the caller's listener runs, so the loading view
		// appears even when no listener is set.
		mReloadView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLoadingView.setVisibility(View.VISIBLE);
				mReloadView.setVisibility(View.GONE);
				mGallery.setVisibility(View.GONE);
				if(mReloadListener != null)
					mReloadListener.onClick(v);
			}
		});
		
		initGalleryView(mBannerList);
	}

	/**
	 * 初始化轮播图列表
	 * 
	 * @param bannerList
	 *            轮播图信息列表
	 */
	public void initGalleryView(ArrayList<BannerInfo> bannerList) {
		mBannerList = bannerList;

		if (bannerList != null) {
			mLoadingView.setVisibility(View.GONE);
			mReloadView.setVisibility(View.GONE);
			mGallery.setVisibility(View.VISIBLE);
			mIndicator.setTotalItems(bannerList.size());
			adapter = new MyBannerAdapter(
					getContext(), bannerList);
			// Looping has to be on before setAdapter, because the pager reads getCount at that
			// point.
			adapter.setLoop(true);
			mGallery.setAdapter(adapter);
			// Starts in the middle of the looped range so the user can swipe both ways: 4 items
			// with the default multiple of 1000 give 4000 pages, and the start is 500 × 4 = 2000,
			// which maps to item 0.
			mGallery.setCurrentItem(adapter.getLoopPosition(0), false);

			// One runnable is kept and reused across reloads; addSnap drops any earlier post
			// before scheduling it again.
			if (mGallerySnap == null) {
				mGallerySnap = new GallerySnap();
			}
			addSnap();
		}else{
			mReloadView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mGallery.setVisibility(View.GONE);
		}

	}

	/**
	 * Rotation starts only with more than one real item, so a single banner stays still.
	 */
	public void addSnap(){		
		int count = mGallery.getAdapter() != null ? mGallery.getAdapter().getRealCount() : 0; 
		if (mGallerySnap != null&&count >1) {
			// Clearing first keeps repeated calls from stacking several self-reposting runnables
			// on the handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(mGallerySnap, 5000L);
		}
	}
	
	/**
	 * GallerySnap reschedules itself only from run, so clearing the handler stops rotation until
	 * addSnap is called again.
	 */
	public void removeSnap(){
		if (mGallerySnap != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * link_type 0 writes the opus log and every other type writes the view log; types other than
	 * 0, 1 and 2 are logged but open nothing.
	 */
	private void openBannerInfo(BannerInfo info,int position){

		if(info.link_type==0)
			addOpusLog(info,position);
		else
			addLog(info,position);
		
		switch (info.link_type) {

		case 0:
			// The login proxy wraps DetailAction, which receives the BannerInfo through the
			// ViewActionParam and opens the detail screen.
			LoginActionProxyFactory.createLoginAction(getContext(), null, new DetailAction(0)).action(ViewActionParam.getInstance(info,true));
			break;
		// 活动专题
		case 1:
			String url = info.wap_url;
			String titleString = info.opusName;
			if (!TextUtils.isEmpty(url)) {
				String[] param = new String[]{url,titleString};
				if (info.is_need_login == 1) {
					// The hosting context is cast to ICallBack here, so it must implement that
					// interface; the url and title go along as a two-element array that
					// OpenWordCupPBS unpacks.
					LoginActionProxyFactory.createLoginAction(getContext(), (ICallBack) getContext(), new OpenWordCupPBS(0)).action(ViewActionParam.getInstance(param,false));
				} else {
					openPBS(url, titleString);
				}
			}
			break;
		case 2:
			AppUtil.openUrl(getContext(),info.wap_url);
			break;
		}
	}
	
	
	/**
	 * Recommend banners log under their own id; otherwise mChannelId 5 puts mColumnId in the
	 * second target, and any other channel logs the fixed pair "1","1".
	 */
	private void addOpusLog(BannerInfo info,int position){
		
		if(mIsRecmdBanner){
			LogUtil.addLog(LogId.首页推荐, LogAction.pro.setChannelId(info.channelId), LogTarget.create().setTargetParam(info.opusId), LogTarget.create("1").setPosition(position));
		}else{
			// Same three-way split as addOpusLog, with the view action and no opus id.
			if(5 == mChannelId)
				LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.pro.setChannelId(info.channelId), LogTarget.create().setTargetParam(info.opusId), LogTarget.create(mColumnId,"1").setPosition(position));
			else
				LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.pro.setChannelId(info.channelId), LogTarget.create().setTargetParam(info.opusId), LogTarget.create("1","1").setPosition(position));
		}
		
	}
	
	private void addLog(BannerInfo info,int position){
		
		if(mIsRecmdBanner){
			LogUtil.addLog(LogId.首页推荐, LogAction.view,LogTarget.create("1").setPosition(position));
		}else{
			if(5 == mChannelId)
				LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view,LogTarget.create(mColumnId,"1","1").setPosition(position));
			else
				LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("1","1").setPosition(position));
		}
		
	}

	/**
	 * 打开指定activity
	 * @param turnClass
     */
	private void turn2Activity(Class<?> turnClass)
	{
		Intent intent = new Intent();
		intent.setClass(getContext(), turnClass);
		getContext().startActivity(intent);
	}


	/**
	 * 打开PBS活动专题
	 * 
	 * @param url
	 * @param titleString
	 */
	private void openPBS(String url, String titleString) {
		AppUtil.openUrl(getContext(), url);
	}
	
	
	private class OpenWordCupPBS extends ActionBase<Object,Object>{

		public OpenWordCupPBS(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			String[] params = (String[]) ((ViewActionParam) param).getParam();
			openSSOPBS(params[0],params[1]);
		}

		@Override
		public void actionBack(ResponseBean<Object> bean) {
			
		}
		
	}
	/**
	 * 打开带单点登录的pbs活动专题（当前为空实现）
	 * 
	 * @param url
	 * @param titleString
	 */
	private void openSSOPBS(String url, String titleString) {
	}

	/**
	 * 类似漫画、动画、小说和有声读物封面，点击后到详情页
	 * 
	 * @param item
	 *            参数
	 */
	private void tuan2Detail(BannerInfo item) {

		// Topic-channel items open nothing. A channelId of 0 is replaced by the COLOREDCOMIC id,
		// and p_id is added only when it is non-null.
		Intent intent = new Intent();

		int channelId = item.channelId;

		// Both branches of the switch below open OpusDetailActivity.
		if (channelId != ChannelEnum.TOPIC.toInt()) {
			if (item.channelId == 0) {
				channelId = ChannelEnum.COLOREDCOMIC.toInt();
			}
			intent.putExtra("channelId", "" + channelId);// 频道ID
			intent.putExtra("opusId", item.opusId);// 作品Id
			intent.putExtra("opusName", item.opusName); // 作品名称
			intent.putExtra("opusUrl", item.opusUrl); // 跳转连接
			if (item.p_id != null) {
				intent.putExtra("p_id", item.p_id); // 跳转执行编号
			}

			switch (ChannelEnum.getChannelById(channelId)) {
			case ANIMATION:
			case CARTOON:
			case STORY:
			case QBOOK:
				intent.setClass(getContext(), OpusDetailActivity.class);
				break;
			default:
				intent.setClass(getContext(), OpusDetailActivity.class);
				break;
			}
			getContext().startActivity(intent);
		}
	}

	/**
	 * 设置轮播图信息列表
	 * 
	 * @param bannerList
	 *            轮播图信息列表
	 */
	public void setBannerList(ArrayList<BannerInfo> bannerList) {
		// Only stores the list; init reads it, whereas initGalleryView uses its own argument.
		this.mBannerList = bannerList;
	}

	/**
	 * adapter is created only when initGalleryView gets a non-null list, so that must happen
	 * first.
	 */
	public void refreshGalleryAdapter(){
		adapter.notifyDataSetChanged();	
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}
	
	private class MyBannerAdapter extends BannerAdapter<BannerInfo> {

		public MyBannerAdapter(Context context,ArrayList<BannerInfo> galleryList) {
			super(context,galleryList);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				// BannerAdapter has already reduced position modulo the list size, so getItem gets
				// a valid index; a new page is inflated whenever no view is passed in.
				convertView = inflater.inflate(R.layout.recommend_gallery, parent, false);
			}

			CustomerImageView imageView = (CustomerImageView) convertView.findViewById(R.id.imgGalleryShow);
			BannerInfo info = getItem(position);
			// Recommend banners load opusUrl, and all others load opusUrl_recmd.
			if(mIsRecmdBanner)
				setImageByURL(imageView, info.opusUrl, position);
			else
				setImageByURL(imageView, info.opusUrl_recmd, position);

			// The tag lets code that holds only the page view recover its BannerInfo.
			convertView.setTag(info);
			return convertView;
		}

	}

	/**
	 * Returns null before init.
	 */
	public View getView() {
		return view;
	}

	/**
	 * 轮播图点击事件
	 */
	private class DetailAction extends ActionBase<ViewActionParam,Intent> {

		public DetailAction(int actionId) {
			super(actionId);
		}

		/**
		 * param carries the BannerInfo that openBannerInfo wrapped for link_type 0.
		 */
		@Override
		public void action(ViewActionParam param) {
			// 获取轮播图区域图片信息
			BannerInfo item = (BannerInfo) param.getParam();
			tuan2Detail(item);
		}

		@Override
		public void actionBack(
				ResponseBean<Intent> bean) {
			
		}
		
	}

	/**
	 * Runs on mHandler; each tick moves one looped page forward, so with 4 items the pages 2000,
	 * 2001, 2002 show items 0, 1, 2.
	 */
	private class GallerySnap implements Runnable {

		@Override
		public void run() {
			// 没有处于触摸状态
			if (!mGallery.isInTouching()) {
				mGallery.setCurrentItem(mGallery.getCurrentItem() + 1, true);
			}

			// Reposts even while the user is touching, so rotation resumes on the next tick
			// without needing addSnap.
			mHandler.postDelayed(this, 5000);
		}

	}
	
}
