/*
 * Shows a full-screen guide overlay in a PopupWindow for one guide category, only while
 * Utils.isFirstLogin reports that category as first-time. showGuideWindowIfNeed is the entry
 * point: it builds the window and shows it over the activity's decor view. Back, the buttons, or
 * (for the comic-player categories) a tap on the frame dismiss it. The dismiss listener clears the
 * static sShowing/sShowingActivity pair and stores the current package version name under the
 * category's key. While that pair points at the same activity, a second guide is refused.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melvenia.common.enums.GuideCategoryEnum;
import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 功能：顶部与底部提示框
 */
public class MainTopWindow {
    /** Context */
    private Context mContext;
    /** Activity */
    private Activity mActivity;
    /** 内容容器窗体 */
    private PopupWindow popupWindow;

    FrameLayout frameLayout;
    LinearLayout llmainTop;//两个按钮情况
    Button btnKnow;
    Button btnknowCenter;//一个按钮情况
    CustomerImageView imageView;

    private Button btnNext;

    private GuideCategoryEnum mGuideCategoryEnum;
    /**
     * Set only after a guide is actually shown, and cleared by the dismiss listener.
     */
    public static boolean sShowing;
    /** The activity of the guide that set sShowing; weak so a destroyed activity is not kept. */
    private static WeakReference<Activity> sShowingActivity;

    /**
     * 构造函数
     * @param activity 当前Activity
     * @param categoryEnum 引导类型
     */
    public MainTopWindow(Activity activity, GuideCategoryEnum categoryEnum) {
        // Builds the whole window now, but nothing appears until showPopupWindow runs.
        mActivity = activity;
        mContext = activity;
        mGuideCategoryEnum = categoryEnum;
        initView();
    }

    /**
     * 初始化窗体布局
     */
    private void initView() {
        LayoutInflater lay = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//top
        View ppWindowView = lay.inflate(R.layout.main_top, null);

        // Fills the parent in both dimensions, so the overlay covers the screen.
        int width = ViewGroup.LayoutParams.FILL_PARENT;
        int height = ViewGroup.LayoutParams.FILL_PARENT;
        imageView = (CustomerImageView) ppWindowView.findViewById(R.id.ivHistoryImage);

        popupWindow = new PopupWindow(ppWindowView, width, height);

        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(null);

        // Focusable in touch mode so that the key listener receives the back key. It returns true
        // for every key, so no key reaches the activity while the guide is up.
        ppWindowView.setFocusableInTouchMode(true);
        ppWindowView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //返回键关闭窗体
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
                    // The repeat-count check in the condition means only the first back press
                    // dismisses. Held-key repeats are consumed and ignored.
                    hidePopWindow();
                }
                //这里由于窗体为当前画面，所以返回true，事件将不再向底层冒泡
                return true;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                // Runs on every dismissal path. The version is written only while the category
                // still counts as first-time, so the write happens once.
                sShowing = false;
                sShowingActivity = null;
                if (Utils.isFirstLogin(mGuideCategoryEnum.toString())) {
                    SharedPreferencesHelp.setCheckVersion(mGuideCategoryEnum.toString(), AppUtil.getPkgVersionName(mContext.getPackageName()));
                }
            }
        });

        frameLayout = (FrameLayout) ppWindowView.findViewById(R.id.layout_top);
        btnknowCenter =  (Button) ppWindowView.findViewById(R.id.btn_main_top_center);
        // listener is a field initializer, which Java runs before the constructor body, so it is
        // already set when initView uses it.
        btnknowCenter.setOnClickListener(listener);
        llmainTop = (LinearLayout) ppWindowView.findViewById(R.id.llmain_top);
        btnKnow = (Button) ppWindowView.findViewById(R.id.btn_main_top);
        btnKnow.setOnClickListener(listener);
        btnNext = (Button) ppWindowView.findViewById(R.id.btn_next);

        // Comic-player categories, portrait or landscape, dismiss on a tap anywhere and hide both
        // button groups. HOT_SPORT shows the two-button row and hides the centre button. Every
        // other category hides the row and shows btnKnow.
        if (mGuideCategoryEnum.toInt() == GuideCategoryEnum.COMIC_PLAYER.toInt() || mGuideCategoryEnum.toInt() == GuideCategoryEnum.COMIC_PLAYER_LAND.toInt()) {

            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidePopWindow();
                }
            });
            llmainTop.setVisibility(View.GONE);
            btnknowCenter.setVisibility(View.GONE);
        } else if (mGuideCategoryEnum.toInt() == GuideCategoryEnum.HOT_SPORT.toInt()) {
            llmainTop.setVisibility(View.VISIBLE);
            btnknowCenter.setVisibility(View.GONE);
        } else {
            llmainTop.setVisibility(View.GONE);
            btnKnow.setVisibility(View.VISIBLE);
        }

        // The next button simply dismisses, which triggers the dismiss listener.
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /** 窗体统一监听事件 */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (popupWindow != null) {
                // 取消弹窗
                popupWindow.dismiss();
            }
        }
    };


    /**
     * Picks the guide image for three categories and stretches it to fill the view.
     */
    private void setViewBackGround(CustomerImageView view) {
        if (view != null) {
            int bgResId = 0;

            switch (mGuideCategoryEnum) {
                case OPUS_DETAIL:
                    bgResId = R.mipmap.guide_opus_detail;
                    break;

                case COMIC_PLAYER:
                    bgResId = R.mipmap.comic_guide;
                    break;
                case COMIC_PLAYER_LAND:
                    bgResId = R.mipmap.comic_guide_land;
                    break;

            }
            view.setImageResource(bgResId);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }


    /**
     * 显示弹出窗体
     * @param vParent 父容器控件
     */
    private void showPopupWindow(View vParent) {
        System.gc();
        if (imageView != null) setViewBackGround(imageView);
        // Shown only on a live activity with a parent view. The static showing state is recorded
        // only after showAtLocation.
        if (mActivity != null && !mActivity.isFinishing() && popupWindow != null && vParent != null) {
            popupWindow.showAtLocation(vParent, Gravity.FILL, 0, 0);
            sShowing = true;
            sShowingActivity = new WeakReference<Activity>(mActivity);
            // Focus is enabled after showing and applied by update(), which lets the back key
            // reach the window's key listener.
            popupWindow.setFocusable(true);
            popupWindow.update();
        }
    }

    /** 隐藏弹出窗体 */
    public void hidePopWindow() {
        if (popupWindow != null) {
            // Focus is dropped before dismissing. dismiss then runs the dismiss listener, which
            // resets the static state.
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        }
    }

    public static void showGuideWindowIfNeed(Activity activity, GuideCategoryEnum type) {
        //全局只显示一条提示信息
        // A guide left on a destroyed or recreated activity never gets its dismiss listener, so
        // only a guide still on this same activity blocks.
        if (sShowing && sShowingActivity != null && sShowingActivity.get() == activity) {
            return;
        }

        // A new window is built on each call that passes both checks, and nothing is kept of it
        // beyond the static showing state.
        if (Utils.isFirstLogin(type.toString())) {
            MainTopWindow window = new MainTopWindow(activity, type);
            window.showPopupWindow(activity.getWindow().getDecorView());
        }
    }

}
