/*
 * Shows a drop-down list of QuickGroupInfo entries under an anchor view and reports the user's
 * choice through IPopupDataCallBack. The constructor builds the whole popup at once, so the list
 * and callback must be ready before construction. Picking a row dismisses the popup, which fires
 * callBackDismiss through onDismiss, and then passes the chosen entry to callBackValue. A touch on
 * the content view or a Back key-down dismisses the popup and clears mPopupWindow. After that,
 * showPopupWindowAt does nothing and isOpen returns false, because the popup is never rebuilt.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvenia.android.model.bean.QuickGroupInfo;
import com.melvenia.android.view.adapter.DetailDirectoryPopupWindowAdapter;
import com.melvenia.app.iface.IPopupDataCallBack;
import com.brinevik.android.R;

import java.util.ArrayList;

public class DetailDirectoryGroupPopupWindow implements PopupWindow.OnDismissListener {
    Context mContext;
    ArrayList<QuickGroupInfo> mDataList;
    PopupWindow mPopupWindow;
    IPopupDataCallBack callBack;

    public DetailDirectoryGroupPopupWindow(Context context, ArrayList<QuickGroupInfo> mDataList, IPopupDataCallBack callBack) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.callBack = callBack;
        initPoputWindow();
    }

    private void initPoputWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater.inflate(R.layout.detail_directory_popup_layout, null);
        ListView listView = (ListView) popupWindowView.findViewById(R.id.groupListView);
        listView.setAdapter(new DetailDirectoryPopupWindowAdapter(mContext, mDataList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePopupWindow();
                // The position indexes mDataList directly, since the adapter was given this same
                // list.
                QuickGroupInfo info = mDataList.get(position);
                callBack.callBackValue(info);
            }
        });
        mPopupWindow = new PopupWindow(popupWindowView);
        // Outside touches plus focusability let the popup close when the user taps elsewhere.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                // Returning false leaves the touch unconsumed, so other handlers can still process
                // it.
                return false;
            }
        });

        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (null != mPopupWindow) {
                            mPopupWindow.dismiss();
                            mPopupWindow = null;
                        }
                    }
                }
                // Returning true consumes every key event, not just Back.
                return true;
            }
        });
        mPopupWindow.setOnDismissListener(this);

    }

    public void showPopupWindowAt(View view) {
        if (mPopupWindow != null && view != null) {
            // The popup width matches the anchor, so a 480px-wide anchor gives a 480px-wide list
            // that drops just below it.
            mPopupWindow.setWidth(view.getWidth());
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(view);
        }
    }
    
    /**
     * Unlike the touch and key handlers, this keeps mPopupWindow, so the same popup can be shown
     * again.
     */
    public void hidePopupWindow() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isOpen() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        callBack.callBackDismiss();
    }
}
