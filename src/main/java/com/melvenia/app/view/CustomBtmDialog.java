/*
 * Builds a dialog from the btm_dialog layout. The chained setters only record the icon, title,
 * message, check box, up to three buttons, a list, and custom or header views in fields; nothing
 * is inflated until createImpl runs. createImpl then fills the layout in a fixed order, hides the
 * parts whose data is empty, installs the result through the base class's setContentView and sizes
 * the window to 80% of the display width. List rows come either from the nested ItemAdapter, which
 * reports taps back through IOnClickItemListener, or from an adapter the caller supplies. View
 * fields stay null until createImpl has run, so getChecked and setTitleText depend on it, and
 * getListView returns null before it.
 */
package com.melvenia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.utils.AppUtil;

public class CustomBtmDialog extends Dialog{
	
	/**
	 * Theme id from the two-argument constructor; setupWindowParams also passes it to setAnimStyle
	 * as the window animation resource. It stays 0 with the one-argument constructor.
	 */
	protected int mTheme;
	
    protected OnDialogButtonClick mPositiveButtonListener;
    protected OnDialogButtonClick mNegativeButtonListener;
    protected OnDialogButtonClick mNeutralButtonListener;
    /**
     * Called for taps on list rows with the row position as which, either through ItemAdapter or
     * through the ListView's item click listener when a caller's adapter is used.
     */
    protected OnDialogButtonClick mItemListener;

    protected Drawable mIcon;
    protected CharSequence mTitleText;
    protected CharSequence mMessageText;
    protected CharSequence mPositiveText;
    protected CharSequence mNegativeText;
    protected CharSequence mNeutralText;
    protected CharSequence[] mItems;
    /**
     * Adapter actually set on the ListView; only setupListView assigns it, no setter does.
     */
    protected ListAdapter mAdapter;
    /**
     * Adapter supplied through setItems(ListAdapter...); when non-null it replaces any adapter
     * built from mItems, in either list mode.
     */
    protected ListAdapter mSingleChoiceAdapter;

    /**
     * Row layout, text and radio ids; -1 means not set, so ItemAdapter keeps its defaults. A plain
     * list uses the custom layout only if both the layout and text ids are at least 0, while
     * single-choice mode replaces each default whose id is above 0.
     */
    protected int mItemResourceId = -1;
    protected int mItemTextViewId = -1;
    protected int mItemRadioId = -1;
    /**
     * When false, the next button click leaves the dialog open and the flag resets to true, so it
     * covers one click only.
     */
    protected boolean mDismissOnBtnClick = true;
 
    protected CharSequence mCheckText;
    protected CompoundButton.OnCheckedChangeListener mCheckListener;
    /**
     * Read only in single-choice mode; a plain list dismisses on every tap.
     */
    protected boolean mDismissOnClick;
	protected boolean mIsSingleChoice;
	/**
	 * Row whose radio starts checked; -1 or any value outside the item range checks no row,
	 * because no position ever equals it.
	 */
	protected int mCheckedItemIndex;
    protected View mCustomView;
    protected View mHeaderView;

    protected ScrollView mMessagePanel;
    protected ImageView mIconImageView;
    protected TextView mTitleTextView;
    protected TextView mMessageTextView;
    protected CheckBox mCheckBox;
    protected Button mPositiveButton;
    protected Button mNegativeButton;
    protected Button mNeutralButton;
    protected View mDividerLeftView;
    protected View mDividerRightView;
    protected LinearLayout mTitlePanel;
    protected LinearLayout mContentPanel;
    protected LinearLayout mButtonPanel;
    protected LinearLayout mHeaderPanel;
    protected ListView mListView;

    public CustomBtmDialog(Context context) {
        super(context);
    }

    public CustomBtmDialog(Context context, int theme) {
        super(context, theme);
        this.mTheme = theme;
    }

    @SuppressWarnings("deprecation")
	public void setLayout(int width, int height) {
        getWindow().setLayout(width, height);
    }
    
