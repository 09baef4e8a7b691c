/*
 * Base class for Android screens that inflate a fixed container layout holding a title bar,
 * progress, reload and no-data panels, and a content area filled from the subclass's layout. The
 * owner must call setView with the container view before init, because every lookup goes through
 * findViewById on that view. init then inflates the stubs, calls setTitle, wires the reload click
 * and lets the subclass find and wire its own views. Title-bar builders either inflate fixed title
 * layouts or turn mixed argument lists into TitleItem views split into a nav area and a menu area.
 * Key events are routed to overridable handle*Pressed hooks, and setState switches which one of
 * the content, loading and reload panels is visible.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.CommonActions;
import com.brinevik.android.R;
import com.brinevik.android.titlebar.IconTextTitleItem;
import com.brinevik.android.titlebar.ImageTitleItem;
import com.brinevik.android.titlebar.TextTitleItem;
import com.brinevik.android.titlebar.TitleItem;
import com.brinevik.android.titlebar.ToggleTitleItem;
import com.brinevik.android.titlebar.ViewTitleItem;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.widget.ScrollForeverTextView;

import java.util.ArrayList;

public abstract class BaseView implements KeyEvent.Callback {

	public static final int STATE_REST = 0;

	public static final int STATE_LOADING = 1;

	public static final int STATE_COMPLETED = 2;

	public static final int STATE_ERROR = -1;

	/**
	 * Shared by all instances and created once, from the application context, by the first
	 * constructor call; later instances reuse it.
	 */
	protected static LayoutInflater inflater = null;

	public static final TitleItem<View> TITLE_GAP = TitleItem.GAP;

	public static final TitleItem<View> TITLE_IGNORE = TitleItem.IGNORE;

	/**
	 * Receives the action in viewActionWithLogin when the user is online; it is only set by the
	 * two-argument constructor.
	 */
	protected ICallBack iCallBack = null;

	/**
	 * Root of the inflated container; it must be assigned through setView before init or any
	 * findViewById call.
	 */
	protected View view;

	/**
	 * Holds the subclass's getLayoutId result once findBaseViews has inflated it into the content
	 * stub.
	 */
	protected int layoutId = -1;

	protected Context mContext = null;

	protected ImageView reloadImage;

	protected TextView loadingImg;

	protected View reloadLayout;

	protected ViewGroup loading;

	protected ViewGroup noDataLayout;
	private ImageView noDataImageView;
	private TextView noDataTextView;

	/**
	 * Root of the subclass content; setState shows it only in STATE_COMPLETED, and
	 * getContentLayout casts it to ViewGroup.
	 */
	protected View rlContent;

	/** title额外内部布局 **/
	private RelativeLayout rlTitle;

	protected ScrollForeverTextView channelTitle;

	/**
	 * Set only through setIsInitEnd; init does not change it.
	 */
	private boolean isInitEnd = false;

	/**
	 * Set by the setTitleWith* methods just before initTitle or initTitleByCustom reads it, and it
	 * keeps its value for later calls.
	 */
	private int btnFlag = 0; // 0不显示btn，1显示btnImage，2显示btnText

	private String mBtnText = "";
	private int mBtnBackgroundId = 0;

	/**
	 * Click handler for the title action button; if it is null, the init methods leave the action
	 * button unconfigured.
	 */
	private OnClickListener mOnActionListener = null;

	/**
	 * Captured once in the constructor; a null value means the reload panel gets no click handler.
	 */
	private OnClickListener mOnReloadListener = null;

	protected PopupWindow popupWindow = null;

	protected ImageButton btnImage = null;
	private Button btnAction;

	protected boolean isEdit = false;
	protected InputMethodManager imm = null;
	private ImageView ivClear;
	private EditText etSearchWord;
	private ImageView line;


	/**
	 * Lazily resolved in setContentHeader and reused on later calls.
	 */
	private ViewGroup mContentHeaderView;

	/**
	 * Built with the no-arg Handler constructor, so it is bound to the looper of the thread
	 * creating the view. Overriding dispatchMessage sends every message through this switch; only
	 * what == 50028 has an effect.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 50028:
				onDelAllDone(btnImage);
				break;
			default:
				break;
			}
		}
	};

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Uses KeyEvent.dispatch with this as the callback, so the event reaches onKeyDown, onKeyUp or
	 * onKeyLongPress. The decor view's dispatcher state is what lets long presses be tracked;
	 * getActivity must return an Activity here.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 默认的处理
		View decor = getActivity().getWindow().getDecorView();
		KeyEvent.DispatcherState state = decor != null ? decor
				.getKeyDispatcherState() : null;
		return event.dispatch(this, state, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key maps to one hook whose return value is passed back as consumed or not; all
		// other keys return false so the container handles them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBackPressed();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return handleVoiceIncreasePressed();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return handleVoiceDecreasePressed();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return handleHomePressed();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return handleMenuPressed();
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	/**
	 * 处理返回键 返回true，表示由该view处理；
	 * 返回false，则需要上级Containner处理
	 */
	public boolean handleBackPressed() {
		return false;
	}

	public boolean handleVoiceIncreasePressed() {
		return false;
	}

	public boolean handleVoiceDecreasePressed() {
		return false;
	}

	public boolean handleHomePressed() {
		return false;
	}

	public boolean handleMenuPressed() {
		return false;
	}

	protected class TitleActionItem {
		public TitleActionItem(int id, int img, OnClickListener listener) {
			this.id = id;
			this.img = img;
			this.listener = listener;
		}

		int id;
		int img;
		OnClickListener listener;
	}

	/**
	 * getReloadListener runs here, inside the base constructor and before subclass field
	 * initializers, so an override cannot rely on subclass fields being set yet.
	 */
	public BaseView(Context context) {
		this.mContext = context;
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The static inflater is only created when it is null, so only the first instance's
		// context supplies it.
		if (null == inflater)
			inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.mOnReloadListener = this.getReloadListener();
	}

	protected abstract void findViews();

	protected abstract void setListensers();

	public abstract void response(int actionId, ResponseBean<?> result);

	protected abstract int getLayoutId();

	public BaseView(Context context, ICallBack callBack) {
		this(context);
		this.iCallBack = callBack;
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void setTitleWithoutButton(String title, boolean hasBtnBack,
			int bgId, OnClickListener listener) {
		if (hasBtnBack) {
			this.setTitleItemsWithBack(listener, title);
		} else {
			setTitleItemsWithoutIcon(title);
		}
	}

	public void setTitleWithImageButton(String title, boolean hasBtnBack,
			int bgId, OnClickListener listener, int btnBgId,
			OnClickListener onAction, boolean isEdit) {
		this.btnFlag = 1;
		this.mBtnBackgroundId = btnBgId;
		this.mOnActionListener = onAction;
		this.isEdit = isEdit;
		this.initTitle(title, hasBtnBack, bgId, listener);
	}

	/**
	 * Returns true only when search mode was active and has now been left: the query is cleared,
	 * the channel title comes back and the search field is hidden. A second call returns false.
	 */
	public boolean resetSearch() {
		if (isSearch) {
			etSearchWord.setText("");
			channelTitle.setVisibility(View.VISIBLE);
			etSearchWord.setVisibility(View.GONE);
			isSearch = false;
			return true;
		}
		return false;
	}

	// 搜索状态
	protected boolean isSearch = false;

	/**
	 * 根据索引设置当前栏目
	 * 
	 * @param index
	 * @return 索引是否发生变化
	 */
	public boolean setCurrentIndex(int index) {
		// currentIndex starts at 0, so setCurrentIndex(0) on a fresh view returns false;
		// setCurrentIndex(2) then returns true, and a repeated setCurrentIndex(2) returns false.
		if (index != this.currentIndex) {
			currentIndex = index;
			return true;
		}
		return false;
	}

	private int currentIndex = 0;

	/**
	 * Returns the first child of the title container, which is the whole inflated title layout
	 * once a title has been set.
	 */
	protected View getTitleView() {
		return rlTitle.getChildAt(0);
	}

	protected View getTitleNavView(int position) {
		LinearLayout titleNavs = (LinearLayout) rlTitle
				.findViewById(R.id.title_navs);
		if (titleNavs != null) {
			return titleNavs.getChildAt(position);
		}
		return null;
	}

	protected View findTitleViewById(int id) {
		return rlTitle.findViewById(id);
	}

	protected View getTitleMenuView(int position) {
		LinearLayout titleMenus = (LinearLayout) rlTitle
				.findViewById(R.id.title_menus);
		if (titleMenus != null) {
			return titleMenus.getChildAt(position);
		}
		return null;
	}

	protected View getTitleMenuViewByTag(Object tag) {
		LinearLayout titleMenus = (LinearLayout) rlTitle
				.findViewById(R.id.title_menus);
		if (titleMenus != null) {
			return titleMenus.findViewWithTag(tag);
		}
		return null;
	}

	protected View getTitleMenuViewById(int id) {
		LinearLayout titleMenus = (LinearLayout) rlTitle
				.findViewById(R.id.title_menus);
		if (titleMenus != null) {
			return titleMenus.findViewById(id);
		}
		return null;
	}

	/**
	 * 用自定义的View替换整个标题栏
	 * 
	 * @param view
	 */
	public void setTitleView(View view) {
		// Every existing title content is dropped, so later lookups of title_navs or title_menus
		// return null until a setTitle* builder inflates title_custom again.
		rlTitle.removeAllViews();
		rlTitle.addView(view);
	}

	public void setTitleView(int layoutId) {
		setTitleView(inflate(layoutId, rlTitle));
	}

	public void setTitleWithButton(String title, boolean hasBtnBack,
			int bgId, OnClickListener listener, String text,
			OnClickListener onAction) {
		this.btnFlag = 2;
		this.mBtnText = text;
		this.mOnActionListener = onAction;
		this.initTitle(title, hasBtnBack, bgId, listener);
	}

	public void setTitleWithImageButtonByCustom(View view, boolean hasBtnBack,
			int bgId, OnClickListener listener, int btnBgId,
			OnClickListener onAction, boolean isEdit) {
		this.btnFlag = 1;
		this.mBtnBackgroundId = btnBgId;
		this.mOnActionListener = onAction;
		this.isEdit = isEdit;
		this.initTitleByCustom(view, hasBtnBack, bgId, listener);
	}

	/**
	 * Appends the inflated title to rlTitle without removing children that are already there. The
	 * back button shows only when hasBtnBack is true and a listener is given, and a bgId of -1
	 * keeps the layout's own back image.
	 */
	private void initTitle(String title, boolean hasBtnBack, int bgId,
			OnClickListener listener) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View titleView;
		// btnFlag 2 needs the layout with a text button; flags 0 and 1 both use the image-button
		// layout.
		if (btnFlag == 2) {
			titleView = inflater.inflate(R.layout.title_with_back_and_btn, null);
		} else {
			titleView = inflater.inflate(R.layout.title_with_back_and_imgbtn, null);
		}
		rlTitle.addView(titleView, lp);
		ImageButton btnBack = (ImageButton) titleView
				.findViewById(R.id.backButton);
		if (hasBtnBack && listener != null) {
			btnBack.setVisibility(View.VISIBLE);
			if (bgId != -1) {
				btnBack.setImageDrawable(mContext.getResources().getDrawable(bgId));
			}
			btnBack.setOnClickListener(listener);
		} else {
			btnBack.setVisibility(View.GONE);
		}
		ScrollForeverTextView tvTitle = (ScrollForeverTextView) titleView
				.findViewById(R.id.detailTitle);
		tvTitle.setText(title);
		// With flag 0 or no action listener, both action controls stay as the layout declares
		// them.
		if (btnFlag != 0 && mOnActionListener != null) {
			if (btnFlag == 1) {
				btnImage = (ImageButton) titleView
						.findViewById(R.id.btn_img_action);
				btnImage.setImageDrawable(mContext.getResources().getDrawable(
						mBtnBackgroundId));
				btnImage.setVisibility(View.VISIBLE);
				btnImage.setOnClickListener(mOnActionListener);
			} else if (btnFlag == 2) {
				btnAction = (Button) titleView.findViewById(R.id.btn_action);
				line = (ImageView) titleView.findViewById(R.id.line);
				btnAction.setText(mBtnText);
				btnAction.setVisibility(View.VISIBLE);
				btnAction.setOnClickListener(mOnActionListener);
				line.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Like initTitle, but the caller's view fills detailLinear in place of the text title, and a
	 * single layout holds both the image and the text button.
	 */
	private void initTitleByCustom(View view, boolean hasBtnBack, int bgId,
			OnClickListener listener) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View titleView = inflater.inflate(
				R.layout.custom_title_with_back_and_btn, null);
		rlTitle.addView(titleView, lp);
		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout llTitle = (LinearLayout) titleView
				.findViewById(R.id.detailLinear);
		// MATCH_PARENT in both directions makes the custom view take the whole middle slot.
		llTitle.addView(view, lp2);
		ImageButton btnBack = (ImageButton) titleView
				.findViewById(R.id.backButton);
		if (hasBtnBack && listener != null) {
			btnBack.setVisibility(View.VISIBLE);
			if (bgId != -1) {
				btnBack.setImageDrawable(mContext.getResources().getDrawable(bgId));
			}
			btnBack.setOnClickListener(listener);
		} else {
			btnBack.setVisibility(View.GONE);
		}
		if (btnFlag != 0 && mOnActionListener != null) {
			btnImage = (ImageButton) titleView.findViewById(R.id.btn_img_action);
			btnAction = (Button) titleView.findViewById(R.id.btn_action);
			line = (ImageView) titleView.findViewById(R.id.line);
			// In image mode the text button and its separator line are hidden, so only one action
			// control is visible.
			if (btnFlag == 1) {
				btnImage.setImageDrawable(mContext.getResources().getDrawable(
						mBtnBackgroundId));
				btnImage.setVisibility(View.VISIBLE);
				btnImage.setOnClickListener(mOnActionListener);
				line.setVisibility(View.GONE);
				btnAction.setVisibility(View.GONE);
			} else if (btnFlag == 2) {
				btnAction.setText(mBtnText);
				btnAction.setVisibility(View.VISIBLE);
				btnAction.setOnClickListener(mOnActionListener);
				line.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 带返回按钮和多个图片按钮的标题
	 * 
	 * @param backImg
	 *            0隐藏返回按钮，-1使用默认图片
	 */
	protected void setTitleWithImageButtons(int backImg,
			OnClickListener backListener, String title,
			TitleActionItem... actionItems) {
		// Inflated with attachToRoot false so rlTitle's layout params apply, and then added after
		// clearing, which replaces any earlier title.
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.title_with_imgbtns, rlTitle, false);
		rlTitle.removeAllViews();
		rlTitle.addView(layout);
		TextView titleView = (TextView) layout.findViewById(R.id.title);
		titleView.setText(title);
		ImageButton backImageButton = (ImageButton) layout
				.findViewById(R.id.backButton);
		// backImg 0 hides the back button, -1 keeps the image from the layout, and any other value
		// is used as a drawable resource.
		if (backImg == 0) {
			backImageButton.setVisibility(View.GONE);
		} else if (backImg != -1) {
			backImageButton.setVisibility(View.VISIBLE);
			backImageButton.setImageResource(backImg);
		} else {
			backImageButton.setVisibility(View.VISIBLE);
		}
		// The listener is attached even when the button is hidden.
		backImageButton.setOnClickListener(backListener);
		// Action buttons are appended to the title layout root in argument order, each taking its
		// id from the item so callers can find it later.
		for (TitleActionItem item : actionItems) {
			ImageButton button = (ImageButton) inflater.inflate(
					R.layout.title_action_item, layout, false);
			button.setId(item.id);
			button.setImageResource(item.img);
			button.setOnClickListener(item.listener);
			layout.addView(button);
		}
	}

	/**
	 * Reuses title_center if the current title has it; otherwise the title bar is replaced by a
	 * fresh title_custom, so a title from another builder is discarded.
	 */
	private void setTitleCenterImpl(TitleItem<?>... items) {
		// 检测列表中是否存在，存在修改，否则添加。
		LinearLayout topTitlelayout = (LinearLayout) rlTitle
				.findViewById(R.id.title_center);
		// inflate leaves the view detached, so it is added to rlTitle explicitly before
		// title_center is searched within it.
		if (topTitlelayout == null) {
			rlTitle.removeAllViews();
			View view = inflate(R.layout.title_custom, rlTitle);
			rlTitle.addView(view);
			topTitlelayout = (LinearLayout) view
					.findViewById(R.id.title_center);
		}
		// 列表存在 清空list.并添加对应的items
		topTitlelayout.removeAllViews();
		// Null items and items whose getView is null are skipped, so the container can end up
		// empty.
		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				TitleItem<?> itemInfo = items[i];
				if (itemInfo != null && itemInfo.getView() != null) {
					topTitlelayout.addView(itemInfo.getView());
				}
			}
		}
	}

	private void setTitleNavsImpl(TitleItem<?>... items) {
		// 检测列表中是否存在，存在修改，否则添加。
		LinearLayout topTitlelayout = (LinearLayout) rlTitle
				.findViewById(R.id.title_navs);
		// Same replace-or-reuse rule as setTitleCenterImpl, applied to the nav area of
		// title_custom.
		if (topTitlelayout == null) {
			rlTitle.removeAllViews();
			View view = inflate(R.layout.title_custom, rlTitle);
			rlTitle.addView(view);
			topTitlelayout = (LinearLayout) view.findViewById(R.id.title_navs);
		}
		// 列表存在 清空list.并添加对应的items
		topTitlelayout.removeAllViews();
		// Items are added in array order, so the first one sits at the start of the row.
		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				TitleItem<?> itemInfo = items[i];
				if (itemInfo != null && itemInfo.getView() != null) {
					topTitlelayout.addView(itemInfo.getView());
				}
			}
		}
	}

	/**
	 * Same pattern for the menu area; reusing title_custom keeps the navs that were already set
	 * when only the menus change.
	 */
	private void setTitleMenusImpl(TitleItem<?>... items) {
		// 检测列表中是否存在，存在修改，否则添加。
		LinearLayout bottomTitlelayout = (LinearLayout) rlTitle
				.findViewById(R.id.title_menus);
		if (bottomTitlelayout == null) {
			rlTitle.removeAllViews();
			View view = inflate(R.layout.title_custom, rlTitle);
			rlTitle.addView(view);
			bottomTitlelayout = (LinearLayout) view
					.findViewById(R.id.title_menus);
		}
		// 列表存在 清空list.并添加对应的items
		bottomTitlelayout.removeAllViews();

		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				TitleItem<?> itemInfo = items[i];
				if (itemInfo != null && itemInfo.getView() != null) {
					bottomTitlelayout.addView(itemInfo.getView());
				}
			}
		}
	}

	/**
	 * Flattens nested Object arrays depth-first. For example, (A, [B, [C]], D) gives [A, B, C, D].
	 * Primitive arrays such as int[] are not Object[] and stay as single elements.
	 */
	private ArrayList<Object> correctToList(Object ... array){
		ArrayList<Object> list = new ArrayList<Object>(array.length);
		for (int i = 0; i < array.length; i++) {
			// This is what lets setTitleItemsWithBack pass its own varargs array as one argument
			// and still have its elements treated as title entries.
			if(array[i] instanceof Object[]){
				ArrayList<Object> subList = correctToList((Object[])array[i]);
				list.addAll(subList);
			}else{
				list.add(array[i]);
			}
		}
		return list;
	}
	
	private Object[] correctArray(Object ... array){
		return correctToList(array).toArray();
	}
	
	/**
	 * Converts arguments in order into TitleItems, with a worked case: ("Home", listener,
	 * R.drawable.x) gives a text item that gets the listener, then an image item.
	 */
	private TitleItem<?>[] createTitleItems(Object... objs) {
		ArrayList<TitleItem<?>> itemArrayList = new ArrayList<TitleItem<?>>(
				objs.length);
		TitleItem<?> item = null;
		for (int i = 0; i < objs.length; i++) {
			Object obj = objs[i];
			// item keeps its value between iterations, so an Integer whose resource type is
			// neither string nor drawable leaves the previous item in place, and the contains
			// check below then skips it.
			if (obj instanceof TitleItem<?>) {
				item = (TitleItem<?>) obj;
			} else if (obj instanceof Integer) {
				// The resource type name chooses the item kind, so a string id becomes a text item
				// showing the resolved text, while a drawable id becomes an image item.
				int resid = (Integer) obj;
				String type = getResources().getResourceTypeName(resid);
				if ("string".equals(type)) {
					String text = getResources().getString(resid);
					item = createTextItem().text(text);
				} else if ("drawable".equals(type)) {
					item = createImageItem().image(resid);
				}
			} else if (obj instanceof CharSequence) {
				item = createTextItem().text(obj);
			} else if (obj instanceof View) {
				item = new ViewTitleItem((View) obj);
			} else if (obj instanceof OnClickListener) {
				// A listener attaches to the item built just before it and then resets item, so no
				// extra entry is added for the listener itself.
				item.click((OnClickListener) obj);
				item = null;
			}

			// contains uses the TitleItem's equals, so by default passing the same instance twice
			// gives only one entry.
			if (item != null && !itemArrayList.contains(item)) {
				itemArrayList.add(item);
			}
		}
		TitleItem<?>[] items = new TitleItem[itemArrayList.size()];
		return itemArrayList.toArray(items);
	}

	/**
	 * 构建标题栏ITEM的方法支持多种属性和样式的ITEM构造<br>
	 * * 可以构造自定义的TitleItem<?>对象<br>
	 * * 可以以Img的资源ID加载图标类型ITEM:int:R.drawable.xxx<br>
	 * * 可以是图标文本描述类型的TITLEITEM:int:R.string.xxx<br>
	 * * 可以是图标CharSequence描述类型的TITLEITEM: CharSequence<br>
	 * * 可以是图标View描述类型的TITLEITEM: View<br>
	 * setTitleItems方法会按照参数列表的顺序构造标题栏<br>
	 * 其中分开导航区和工具区的标记分割类型为Integer类型的”0“或TitleItem.GAP<br>
	 * 该标记可直接在参数中以0构造<br>
	 * 点击事件只要是OnClickListener对象即可，作用于它前面的那个ITEM<br>
	 * 数组类型的参数会被展开<br>
	 * 
	 * @param objs
	 */
	public void setTitleItems(Object... objs) {
		objs = correctArray(objs);//去除数组类型，打平数组成一个list
		// Ends as the index of the first separator, either TitleItem.GAP or Integer 0, or as
		// objs.length when there is none; counting up each pass gives the same value as i at the
		// separator.
		int areaFlag = 0;
		for (int i = 0; i < objs.length; i++) {
			Object obj = objs[i];
			if (obj == TitleItem.GAP || obj instanceof Integer
					&& ((Integer) obj).intValue() == 0) {
				areaFlag = i;
				break;
			}
			areaFlag++;
		}

		// 找到分界线，所以基本参数数组，就分成了navs和menus
		Object[] navs = new Object[areaFlag];
		// With (A, B, 0, C), areaFlag is 2, navs is [A, B] and menus has 4 - 2 - 1 = 1 slot, [C].
		// With (A, B) and no separator, areaFlag is 2 and max(0, 2 - 2 - 1) gives empty menus.
		Object[] menus = new Object[Math.max(0, objs.length - areaFlag - 1)];
		for (int i = 0; i < navs.length; i++) {
			navs[i] = objs[i];
		}

		for (int i = 0; i < menus.length; i++) {
			menus[i] = objs[i + areaFlag + 1];
		}

		// Both calls always run, so an argument list with no separator clears any existing menu
		// items.
		setTitleNavs(navs);
		setTitleMenus(menus);
	}

	/**
	 * 拥有返回按钮逻辑的标题
	 * 
	 * @param listener
	 *            点击事件
	 * @param title
	 *            标题
	 */
	public void setTitleItemsWithBack(OnClickListener listener, Object title,
			Object... objs) {
		// Back arrow with its listener, then the white title text, then the extra objs, which
		// correctArray flattens in setTitleItems; a 0 inside objs splits off the menus.
		setTitleItems(
				createImageItem().image(R.drawable.ic_arrow_back_selector)
				.padding(10,0).click(listener),
				createTextItem().text(title).textColorRes(R.color.white)
						.margin(10, 0, 0, 0), objs);
	}

	/**
	 * 使用该方法可对根据需要动态设置创建返回操作
	 * 
	 * @return 标题文本ITEM
	 */
	public TextTitleItem setTitleItemsWithBackReSet(OnClickListener listener, Object title,
			Object... objs) {
		// The text item is created first and kept, so the returned reference is the same object
		// shown in the title bar, and callers can change its text later.
		TextTitleItem textItem = createTextItem();
		setTitleItems(
				createImageItem().image(R.drawable.ic_arrow_back_selector)
				.padding(10,0).click(listener),
				textItem.text(title).textColorRes(R.color.white)
				.margin(10, 0, 0, 0), objs);
		
		return textItem;
	}
	/**
	 * 使用系统默认的返回事件
	 * @param title
	 * @param objs
	 */
	public void setTitleItemsWithBack(Object title, Object... objs){
		// When the context is not an Activity, the click does nothing; otherwise it hides the
		// keyboard before finishing.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					AppUtil.hideSofeKeyBoard(getActivity());
					getActivity().finish();
				}
			}
		};
		setTitleItemsWithBack(listener, title, objs);
	}

	/**
	 * 构建拥有标题和左边图标的方法
	 * 
	 * @param image
	 * @param objs
	 */
	public void setTitleItemsWithIcon(Object image, Object... objs) {
		// The icon becomes the first nav item, and whatever follows, up to a 0 or GAP separator,
		// joins the navs.
		setTitleItems(createImageItem().image(image).padding(3, 8, 0, 8),
				objs);
	}

	public void setTitleItemsWithoutIcon(Object title, Object... objs) {
		setTitleItems(
				createTextItem().text(title).padding(20, 0, 0, 0), objs);
	}

	public ToggleTitleItem createToggleTitleItem() {
		return new ToggleTitleItem(mContext,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * defaultTitleMenuBg is read when an item is created, so only items created after
	 * setDefaultTitleMenuBg get the new background.
	 */
	public ImageTitleItem createImageItem() {
		ImageTitleItem item = new ImageTitleItem(mContext,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// These padding and margin defaults are applied before the caller's chained settings,
		// which can then override them.
		item.background(defaultTitleMenuBg)
				.padding(6, 10).margin(3, 0);
		return item;
	}

	/**
	 * Text items default to primary color, centered and 19 text size; setTitleItemsWithBack
	 * overrides the color with white.
	 */
	public TextTitleItem createTextItem() {
		TextTitleItem item = new TextTitleItem(mContext,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		item
				.textColorRes(R.color.text_primary).gravity(Gravity.CENTER)
				.textSize(19.0F);
		return item;
	}
	
	public TextTitleItem createTextButtonItem() {
		TextTitleItem item = new TextTitleItem(mContext,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		item.style(R.style.title_btn_text)
			.gravity(Gravity.CENTER)
			.padding(10,0);
		return item;
	}

	/**
	 * A 1.5-wide image stretched to full height, for use as a vertical separator between title
	 * items.
	 */
	public TitleItem<?> createTitleDividerItem() {
		ImageTitleItem item = new ImageTitleItem(mContext, 1.5f,
				LayoutParams.MATCH_PARENT);
		item.background(R.mipmap.line_top).margin(0, 10);
		return item;
	}

	public IconTextTitleItem createIconTextTitleItem(String title, int icon) {
		IconTextTitleItem item = new IconTextTitleItem(mContext, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		item.icon(icon).text(title).textSize(13.0F).textColorRes(R.color.btn_text_selector)
				.gravity(Gravity.BOTTOM).padding(8, 2, 8, 2).margin(4, 0);
		return item;
	}

	public IconTextTitleItem createIconTextTitleItem(String title, int icon, int l, int t, int r, int b) {
		IconTextTitleItem item = new IconTextTitleItem(mContext, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		item.icon(icon).text(title).textSize(13.0F).textColorRes(R.color.btn_text_selector)
				.gravity(Gravity.BOTTOM).padding(l, t, r, b).margin(4, 0);
		return item;
	}


	private int defaultTitleMenuBg;
	/**
	 * Affects only image items built after this call; items already in the title bar keep their
	 * background.
	 */
	public void setDefaultTitleMenuBg(int defaultTitleMenuBg) {
		this.defaultTitleMenuBg = defaultTitleMenuBg;
	}

	/**
	 * 标题栏ITEM点击事件
	 * 
	 * @param v
	 * @param info
	 * @param viewId
	 */
	protected void onTitleItemClick(View v, TitleItem<?> info, int viewId) {
	}

	protected void setTitleMenus(Object... objs) {
		setTitleMenusImpl(createTitleItems(objs));
	}

	protected void setTitleNavs(Object... objs) {
		setTitleNavsImpl(createTitleItems(objs));
	}

	protected void setTitleCenter(Object... objs) {
		setTitleCenterImpl(createTitleItems(objs));
	}

	/**
	 * Searches the whole container view, including title, stubs and content, so ids must be unique
	 * across all of them.
	 */
	protected View findViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * 动态加载层布局
	 * 
	 * @param layoutId
	 * @param parent
	 */
	protected View inflate(int layoutId, ViewGroup parent) {
		// Detached inflate: rlTitle supplies layout params, but the caller must add the view
		// itself.
		return inflater.inflate(layoutId, parent, false);
	}

	protected abstract void setTitle();

	protected Resources getResources() {
		return mContext.getResources();
	}

	/**
	 * Starts as STATE_ERROR, but the panels are not touched until a setState* method runs.
	 */
	private int currentState = STATE_ERROR;

	public int getState() {
		return currentState;
	}

	/**
	 * STATE_REST and unknown values fall through to default and change neither the panels nor
	 * currentState.
	 */
	public void setState(int state) {
		switch (state) {
		case STATE_ERROR:
			setStateError();
			break;
		case STATE_LOADING:
			setStateLoading();
			break;
		case STATE_COMPLETED:
			setStateCompleted();
			break;
		default:
			break;
		}
	}

	/**
	 * Each state shows exactly one of content, loading and reload; the no-data panel is left alone
	 * here and is driven by bindNoDataLayout.
	 */
	protected void setStateLoading() {
		this.currentState = STATE_LOADING;
		rlContent.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
	}

	protected void setStateCompleted() {
		this.currentState = STATE_COMPLETED;
		rlContent.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
	}

	protected void setStateError() {
		this.currentState = STATE_ERROR;
		rlContent.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces any header content from a previous call, since the container is cleared before the
	 * new layout is inflated and attached into it.
	 */
	protected void setContentHeader(int layoutid){
		// The lookup is cached on first use, so this needs the container view set and holding
		// content_header.
		if(mContentHeaderView == null){
			mContentHeaderView = (ViewGroup) findViewById(R.id.content_header);
		}
		mContentHeaderView.removeAllViews();
		inflater.inflate(layoutid, mContentHeaderView);
	}

	/**
	 * Order matters: each ViewStub must be inflated before the ids inside it can be found. The
	 * content stub gets its layout resource before inflate, and setTitle runs last so rlTitle and
	 * the panels exist when it builds the title.
	 */
	private void findBaseViews() {
		setDragToClose(true);
		// ====title init =================
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		// =====title end====================
		// ======stub  progress  init========
		ViewStub stub = (ViewStub) findViewById(R.id.stub_progress);
		// ViewStub.inflate replaces the stub, so calling findBaseViews a second time would not
		// find stub_progress again.
		stub.inflate();
		loading = (ViewGroup) findViewById(R.id.rlProgressWait);
		loadingImg = (TextView) findViewById(R.id.wait_img);
		// ======stub  reload  init=============
		ViewStub stub1 = (ViewStub) findViewById(R.id.stub_reload);
		stub1.inflate();
		reloadLayout = findViewById(R.id.reload_layout);
		reloadImage = (ImageView) findViewById(R.id.img_reload);

		ViewStub stub2 = (ViewStub) findViewById(R.id.stub_nodata);
		stub2.inflate();
		noDataLayout = (ViewGroup)findViewById(R.id.no_data);
		noDataImageView = (ImageView) findViewById(R.id.no_data_image);
		noDataTextView = (TextView)findViewById(R.id.no_data_txt);
		// ===== content init========
		layoutId = getLayoutId();
		ViewStub contentStub = (ViewStub) findViewById(R.id.stub_content);
		// getLayoutId is read here, once per init, and rlContent becomes the root of that layout.
		contentStub.setLayoutResource(layoutId);
		rlContent = contentStub.inflate();
		setTitle();
	}

	private void setBaseListensers() {
		// With no reload listener, taps on the error panel do nothing.
		if (null != mOnReloadListener)
			reloadLayout.setOnClickListener(mOnReloadListener);
	}

	private void initBaseView() {
		findBaseViews();
		setBaseListensers();
	}

	/**
	 * Offline users see the login_need panel, inflated from its stub on first use, and its login
	 * button opens the login flow carrying actionId and param. Online users have the panel hidden
	 * and the action sent straight to iCallBack.
	 */
	public void viewActionWithLogin(final int actionId, final Object param) {
		boolean userLogined = NetworkInfoDP.isUserOnline();
		View view = findViewById(R.id.login_need);
		if (!userLogined) {
			if (view instanceof ViewStub) {
				ViewStub viewStub = (ViewStub) view;
				view = viewStub.inflate();
			}
			view.setVisibility(View.VISIBLE);
			View loginBtn = view.findViewById(R.id.login_now);
			// The listener is set each time this runs offline, replacing the one from an earlier
			// call instead of stacking.
			loginBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonActions.showLogin(getActivity(), iCallBack,
							actionId, param, new CommonActions.LoginResultListener() {

								@Override
								public void OnLoginSuccess() {
									// On success the panel is looked up again and hidden, and any
									// exception while doing so is swallowed.
									try {
										View view = findViewById(R.id.login_need);
										if (view != null) {
											view.setVisibility(View.GONE);
										}
									} catch (Exception e) {
									}
								}
							});

				}
			});
		} else {
			// When the stub was never inflated, view is still the ViewStub, and hiding it is
			// harmless.
			view.setVisibility(View.GONE);
			iCallBack.viewAction(actionId, param);
		}
	}

	/**
	 * 默认不做处理
	 * 
	 * @param debug
	 */
	public void setDragToClose(boolean debug) {
	}

	protected int getContainerLayoutId() {
		return R.layout.view_with_wait_and_reload;
	}
	
	public void setNoDataImage (int resid) {
		noDataImageView.setImageResource(resid);
	}
	
	public void setNoDataText(String text) {
		noDataTextView.setText(text);
	}
	
	public void setNoDataText(int resid) {
		noDataTextView.setText(resid);
	}
	
	/**
	 * The list shows noDataLayout only while its adapter is empty and hides it otherwise.
	 */
	public void bindNoDataLayout(AbsListView absListView) {
		absListView.setEmptyView(noDataLayout);
	}
	
	public void unbindNoDataLayout(AbsListView absListView) {
		absListView.setEmptyView(null);
	}
	
	public View getNoDataLayout() {
		return noDataLayout;
	}
	
	public ViewGroup getContentLayout() {
		return (ViewGroup)rlContent;
	}

	protected void resetContentLayoutMargins(){
		// The cast needs the content's parent to use MarginLayoutParams; the params object is
		// changed in place.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlContent.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
	}
	/**
	 * initBaseView must come first so the content stub is inflated before the subclass's findViews
	 * looks up its own views, and setListensers then sees the found views.
	 */
	public void init() {
		initBaseView();
		findViews();
		setListensers();
	}

	public View getView() {
		return view;
	}

	/**
	 * Must be called with the container layout's root before init, since all view lookups go
	 * through this reference.
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * 重新加载View，错误页面，重新点击事件
	 */
	protected OnClickListener getReloadListener() {
		return null;
	}

	/**
	 * 功能描述: 底部删除操作按钮的回调函数,有通用性的可以调用
	 * 
	 * @param delBtn
	 */
	public void onDelClick(View delBtn) {
	}

	/**
	 * 删除所有通知正常完成后，返回信息
	 * 
	 * @param delBtn
	 */
	public void onDelAllDone(ImageButton delBtn) {
	}
	
	public void onResume(){
		
	}

	/**
	 * 页面不可见的时候调用
	 */
	public void onPause() {
	}

	public boolean isInitEnd() {
		return isInitEnd;
	}

	public void setIsInitEnd(boolean isInit) {
		this.isInitEnd = isInit;
	}

	/**
	 * 设置默认title栏Button的文字
	 * 
	 * @param text
	 */
	protected void setBtnButtonText(String text) {
		// btnAction is assigned only by initTitle in text-button mode or by initTitleByCustom with
		// an action listener.
		btnAction.setText(text);
	}

	protected Button getTextButton() {
		return btnAction;
	}

	public void onNotVisibile() {
	}

	public void clear() {
	}

	public void setTitleBarVisibility(int visibility) {
		rlTitle.setVisibility(visibility);
	}

	public void setTitleBarBackground(int resid) {
		rlTitle.setBackgroundResource(resid);
	}
	
	/**
	 * Returns null when the view was built from a non-Activity context, such as the application
	 * context.
	 */
	protected Activity getActivity() {
		return mContext instanceof Activity ? (Activity)mContext : null;
	}
	

}
