/*
 * Connects the views of MangouInfoActivity's inflated layout to its fields and click handling, in
 * the form ButterKnife uses for a class with @Bind and @OnClick members. bind looks up each id in
 * source through the Finder, casts the view to the field's declared type and stores it on target.
 * For ten of the ids it also installs a listener that forwards the click to target.onClick. unbind
 * sets the same 32 fields back to null, so the field names here and in the activity must stay in
 * step.
 */
package com.android.zkyc.mss.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.zkyc.mss.widget.SlidingTabLayout;
import com.daltedor.androidprivate.widget.BannerPagerView;
import com.minolio.mss.R;

/**
 * 自动生成的
 */

public class MangouInfoActivity$$ViewBinder<T extends MangouInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs during ButterKnife.bind(this) in the activity's onCreate. findRequiredView throws if an
     * id is absent from the layout, and castView throws if the view is not of the field's type. A
     * layout change that drops or retypes any of these ids therefore fails here at startup rather
     * than as a later null field. The quoted description strings are used only to word those
     * errors.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each field is assigned from it before the next
        // findRequiredView overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.activity_mangou_info_vp_home_banner, "field 'mVpHomeBanner'");
        // castView's generic return is inferred from the field type, here the BannerPagerView the
        // activity declares, so no explicit cast is written.
        target.mVpHomeBanner = finder.castView(view, R.id.activity_mangou_info_vp_home_banner, "field 'mVpHomeBanner'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_home_linear_indicator, "field 'mHomeLinearIndicator'");
        target.mHomeLinearIndicator = finder.castView(view, R.id.activity_mangou_info_home_linear_indicator, "field 'mHomeLinearIndicator'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_rl_text, "field 'mTvRlText'");
        target.mTvRlText = finder.castView(view, R.id.activity_mangou_info_tv_rl_text, "field 'mTvRlText'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.activity_mangou_info_tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_price, "field 'mTvPrice'");
        target.mTvPrice = finder.castView(view, R.id.activity_mangou_info_tv_price, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_original_price, "field 'mTvOriginalPrice'");
        target.mTvOriginalPrice = finder.castView(view, R.id.activity_mangou_info_tv_original_price, "field 'mTvOriginalPrice'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_hits, "field 'mTvHits'");
        target.mTvHits = finder.castView(view, R.id.activity_mangou_info_tv_hits, "field 'mTvHits'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_express_price, "field 'mTvExpressPrice'");
        target.mTvExpressPrice = finder.castView(view, R.id.activity_mangou_info_tv_express_price, "field 'mTvExpressPrice'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_option, "field 'mTvOption'");
        target.mTvOption = finder.castView(view, R.id.activity_mangou_info_tv_option, "field 'mTvOption'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_ll_option, "field 'mBoxLlOption'");
        target.mBoxLlOption = finder.castView(view, R.id.activity_mangou_info_box_ll_option, "field 'mBoxLlOption'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_rl_detail, "field 'mBoxRlDetail'");
        target.mBoxRlDetail = finder.castView(view, R.id.activity_mangou_info_box_rl_detail, "field 'mBoxRlDetail'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_wv_detail, "field 'mWvDetail'");
        target.mWvDetail = finder.castView(view, R.id.activity_mangou_info_wv_detail, "field 'mWvDetail'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.activity_mangou_info_box_content, "field 'mContent'");
        // The description names both the field and the method because this view is stored on
        // target and also receives a click listener below.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_loading_img, "field 'mTvLoadingImg' and method 'onClick'");
        target.mTvLoadingImg = finder.castView(view, R.id.activity_mangou_info_tv_loading_img, "field 'mTvLoadingImg'");
        // DebouncingOnClickListener is ButterKnife's base listener that drops a click arriving
        // while an earlier click is still being debounced, and otherwise calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this method calls the same target.onClick, which tells the
                // views apart by their id.
                target.onClick(p0);
            }
        });

        // The loading image, loading text and their container are looked up separately so the
        // activity can swap the image and text on failure while hiding the container on success.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_tv_loading_text, "field 'mTvLoadingText'");
        target.mTvLoadingText = finder.castView(view, R.id.activity_mangou_info_tv_loading_text, "field 'mTvLoadingText'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_box_loading, "field 'mBtnBoxLoading'");
        target.mBtnBoxLoading = finder.castView(view, R.id.activity_mangou_info_btn_box_loading, "field 'mBtnBoxLoading'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_collection_icon, "field 'mBtnCollectionIcon'");
        target.mBtnCollectionIcon = finder.castView(view, R.id.activity_mangou_info_btn_collection_icon, "field 'mBtnCollectionIcon'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_collection_text, "field 'mBtnCollectionText'");
        target.mBtnCollectionText = finder.castView(view, R.id.activity_mangou_info_btn_collection_text, "field 'mBtnCollectionText'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_scroll_view, "field 'mBoxScrollView'");
        target.mBoxScrollView = finder.castView(view, R.id.activity_mangou_info_box_scroll_view, "field 'mBoxScrollView'");
        // Stored as mBoxComment, the sliding panel the activity shows and hides with its translate
        // animations.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_conmment, "field 'mBoxComment'");
        target.mBoxComment = finder.castView(view, R.id.activity_mangou_info_box_conmment, "field 'mBoxComment'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tab, "field 'mCommentTab'");
        target.mCommentTab = finder.castView(view, R.id.activity_mangou_info_comment_tab, "field 'mCommentTab'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_viewpager, "field 'mCommentViewpager'");
        target.mCommentViewpager = finder.castView(view, R.id.activity_mangou_info_comment_viewpager, "field 'mCommentViewpager'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_shop_car_message_number, "field 'mShopcarMessageNumber'");
        target.mShopcarMessageNumber = finder.castView(view, R.id.activity_mangou_info_box_shop_car_message_number, "field 'mShopcarMessageNumber'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_shop_car_message, "field 'mBoxShopCarMessage'");
        target.mBoxShopCarMessage = finder.castView(view, R.id.activity_mangou_info_box_shop_car_message, "field 'mBoxShopCarMessage'");

        // This group holds the single comment preview that the activity fills from the first
        // comment of the query result.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tv_all_comment, "field 'mAllCommentCount'");
        target.mAllCommentCount = finder.castView(view, R.id.activity_mangou_info_comment_tv_all_comment, "field 'mAllCommentCount'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_img_icon, "field 'mCommentImgIcon'");
        target.mCommentImgIcon = finder.castView(view, R.id.activity_mangou_info_comment_img_icon, "field 'mCommentImgIcon'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tv_name, "field 'mCommentTvName'");
        target.mCommentTvName = finder.castView(view, R.id.activity_mangou_info_comment_tv_name, "field 'mCommentTvName'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tv_content, "field 'mCommentTvContent'");
        target.mCommentTvContent = finder.castView(view, R.id.activity_mangou_info_comment_tv_content, "field 'mCommentTvContent'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tv_tiem, "field 'mCommentTvTiem'");
        target.mCommentTvTiem = finder.castView(view, R.id.activity_mangou_info_comment_tv_tiem, "field 'mCommentTvTiem'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tv_classify, "field 'mCommentTvClassify'");
        target.mCommentTvClassify = finder.castView(view, R.id.activity_mangou_info_comment_tv_classify, "field 'mCommentTvClassify'");
        view = finder.findRequiredView(source, R.id.activity_mangou_info_comment_tv_model, "field 'mCommentTvModel'");
        target.mCommentTvModel = finder.castView(view, R.id.activity_mangou_info_comment_tv_model, "field 'mCommentTvModel'");

        // This row is both a field, so its visibility can be switched, and a click target that
        // opens the comment panel.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_comment, "field 'mBoxCommentLayout' and method 'onClick'");
        target.mBoxCommentLayout = finder.castView(view, R.id.activity_mangou_info_btn_comment,"field 'mBoxCommentLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Ids bound only for clicking have no field on target, so their description mentions only
        // the method.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The "more" row opens the spec and quantity selection dialog through onClick.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_rl_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_call, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_collection, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Add-to-cart and buy share the same handler; onClick branches on their ids.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_add_to_shop_car, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_mangou_info_btn_buy, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cart box gets its own listener, separate from the badge fields bound above.
        view = finder.findRequiredView(source, R.id.activity_mangou_info_box_shop_car, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field that bind assigned, so the activity no longer references the views. The
     * click listeners set in bind are left on the views.
     */
    @Override
    public void unbind(T target) {
        target.mVpHomeBanner = null;
        target.mHomeLinearIndicator = null;
        target.mTvRlText = null;
        target.mTvTitle = null;
        target.mTvPrice = null;
        target.mTvOriginalPrice = null;
        target.mTvHits = null;
        target.mTvExpressPrice = null;
        target.mTvOption = null;
        target.mBoxLlOption = null;
        target.mBoxRlDetail = null;
        target.mWvDetail = null;
        target.mContent = null;
        target.mTvLoadingImg = null;
        target.mTvLoadingText = null;
        target.mBtnBoxLoading = null;
        target.mBtnCollectionIcon = null;
        target.mBtnCollectionText = null;
        target.mBoxScrollView = null;
        target.mBoxComment = null;

        // The comment tab strip and its pager are cleared together, since the activity only uses
        // them as a pair.
        target.mCommentTab = null;
        target.mCommentViewpager = null;
        target.mShopcarMessageNumber = null;
        target.mBoxShopCarMessage = null;

        // These preview fields are only written once a comment result with at least one entry has
        // arrived.
        target.mAllCommentCount = null;
        target.mCommentImgIcon = null;
        target.mCommentTvName = null;
        target.mCommentTvContent = null;
        target.mCommentTvTiem = null;
        target.mCommentTvClassify = null;
        target.mCommentTvModel = null;
        target.mBoxCommentLayout = null;

    }
}