	/**
	 * Does nothing while the dialog has no window.
	 */
	public void setAnimStyle(int resid) {
		if (getWindow() != null) {
			getWindow().setWindowAnimations(resid);
		}
	}

    /**
     * A failed lookup leaves mIcon null, which hides the icon view.
     */
    public CustomBtmDialog setIcon(int resId) {
        mIcon = getDrawable(getContext(), resId);
        return this;
    }

    public CustomBtmDialog setIcon(Drawable icon) {
        mIcon = icon;
        return this;
    }

    /**
     * Only records the text and does not call the base class, so the window title is untouched;
     * the text reaches the screen through setupTitlePanel.
     */
    @Override
    public void setTitle(int titleId) {
        mTitleText = getText(getContext(), titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleText = title;
    }
    
    /**
     * Chaining overload; a String argument picks this one over setTitle(CharSequence) because
     * String is the more specific type.
     */
    public CustomBtmDialog setTitle(String title) {
        mTitleText = title;
        return this;
    }

    public CustomBtmDialog setMessage(int resId) {
        mMessageText = getText(getContext(), resId);
        return this;
    }

    public CustomBtmDialog setMessage(CharSequence message) {
        mMessageText = message;
        return this;
    }

    public CustomBtmDialog setCheckText(int resId) {
        return setCheckText(getText(getContext(), resId));
    }

    public CustomBtmDialog setCheckText(CharSequence text) {
        mCheckText = text;
        return this;
    }

    public CustomBtmDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckListener = listener;
        return this;
    }

    /**
     * Reads the check box created by createImpl, so calling it earlier throws a
     * NullPointerException.
     */
    public boolean getChecked() {
        return mCheckBox.isChecked();
    }
    
    public CustomBtmDialog setHeaderView(View headerView) {
        mHeaderView = headerView;
        return this;
    }

    /**
     * Stored, not installed: setupCustomView later places it inside the content panel, and
     * createImpl hands the whole dialog layout to the base class.
     */
    @Override
    public void setContentView(View view) {
        mCustomView = view;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout root's own layout params; setupCustomView
        // supplies match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    @Deprecated
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // This is not implemented.
    }

    /**
     * The button is shown only when its text is non-empty, so a failed lookup hides it; with a
     * null listener the button still shows and a click just dismisses.
     */
    public CustomBtmDialog setPositiveButton(int textId, final OnDialogButtonClick listener) {
        mPositiveText = getText(getContext(), textId);
        mPositiveButtonListener = listener;
        return this;
    }

    public CustomBtmDialog setPositiveButton(CharSequence text, final OnDialogButtonClick listener) {
        mPositiveText = text;
        mPositiveButtonListener = listener;
        return this;
    }

    public CustomBtmDialog setNegativeButton(int textId, final OnDialogButtonClick listener) {
        mNegativeText = getText(getContext(), textId);
        mNegativeButtonListener = listener;
        return this;
    }


    public CustomBtmDialog setNegativeButton(CharSequence text, final OnDialogButtonClick listener) {
        mNegativeText = text;
        mNegativeButtonListener = listener;
        return this;
    }

    public CustomBtmDialog setNeutralButton(int textId, final OnDialogButtonClick listener) {
        mNeutralText = getText(getContext(), textId);
        mNeutralButtonListener = listener;
        return this;
    }

    public CustomBtmDialog setNeutralButton(CharSequence text, final OnDialogButtonClick listener) {
        mNeutralText = text;
        mNeutralButtonListener = listener;
        return this;
    }

    /**
     * If the array lookup fails, mItems becomes null and no list is shown; every row tap calls the
     * listener and then dismisses.
     */
    public CustomBtmDialog setItems(int itemsId, OnDialogButtonClick listener) {
        mItems = getTextArray(getContext(), itemsId);
        mItemListener = listener;
        return this;
    }

