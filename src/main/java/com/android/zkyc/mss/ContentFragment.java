/*
 * Hosts the app's main screen: a bottom bar of four tabs, each showing one child fragment, and a
 * top bar with a title, a search box, an avatar button and a cart badge. Every tab click runs
 * through onClick, which resets the tab visuals and then calls newFragment to hide the previous
 * child and add or show the chosen one. The chosen tab id is kept in FrameID, saved with the
 * instance state and replayed through onClick when the view is rebuilt. A broadcast receiver, a
 * background thread and a Handler work together to refresh the cart count badge.
 */
package com.android.zkyc.mss;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.activity.ShopCarActivity;
import com.android.zkyc.mss.cartoon.OriginalFragment;
import com.android.zkyc.mss.discover.DiscoverFragment;
import com.android.zkyc.mss.discover.SearchActivity;
import com.android.zkyc.mss.fragment.MainTabMangouFragment;
import com.android.zkyc.mss.home.HomeContent;
import com.android.zkyc.mss.jsonbean.GetShopCarCountBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.thread.GetShopCarCountThread;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.Hashtable;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class ContentFragment extends Fragment implements
		OnClickListener {
	// The child fragment currently shown; newFragment hides it before showing another, and skips
	// the transaction when the same tab is chosen again.
	private Fragment lastFragment;
	private ImageButton mTabs_home;
	private ImageButton mTabs_original;
	private ImageButton mTabs_discovery;
	private ImageButton mTabs_classify;
	private EditText mEdit_search;
	private RelativeLayout rL_search;
	private ImageView btn_top_search;
	private ImageView mImg_clear;
	private TextView tv_title;
	private View mIndicator;
	private CircleImageView mImg_avatar;
	private View layout;
	private ImageView mImg_mine;
	// Pixel width of the tab indicator, one fifth of the screen width; onClick and gotoMangou
	// position the indicator at multiples of it.
	private int width;
	private RelativeLayout search_layout;
	/** 点击菜单Id */
	private int FrameID = -1;
	// Action for the cart-count broadcast; any broadcast with this action makes the fragment fetch
	// the count again.
	public static final String SHOPCARCOUNT = "com.android.broadcast.SHOPCARCOUNT";

	private TextView mTv_home;
	private TextView mTv_original;
	private TextView mTv_discover;
	private TextView mTv_classify;
	private LinearLayout mBoxShopCar;
	TextView mTvMessageNumber;

	// Caches each tab's child fragment keyed by its tab button id, so that a tab that has already
	// been shown is shown again instead of being added a second time.
	private Hashtable<Integer, Fragment> fragmentTable = new Hashtable<Integer, Fragment>(
			6);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.layout_content, null);

		mTabs_home = (ImageButton) layout.findViewById(R.id.tab_home);
		mTabs_original = (ImageButton) layout.findViewById(R.id.tab_original);
		mTabs_discovery = (ImageButton) layout.findViewById(R.id.tab_discovery);
		mTabs_classify = (ImageButton) layout.findViewById(R.id.tab_classify);

		mEdit_search = (EditText) layout.findViewById(R.id.ev_top_search);
		rL_search = (RelativeLayout) layout.findViewById(R.id.rL_search);
		tv_title = (TextView) layout.findViewById(R.id.tv_title);

		btn_top_search = (ImageView) layout.findViewById(R.id.btn_top_search);
		mImg_clear = (ImageView) layout.findViewById(R.id.img_search_clear);
		mBoxShopCar = (LinearLayout) layout
				.findViewById(R.id.id_top_box_search_shop_car);
		mBoxMessage = (RelativeLayout) layout
				.findViewById(R.id.id_top_box_search_shop_car_message);
		mTvMessageNumber = (TextView) layout
				.findViewById(R.id.id_top_box_search_shop_car_message_number);
		mImg_clear.setOnClickListener(this);
		mTabs_home.setOnClickListener(this);
		mTabs_original.setOnClickListener(this);
		mTabs_discovery.setOnClickListener(this);
		mTabs_classify.setOnClickListener(this);
		mBoxShopCar.setOnClickListener(this);
		layout.findViewById(R.id.btn_top_search).setOnClickListener(this);

		layout.findViewById(R.id.relat_home).setOnClickListener(this);
		layout.findViewById(R.id.relat_original).setOnClickListener(this);
		layout.findViewById(R.id.relat_discover).setOnClickListener(this);
		layout.findViewById(R.id.relat_classify).setOnClickListener(this);

		mTv_home = (TextView) layout.findViewById(R.id.tv_home);
		mTv_original = (TextView) layout.findViewById(R.id.tv_original);
		mTv_discover = (TextView) layout.findViewById(R.id.tv_discover);
		mTv_classify = (TextView) layout.findViewById(R.id.tv_classify);

		mIndicator = layout.findViewById(R.id.indicator);
		mImg_avatar = (CircleImageView) layout.findViewById(R.id.img_top_mine);
		mImg_mine = (ImageView) layout.findViewById(R.id.img_top_mine1);
		mImg_avatar.setOnClickListener(this);
		mImg_mine.setOnClickListener(this);

		// 设置指示器宽度
		ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
		// For example, on a 1080-pixel-wide screen the indicator is 216 pixels wide, giving X
		// positions of 0, 432, 648 and 864 for home, original, classify and discover.
		lp.width = (int) (F.SCREENWIDTH / 5.0f);
		width = lp.width;
		mIndicator.setLayoutParams(lp);

		// After a rebuild the saved tab id is looked up in the new layout and clicked, so the same
		// tab is selected again; otherwise the home tab is selected.
		if (null != savedInstanceState) {
			FrameID = savedInstanceState.getInt("tabClickId");
			onClick(layout.findViewById(FrameID));
		} else {
			onClick(mTabs_home);
		}

		// Shows the clear button only while the search box holds text.
		mEdit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() != 0) {
					mImg_clear.setVisibility(View.VISIBLE);
				} else {
					mImg_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		search_layout = (RelativeLayout) layout.findViewById(R.id.search_layout);
		initBroadcastReceiver();
		initHandel();
		initData();
		return layout;
	}

	private void initData() {

	}

	// Returns early when a receiver already exists, so a second onCreateView on the same instance
	// does not register a second receiver.
	private void initBroadcastReceiver() {
		if (mBroadcastReceiver != null) {
			return;
		}

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(SHOPCARCOUNT);
		getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			setShopCarCount();
		}
	}

	// Starts a new thread with the stored user id and token; the thread is given handler, and the
	// result comes back on the main thread through that Handler's handleMessage.
	private void setShopCarCount() {
		GetShopCarCountThread mCarCountThread = new GetShopCarCountThread(
				handler);
		mCarCountThread.setType("user_id",
				AppVersionInfo.getUserID(getActivity()));
		mCarCountThread.setType("token",
				AppVersionInfo.getUserToken(getActivity()));
		mCarCountThread.start();
	}

	Handler handler;
	RelativeLayout mBoxMessage;
	MyBroadcastReceiver mBroadcastReceiver;

	@SuppressLint("HandlerLeak")
	private void initHandel() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only messages with what 73 are handled; their obj is cast to
				// GetShopCarCountBean.
				switch (msg.what) {
				case 73:
					GetShopCarCountBean bean = (GetShopCarCountBean) msg.obj;
					// With code 2000 the badge is shown with the returned count unless the count
					// is "0", in which case it is hidden. With code -1002 the badge is hidden and
					// reset to "0". Any other code leaves the badge unchanged.
					if (bean.getCode() == 2000) {
						if (!bean.getData().equals("0")) {
							mBoxMessage.setVisibility(View.VISIBLE);
							mTvMessageNumber.setText(bean.getData());
						} else {
							mBoxMessage.setVisibility(View.GONE);
							mTvMessageNumber.setText(bean.getData());
						}
					} else if (bean.getCode() == -1002) {

						mBoxMessage.setVisibility(View.GONE);
						mTvMessageNumber.setText("0");
					}
					break;

				default:
					break;
				}
			};
		};
	}

	
	/**
	 * 用来设置登录成功或者注销登录之后的头像
	 * 
	 * @param bmp
	 */

	public void setAvatar(Bitmap bmp) {
		// Reads the static login flag, so the bitmap is used only while logged in; when logged out
		// it is ignored and the plain icon is shown instead.
		if (LoginReturnData.isLogin) {
			mImg_mine.setVisibility(View.GONE);
			mImg_avatar.setVisibility(View.VISIBLE);
			mImg_avatar.setImageBitmap(bmp);
		} else {
			mImg_mine.setVisibility(View.VISIBLE);
			mImg_avatar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		F.out("onClick=" + v.getId());
		try {
			// Resets all four tabs to their unselected look before the switch below highlights
			// one; only the clear, avatar and search controls skip this reset.
			if (v.getId() != R.id.img_search_clear
					&& v.getId() != R.id.img_top_mine
					&& v.getId() != R.id.img_top_mine1
					&& v.getId() != R.id.btn_top_search) {
				setBottomMenu();
			}
			switch (v.getId()) {
			case R.id.relat_home:
			case R.id.tab_home:
				newFragment(R.id.tab_home);
				mTabs_home.setBackgroundResource(R.mipmap.home_tabs_selector);
				mTv_home.setTextColor(getResources().getColor(
						R.color.light_blue));
				mIndicator.setX(0);
				break;
			case R.id.relat_original:
			case R.id.tab_original:
				newFragment(R.id.tab_original);
				mTabs_original
						.setBackgroundResource(R.mipmap.origianl_tabs_selsector);
				mTv_original.setTextColor(getResources().getColor(
						R.color.light_blue));
				// Each tab has two clickable ids, the icon and its surrounding layout, which fall
				// through to the same branch. The indicator X is width times the slot index:
				// original uses 2, classify 3 and discover 4.
				mIndicator.setX(width * 2);
				break;
			case R.id.relat_classify:
			case R.id.tab_classify:
				gotoMangou();
				break;
			case R.id.relat_discover:
			case R.id.tab_discovery:
				newFragment(R.id.tab_discovery);
				mTabs_discovery
						.setBackgroundResource(R.mipmap.discover_tabs_selector);
				mTv_discover.setTextColor(getResources().getColor(
						R.color.light_blue));
				mIndicator.setX(width * 4);
				break;
			case R.id.id_top_box_search_shop_car:
				// Opens the cart when logged in, and the login screen otherwise.
				if (LoginReturnData.isLogin) {
					Intent intent = new Intent(getActivity(),
							ShopCarActivity.class);
					getActivity().startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.img_top_mine:
			case R.id.img_top_mine1:
				((TabsActivity) getActivity()).toggle();
				break;
			case R.id.img_search_clear:
				mEdit_search.setText("");
				break;
			case R.id.btn_top_search:

				// The query is trimmed, so input made only of spaces counts as empty and shows a
				// toast instead of opening the search screen.
				String content = mEdit_search.getText().toString().trim();
				if (!content.equals("")) {
					Intent intent = new Intent(getActivity(),
							SearchActivity.class);
					intent.putExtra("search_content", content);
					((TabsActivity) getActivity()).startActivity(intent, false);
				} else {
					T.showShort(getActivity(), "拜托，我猜不透你想要的是什么...");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("ContentFragment", "onClick failed", e);
		}
	}

	private void gotoMangou() {
		newFragment(R.id.tab_classify);
		mTabs_classify.setBackgroundResource(R.mipmap.classify_tabs_selector);
		mTv_classify.setTextColor(getResources().getColor(R.color.light_blue));
		mIndicator.setX(width * 3);
	}

	// Puts every tab icon into its unselected image and every tab label into black.
	private void setBottomMenu() {
		mTabs_home.setBackgroundResource(R.mipmap.home_tabs_enabled);
		mTabs_original.setBackgroundResource(R.mipmap.original_tabs_enabled);
		mTabs_discovery.setBackgroundResource(R.mipmap.discover_tabs_enabled);
		mTabs_classify.setBackgroundResource(R.mipmap.classify_tabs_enabled);

		mTv_home.setTextColor(getResources().getColor(R.color.black));
		mTv_original.setTextColor(getResources().getColor(R.color.black));
		mTv_discover.setTextColor(getResources().getColor(R.color.black));
		mTv_classify.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 切换页面
	 */
	private void newFragment(int id) {
		// 判断新fragment是否已经存在
		Fragment fragment = fragmentTable.get(id);
		// When the table has no entry, for example after the system has recreated the child
		// fragments, the fragment is looked up by the tag it was added with, which is the tab id
		// as a string.
		if (fragment == null) {
			fragment = getChildFragmentManager().findFragmentByTag(
					String.valueOf(id));
			if (fragment != null) {
				fragmentTable.put(id, fragment);
			}
		}
		// 判断是否是第一次创建
		boolean isNew = false;
		// 创建FragmentTransaction
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();

		// The cart box in the top bar is visible only while the classify tab is selected.
		if (id == R.id.tab_classify) {
			mBoxShopCar.setVisibility(View.VISIBLE);
		} else {
			mBoxShopCar.setVisibility(View.GONE);
		}
		// 初始化fragment
		switch (id) {
		case R.id.tab_home:
			if (fragment == null) {
				fragment = fragmentHome;
				fragmentTable.put(id, fragment);
				isNew = true;
			}
			tv_title.setText("首页");
			break;
		case R.id.tab_original:
			if (fragment == null) {
				fragment = fragmentOriginal;
				fragmentTable.put(id, fragment);
				isNew = true;
			}
			tv_title.setText("动漫画");
			break;

		case R.id.tab_classify:
			if (fragment == null) {
				fragment = fragmentMangou;
				fragmentTable.put(id, fragment);
				isNew = true;
			}
			tv_title.setText("漫购");
			break;

		case R.id.tab_discovery:
			if (fragment == null) {
				fragment = fragmentDiscover;
				fragmentTable.put(id, fragment);
				isNew = true;
			}
			tv_title.setText("发现");
			break;
		default:
			break;
		}

		// 切换页面
		if (fragment != lastFragment) {

			if (lastFragment != null) {
				transaction.hide(lastFragment);
			}
			// A fragment found in neither the table nor the manager is added with its tab id as
			// tag, so the lookup by tag above can find it later; a known one is only shown again.
			if (isNew) {
				transaction.add(R.id.layout_fragment, fragment,
						String.valueOf(id));
			} else {
				transaction.show(fragment);
			}

			// Commits even if the host state has already been saved, so a tab switch made at that
			// point does not throw.
			transaction.commitAllowingStateLoss();
		}

		// Updated even when the tab did not change, so FrameID and lastFragment always match the
		// last tab clicked.
		lastFragment = fragment;
		FrameID = id;
	}

	// 保存tab选中状态
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the tab only once one has been chosen; onCreateView reads it back under the same
		// key.
		if (FrameID != -1) {
			outState.putInt("tabClickId", FrameID);
		}
		super.onSaveInstanceState(outState);
	}

	// One instance per tab, created with this fragment; newFragment uses them only when neither
	// the table nor the child fragment manager already holds that tab's fragment.
	Fragment fragmentHome = new HomeContent();
	Fragment fragmentOriginal = new OriginalFragment();
	Fragment fragmentDiscover = new DiscoverFragment();
	Fragment fragmentMangou = new MainTabMangouFragment();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached child fragments and views, clears the image loader's memory cache, and
		// unregisters the receiver registered in initBroadcastReceiver.
		fragmentTable.remove(R.id.tab_home);
		fragmentTable.remove(R.id.tab_original);
		fragmentTable.remove(R.id.tab_classify);
		fragmentTable.remove(R.id.tab_discovery);
		fragmentTable = null;
		lastFragment = null;
		layout = null;
		ImageLoader.getInstance().clearMemoryCache();
		getActivity().unregisterReceiver(mBroadcastReceiver);

		F.out("ContentFragment  onDestroy()");
	}

}