    public CustomBtmDialog setItems(CharSequence[] items, OnDialogButtonClick listener) {
        mItems = items;
        mItemListener = listener;
        return this;
    }

    public CustomBtmDialog setItems(int itemsId, int resource, int textViewResourceId, OnDialogButtonClick listener) {
        mItems = getTextArray(getContext(), itemsId);
        mItemListener = listener;
        mItemResourceId = resource;
        mItemTextViewId = textViewResourceId;
        return this;
    }

    public CustomBtmDialog setItems(CharSequence[] items, int resource, int textViewResourceId, OnDialogButtonClick listener) {
        mItems = items;
        mItemListener = listener;
        mItemResourceId = resource;
        mItemTextViewId = textViewResourceId;
        return this;
    }

    /**
     * Unlike the other resource setters, this reads the array directly, so a missing id throws
     * instead of giving null; mDismissOnClick keeps whatever value it already had.
     */
    public CustomBtmDialog setSingleChoiceItems(int itemsId, int checkedItem, final OnDialogButtonClick listener) {
        mItems = getContext().getResources().getTextArray(itemsId);
        mItemListener = listener;
        mCheckedItemIndex = checkedItem;
        mIsSingleChoice = true;
        return this;
    }

    public CustomBtmDialog setSingleChoiceItems(CharSequence[] items, int checkedItem, final OnDialogButtonClick listener) {
    	// Single-choice list that stays open after a tap.
    	setSingleChoiceItems(items, checkedItem, false, listener);
        return this;
    }

    public CustomBtmDialog setSingleChoiceItems(CharSequence[] items, int checkedItem, boolean dismissOnClick, final OnDialogButtonClick listener) {
        mItems = items;
        mItemListener = listener;
        mCheckedItemIndex = checkedItem;
        mIsSingleChoice = true;
        mDismissOnClick = dismissOnClick;
        return this;
    }
    
    /**
     * Ids applied later by setupListView; a radio id takes effect only above 0, and in a plain
     * list the radio view is hidden anyway.
     */
    public CustomBtmDialog setItemsId(int resourceId, int textViewId, int radioButtonId) {
        mItemResourceId = resourceId;
        mItemTextViewId = textViewId;
        mItemRadioId = radioButtonId;
        return this;
    }
    
    /**
     * The caller's adapter wins over any items given; with no listener set, row taps are not
     * reported.
     */
    public CustomBtmDialog setItems(ListAdapter adapter) {
    	mSingleChoiceAdapter = adapter;
        return this;
    }
    
    /**
     * Taps go through the ListView's item click listener and never dismiss the dialog, whatever
     * the list mode.
     */
    public CustomBtmDialog setItems(ListAdapter adapter, OnDialogButtonClick listener) {
    	mSingleChoiceAdapter = adapter;
        mItemListener = listener;
        return this;
    }
    
    /**
     * Must run after all setters, because later setter calls only change fields. The order of
     * steps matters: setupButtonPanel precedes setupContentPanel, which reads mButtonPanel's
     * visibility; setupContentPanel finds mContentPanel before setupCustomView fills it;
     * setupTitlePanel finds mHeaderPanel before setupHeaderView uses it.
     */
    protected CustomBtmDialog createImpl() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The decor view is passed only for layout params, since attach is false; the cast
        // requires the layout root to be a BtmDialogViewContainer.
        BtmDialogViewContainer dialogView = (BtmDialogViewContainer) inflater.inflate(R.layout.btm_dialog, (ViewGroup)getWindow().getDecorView(), false);
        // Uses the platform's long animation time when window animations are enabled, otherwise
        // 100.
        long enterAnimationDuration = AppUtil.isWindowAnimationEnabled(getContext()) ? getContext().getResources().getInteger(
                android.R.integer.config_longAnimTime) : 100;
        dialogView.setEnterAnimationDuration(enterAnimationDuration);
        setupButtonPanel(dialogView);
        setupContentPanel(dialogView);
        setupListView(dialogView);
        setupCustomView(dialogView);
        setupTitlePanel(dialogView);
        setupHeaderView(dialogView);
        // Calls the base method directly, because this class's setContentView overrides only store
        // a custom view.
        super.setContentView(dialogView);
        setupWindowParams();
        return this;
    }

    private void setupWindowParams() {
    	setAnimStyle(mTheme);
        WindowManager wManager = getWindow().getWindowManager();
        // For example, a display 1080 pixels wide gives a width of 864; the height wraps the
        // content.
        int width = (int) (wManager .getDefaultDisplay().getWidth() * 0.8);
        setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupTitlePanel(View dialogView) {
        mHeaderPanel = (LinearLayout) dialogView
                .findViewById(R.id.header_panel);
    	mTitlePanel = (LinearLayout)dialogView.findViewById(R.id.title_panel);
        mIconImageView = (ImageView)dialogView.findViewById(R.id.icon);
        mTitleTextView = (TextView)dialogView.findViewById(R.id.title);
        // 初始化Icon
        if (mIcon != null) {
            mIconImageView.setImageDrawable(mIcon);
        } else {
            mIconImageView.setVisibility(View.GONE);
        }
        // 初始化Title
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setText(mTitleText);
        } else {
        	// An empty or null title hides the whole title panel.
        	mTitlePanel.setVisibility(View.GONE);
        }
    }
    
    /**
     * Updates the shown title after createImpl; empty input is ignored, and a title panel hidden
     * at creation stays hidden.
     */
    public void setTitleText(String str){
        if (!TextUtils.isEmpty(str)) {
           mTitleText=str;
           mTitleTextView.setText(mTitleText);
        } 
    }
    private void setupContentPanel(View v) {
    	mContentPanel = (LinearLayout)v.findViewById(R.id.content_panel);
        mMessageTextView = (TextView)v.findViewById(R.id.message);
        mMessagePanel = (ScrollView)v.findViewById(R.id.message_panel);
        // 初始化消息框
        if (!TextUtils.isEmpty(mMessageText)) {
            mMessageTextView.setText(mMessageText);
        } else {
            mMessagePanel.setVisibility(View.GONE);
        }
        // 初始化Check Box
        mCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
        if (!TextUtils.isEmpty(mCheckText)) {
            mCheckBox.setText(mCheckText);
            // The listener is attached only when the check box is shown.
            mCheckBox.setOnCheckedChangeListener(mCheckListener);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        //Pin the content panel to the bottom if the button panel is hidden.
        int visible = mButtonPanel.getVisibility();
        if (visible == View.GONE) {
        	// The cast requires the content panel's parent to be a RelativeLayout; otherwise this
        	// throws a ClassCastException.
        	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentPanel.getLayoutParams();
        	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    private void setupListView(View v) {
        mListView = (ListView) v.findViewById(R.id.lv);
        IOnClickItemListener listener = null;
        if (mItemListener != null) {
        	// Plain lists always dismiss after a tap; single-choice lists dismiss only when
        	// mDismissOnClick is set. The item listener runs before the dismissal.
        	listener = new IOnClickItemListener() {
                @Override
                public void onClickItem(View view, int position) {
                	mItemListener.onClick(CustomBtmDialog.this, view, position);
                	if (!mIsSingleChoice || mDismissOnClick) {
                		dismiss();
                    }
                }
            };
        }
        // A null or empty item array builds no adapter here.
        if (mItems != null && mItems.length > 0) {
        	if (!mIsSingleChoice) {
        		if (mItemResourceId >= 0 && mItemTextViewId >= 0) {
        			ItemAdapter<?> adapter = new ItemAdapter<CharSequence>(getContext(), mItems, mItemResourceId, mItemTextViewId, listener);
            		if (mItemRadioId > 0) {
            			adapter.mRadioButtonResourceId = mItemRadioId;
            		}
            		mAdapter = adapter;
        		} else {
        			mAdapter = new ItemAdapter<CharSequence>(getContext(), mItems, listener);
        		}
            } else if (mSingleChoiceAdapter == null) {
            	// Single-choice rows start from the default row ids, and each custom id above 0
            	// replaces its default.
            	ItemAdapter<?> adapter = new ItemAdapter<CharSequence>(getContext(), mItems, mCheckedItemIndex, true, listener);
                if (mItemResourceId > 0) {
                	adapter.mLayoutResourceId = mItemResourceId;
                }
                if (mItemTextViewId > 0) {
                	adapter.mTextViewResourceId = mItemTextViewId;
                }
                if (mItemRadioId > 0) {
                	adapter.mRadioButtonResourceId = mItemRadioId;
                }
            	mAdapter = adapter;
            } 
        }
        // A caller's adapter replaces whatever was built above.
        if (mSingleChoiceAdapter != null) {
        	mAdapter = mSingleChoiceAdapter;
        	if(mItemListener != null) {
	        	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		              @Override
		              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	  mItemListener.onClick(CustomBtmDialog.this, view, position);
		              }
		          }); 
        	}
        }
        mListView.setAdapter(mAdapter);
        // With no items and no caller adapter, the list is hidden.
        if (mAdapter == null) {
            mListView.setVisibility(View.GONE);
        }
    }

    private void setupButtonPanel(View v) {
    	mPositiveButton = (Button) v.findViewById(R.id.btn_positive);
        mNegativeButton = (Button) v.findViewById(R.id.btn_negative);
        mNeutralButton = (Button) v.findViewById(R.id.btn_neutral);
        mDividerLeftView = v.findViewById(R.id.view_divider_left);
        mDividerRightView = v.findViewById(R.id.view_divider_right);
        mButtonPanel = (LinearLayout) v.findViewById(R.id.button_panel);
        
        boolean hasPositive = false;
        boolean hasNegative = false;
        boolean hasNeutral = false;
        // 初始化确定按钮
        if (!TextUtils.isEmpty(mPositiveText)) {
        	hasPositive = true;
            mPositiveButton.setText(mPositiveText);
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener != null) {
                        // which is the DialogInterface constant for this button, the same for the
                        // other two buttons.
                        mPositiveButtonListener.onClick(CustomBtmDialog.this, v, DialogInterface.BUTTON_POSITIVE);
                    }
                    // The listener runs first, so it can call setDismissOnBtnClick(false) to keep
                    // the dialog open for this click only; the flag is then reset.
                    if (mDismissOnBtnClick) {
                        dismiss();
                    } else {
                    	mDismissOnBtnClick = true;
                    }
                }
            });
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }
        // 初始化取消按钮
        if (!TextUtils.isEmpty(mNegativeText)) {
        	hasNegative = true;
            mNegativeButton.setText(mNegativeText);
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(CustomBtmDialog.this, v, DialogInterface.BUTTON_NEGATIVE);
                    }
                    if (mDismissOnBtnClick) {
                        dismiss();
                    } else {
                    	mDismissOnBtnClick = true;
                    }
                }
            });
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }
        // 初始化中间按钮
        if (!TextUtils.isEmpty(mNeutralText)) {
        	hasNeutral = true;
        	mNeutralButton.setText(mNeutralText);
        	mNeutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNeutralButtonListener != null) {
                        mNeutralButtonListener.onClick(CustomBtmDialog.this, v, DialogInterface.BUTTON_NEUTRAL);
                    }
                    if (mDismissOnBtnClick) {
                        dismiss();
                    } else {
                    	mDismissOnBtnClick = true;
                    }
                }
            });
        } else {
        	mNeutralButton.setVisibility(View.GONE);
        }
        // 根据可见按钮调整分隔线
        if (!hasNegative) {
        	// Net effect: the left divider shows only when the negative button and at least one
        	// other button are shown, and the right divider only when both positive and neutral
        	// are shown. For example, negative plus positive keeps just the left divider.
        	mDividerLeftView.setVisibility(View.GONE);
        	if (!hasNeutral || !hasPositive) {
        		mDividerRightView.setVisibility(View.GONE);
        	}
        } else {
        	if (hasNeutral != hasPositive) {
        		if (!hasNeutral || !hasPositive) {
        			mDividerRightView.setVisibility(View.GONE);
        		}
        	}
        	if (!hasNeutral && !hasPositive) {
	    		mDividerRightView.setVisibility(View.GONE);
        		mDividerLeftView.setVisibility(View.GONE);
	    	}
        }
        // 按钮面板无按钮
        if (!hasPositive && !hasNegative && !hasNeutral) {	
        	mButtonPanel.setVisibility(View.GONE);
        }
        
    }
    
    private void setupHeaderView(View v) {
    	if (mHeaderView != null) {
	    	// Replaces any earlier header content; the header view's own layout params are kept if
	    	// it has them.
	    	mHeaderPanel.removeAllViews();
	    	mHeaderPanel.setVisibility(View.VISIBLE);
	    	ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
    		mHeaderPanel.addView(mHeaderView, lp);
    	}
    }
    
    private void setupCustomView(View v) {
    	if (mCustomView != null) {
    		// Removes whatever the content panel held before adding the custom view.
    		mContentPanel.setVisibility(View.VISIBLE);
    		mContentPanel.removeAllViews();
    		mContentPanel.addView(mCustomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	}
    }


    /**
     * Returns null when the context is null or the lookup throws; the error is only logged, so a
     * bad id leads to the part it was meant to fill being hidden.
     */
    private CharSequence getText(Context context, int resId) {
    	CharSequence text = null;
    	if (context != null) {
	    	try {
	    		text = context.getText(resId);
	    	} catch (Exception e) {
	    		Log.e("test", "getText exception: " + e.getMessage());
	    	}
    	}
    	return text;
    }
    
    private CharSequence[] getTextArray(Context context, int resId) {
    	CharSequence[] text = null;
    	if (context != null) {
	    	try {
	    		text = context.getResources().getTextArray(resId);
	    	} catch (Exception e) {
	    		Log.e("test", "getTextArray exception: " + e.getMessage());
	    	}
    	}
    	return text;
    }
    
    /**
     * Public, and like the text helpers it returns null on a null context or failed lookup.
     */
    public Drawable getDrawable(Context context, int resId) {
    	Drawable drawable = null;
    	if (context != null) {
	    	try {
	    		drawable = context.getResources().getDrawable(resId);
	    	} catch (Exception e) {
	    		Log.e("test", "getDrawable exception: " + e.getMessage());
	    	}
    	}
    	return drawable;
    }
    
	/**
	 * Adapter over an array of items, each shown through toString in the row's text view. Instead
	 * of a ListView item click listener, it attaches one click listener to the row's text view,
	 * its radio view and any view with id root, and reads the position back from the clicked
	 * view's tag.
	 */
	private static class ItemAdapter<T> extends BaseAdapter {
    	
    	private static final int DEFAULT_RESOURCE_ID = R.layout.dialog_list_item;
    	private static final int DEFAULT_TEXTVIEW_ID = R.id.text1;
    	private static final int DEFAULT_RADIO_BUTTON_ID = R.id.radio_button;
    	
    	private Context mContext;
        private T[] mItems;
        private boolean mIsSingleChoice;
        /**
         * -1 means no row checked; every tap updates it, even in plain lists where the radio view
         * is hidden.
         */
        private int mCheckedItem = -1;
        private int mLayoutResourceId = DEFAULT_RESOURCE_ID;
        private int mTextViewResourceId = DEFAULT_TEXTVIEW_ID;
        private int mRadioButtonResourceId = DEFAULT_RADIO_BUTTON_ID;
        private IOnClickItemListener mListener;

        public ItemAdapter(Context context, T[] objects, int resource, int textViewResourceId, IOnClickItemListener listener) {
            mContext = context;
            mLayoutResourceId = resource;
            mTextViewResourceId = textViewResourceId;
            mItems = objects;
            mIsSingleChoice = false;
            mListener = listener;
        }
        
        /**
         * Keeps the default row ids; setupListView overrides them afterwards through direct field
         * access.
         */
        public ItemAdapter(Context context, T[] objects, int checkedItem, boolean isSingleChoice, IOnClickItemListener listener) {
            mContext = context;
            mItems = objects;
            mCheckedItem = checkedItem;
            mIsSingleChoice = isSingleChoice;
            mListener = listener;
        }
        
        public ItemAdapter(Context context, T[] objects, IOnClickItemListener listener) {
            this(context, objects, DEFAULT_RESOURCE_ID, DEFAULT_TEXTVIEW_ID, listener);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Recycled rows keep their old tags and listeners, so both are set again below for the
        	// current position.
        	if (convertView == null) {
        		convertView = LayoutInflater.from(mContext).inflate(mLayoutResourceId, parent, false);
            }
        	// The row layout must contain a TextView with this id; otherwise this throws.
        	TextView textView = (TextView) convertView.findViewById(mTextViewResourceId);
        	textView.setText(mItems[position].toString());
    	
        	View view = convertView.findViewById(mRadioButtonResourceId);
        	if (view != null) {
        		if (!mIsSingleChoice) {
        			view.setVisibility(View.GONE);
        		} else {
        			view.setVisibility(View.VISIBLE);
        			if (view instanceof RadioButton) {
        				// Other rows are unchecked explicitly because a recycled row may still
        				// show an old check.
        				if (mCheckedItem == position) {
	                		((RadioButton)view).setChecked(true);
	                	} else {
	                		((RadioButton)view).setChecked(false);
	                	}
        			}
        		}
        		view.setTag(position);
        		// mItemListener is a field initialized before any constructor body runs, so it is
        		// already set when rows are bound.
        		view.setOnClickListener(mItemListener);
        	}
        	view = convertView.findViewById(R.id.root);
        	if (view != null) {
        		view.setTag(position);
        		view.setOnClickListener(mItemListener);
        	}
        	textView.setTag(position);
    		textView.setOnClickListener(mItemListener);
            return convertView;
        }
        
    	@Override
    	public int getCount() {
    		// A null array counts as zero rows.
    		return mItems == null ? 0 : mItems.length;
    	}

    	@Override
    	public Object getItem(int position) {
    		return mItems == null ? null : mItems[position];
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	/**
    	 * The tag must be the Integer position set in getView. notifyDataSetChanged redraws the
    	 * rows so the check moves to the tapped row, and then the dialog's listener is told.
    	 */
    	private View.OnClickListener mItemListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	int position = (Integer) v.getTag();
            	mCheckedItem = position;
            	notifyDataSetChanged();
            	if (mListener != null) {
            		mListener.onClickItem(v, position);
                }
            }
        };
    }
    
    /**
     * which is a DialogInterface button constant for button clicks, or the row position for list
     * taps.
     */
    public interface OnDialogButtonClick {
         void onClick(DialogInterface dialog, View v, int which);
    }
    
    /**
     * Bridge from ItemAdapter's row clicks to the dialog; view is the tapped child view, not
     * necessarily the whole row.
     */
    public interface IOnClickItemListener {
    	void onClickItem(View view, int position);
    }
    
    /**
     * Null until createImpl has run.
     */
    public ListView getListView() {
    	return mListView;
    }
    
    /**
     * Affects the three buttons only; their click handlers reset it to true after one click.
     */
    public void setDismissOnBtnClick(boolean dismiss) {
    	mDismissOnBtnClick = dismiss;
    }
}
