/*
 * Pull-to-refresh and pull-up-to-load container built as a small state machine. dispatchTouchEvent
 * turns finger movement into pullDownY or pullUpY, with more drag the further it is pulled. It
 * moves to release states past the header or footer height and, on release, starts refreshing or
 * loading and calls the listener. onLayout shifts the header, content and footer by pullDownY
 * minus pullUpY. backTask and showHeadTask animate those distances in 10ms frames, and
 * refreshFinish or loadmoreFinish show a result for a second before backTask pulls everything
 * back.
 */
package com.daltedor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedor.androidprivate.lib.R;
import com.daltedor.pulltorefresh.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载布局。
 * 布局文件里只放一个子控件：可拉动的控件（PullableListView、PullableGridView 等）。
 * 加载时本控件自己在前面加入头部 refresh_head，在后面加入尾部 load_more，
 * 所以子控件依次为：头部、可拉动控件、尾部。
 * 结束时 refreshFinish / loadmoreFinish 的参数：0 成功，1 失败，2 已是最新 / 没有更多了。
 */
public class PullToRefreshLayout extends RelativeLayout {

    // 状态
    private static final int INIT = 0;
    /**
     * Usual path: INIT, then RELEASE_TO_REFRESH or RELEASE_TO_LOAD while dragging, then REFRESHING
     * or LOADING after release, then DONE while the result shows, then back to INIT.
     */
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    // 结果
    private static final int SUCCEED = 0;
    /**
     * Result codes other than these two take the default branch and show the "latest" or "no more"
     * text.
     */
    private static final int FAIL = 1;

    /** 结果显示多久后收回（毫秒） */
    private static final int RESULT_SHOW_TIME = 1000;
    /** 收回动画每帧间隔（毫秒） */
    private static final int FRAME_TIME = 10;

    private int state = INIT;
    private OnPullListener mListener;

    /** 头部露出的高度 */
    private float pullDownY = 0;
    /** 尾部露出的高度 */
    private float pullUpY = 0;
    /** 下拉超过这个距离松手即刷新（头部高度） */
    private float refreshDist = 0;
    /** 上拉超过这个距离松手即加载（尾部高度） */
    private float loadmoreDist = 0;

    /**
     * Y of the previous event; each move is measured against it.
     */
    private float lastY;
    /** 多点触控时忽略下一次 move */
    private boolean skipNextMove;
    /** 这次手势是否还能下拉、上拉 */
    private boolean canPullDown = true;
    /**
     * Both reset to true on every down, so the direction blocked in one gesture is free again in
     * the next.
     */
    private boolean canPullUp = true;
    private boolean pullDownEnable = true;
    /**
     * Checked only when a pull starts from zero; a header or footer already showing can still be
     * moved.
     */
    private boolean pullUpEnable = true;
    /**
     * While the finger is down, backTask and showHeadTask return without moving anything.
     */
    private boolean isTouch = false;

    private View refreshView;
    private View pullView;
    private View refreshingView;
    private ImageView refreshStateImageView;
    private TextView refreshStateTextView;

    private View loadmoreView;
    private View pullUpView;
    private View loadingView;
    private ImageView loadStateImageView;
    private TextView loadStateTextView;

    /**
     * First child from the XML; pulling happens only if it implements Pullable and reports it is
     * at an edge.
     */
    private View pullableView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private Animation refreshingAnimation;

    /** 把头部、尾部收回到应停的位置 */
    private final Runnable backTask = new Runnable() {
        @Override
        public void run() {
            // The finger controls the position while touching; a later up or cancel posts this
            // task again.
            if (isTouch) {
                return;
            }
            boolean moving = false;
            // Each frame moves a quarter of the remaining distance, at least 2dp. Example: density
            // 2, pulled 200 toward 0 moves 50 to 150; at 10 left it moves 4, and overshoot clamps
            // to the target.
            float step = 2 * getResources().getDisplayMetrics().density;
            if (pullDownY > 0) {
                // While refreshing, the header only retracts to its own height and stays visible.
                float target = state == REFRESHING ? refreshDist : 0;
                if (pullDownY > target) {
                    pullDownY -= Math.max((pullDownY - target) / 4, step);
                    if (pullDownY <= target) {
                        pullDownY = target;
                    } else {
                        moving = true;
                    }
                }
            }
            if (pullUpY > 0) {
                float target = state == LOADING ? loadmoreDist : 0;
                if (pullUpY > target) {
                    pullUpY -= Math.max((pullUpY - target) / 4, step);
                    if (pullUpY <= target) {
                        pullUpY = target;
                    } else {
                        moving = true;
                    }
                }
            }
            // Once both are hidden, any release or DONE state falls back to INIT so icons and
            // texts reset.
            if (pullDownY == 0 && pullUpY == 0 && state != REFRESHING && state != LOADING
                    && state != INIT) {
                changeState(INIT);
            }
            requestLayout();
            if (moving) {
                // Keeps posting itself every FRAME_TIME until both distances reach their targets.
                postDelayed(this, FRAME_TIME);
            }
        }
    };

    /** 自动刷新时把头部拉出来 */
    private final Runnable showHeadTask = new Runnable() {
        @Override
        public void run() {
            if (state != REFRESHING || isTouch) {
                return;
            }
            // refreshDist is 0 before the first layout, so the task keeps polling until layout
            // supplies the header height. Example: density 3 gives 12px a frame, so a 180px header
            // is out in 15 frames.
            if (refreshDist == 0 || pullDownY < refreshDist) {
                float step = 4 * getResources().getDisplayMetrics().density;
                pullDownY = Math.min(refreshDist, pullDownY + step);
                requestLayout();
                postDelayed(this, FRAME_TIME);
            }
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** 可拉动的控件（布局里的那个子控件） */
    public View getPullableView() {
        return pullableView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        refreshView = inflater.inflate(R.layout.refresh_head, this, false);
        loadmoreView = inflater.inflate(R.layout.load_more, this, false);
        // Read before inserting the header at index 0, which would otherwise make getChildAt(0)
        // return the header.
        pullableView = getChildAt(0);
        addView(refreshView, 0);
        addView(loadmoreView);

        pullView = refreshView.findViewById(R.id.pull_icon);
        refreshingView = refreshView.findViewById(R.id.refreshing_icon);
        refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
        refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);

        pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
        loadingView = loadmoreView.findViewById(R.id.loading_icon);
        loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
        loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);

        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.reverse_up_anim);
        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.reverse_down_anim);
        refreshingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotating_anim);
        // Runs last because changeState touches every view looked up above.
        changeState(INIT);
    }

    /** 进入刷新状态并回调 onRefresh，头部慢慢拉出 */
    public void autoRefresh() {
        // Ignored while a refresh or load is running; DONE and the release states can be
        // overridden.
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        changeState(REFRESHING);
        // Posted before the callback, so a listener that calls refreshFinish at once removes this
        // task again.
        post(showHeadTask);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * 刷新结束。
     * @param refreshResult 0 刷新成功，1 刷新失败，2 已是最新
     */
    public void refreshFinish(int refreshResult) {
        // Ignored unless refreshing, so a repeated call or a call during loading does nothing.
        if (state != REFRESHING) {
            return;
        }
        refreshingView.clearAnimation();
        refreshingView.setVisibility(View.GONE);
        pullView.clearAnimation();
        pullView.setVisibility(View.GONE);
        switch (refreshResult) {
            case SUCCEED:
                refreshStateImageView.setVisibility(View.VISIBLE);
                refreshStateImageView.setImageResource(R.drawable.refresh_succeed);
                refreshStateTextView.setText(R.string.refresh_succeed);
                break;
            case FAIL:
                refreshStateImageView.setVisibility(View.VISIBLE);
                refreshStateImageView.setImageResource(R.drawable.refresh_failed);
                refreshStateTextView.setText(R.string.refresh_fail);
                break;
            default:
                refreshStateImageView.setVisibility(View.GONE);
                refreshStateTextView.setText(R.string.refresh_new);
                break;
        }
        finishWithResult();
    }

    /**
     * 加载结束。
     * @param loadResult 0 加载成功，1 加载失败，2 没有更多了
     */
    public void loadmoreFinish(int loadResult) {
        // Ignored unless loading, so a repeated call or a call during refreshing does nothing.
        if (state != LOADING) {
            return;
        }
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        pullUpView.clearAnimation();
        pullUpView.setVisibility(View.GONE);
        switch (loadResult) {
            case SUCCEED:
                loadStateImageView.setVisibility(View.VISIBLE);
                loadStateImageView.setImageResource(R.drawable.load_succeed);
                loadStateTextView.setText(R.string.load_succeed);
                break;
            case FAIL:
                loadStateImageView.setVisibility(View.VISIBLE);
                loadStateImageView.setImageResource(R.drawable.load_failed);
                loadStateTextView.setText(R.string.load_fail);
                break;
            default:
                loadStateImageView.setVisibility(View.GONE);
                loadStateTextView.setText(R.string.load_over);
                break;
        }
        finishWithResult();
    }

    /** 显示结果一会儿再收回；头尾没露出时直接复位 */
    private void finishWithResult() {
        changeState(DONE);
        // Stops any header slide-out or retraction so the result stays put for the whole display
        // time.
        removeCallbacks(showHeadTask);
        removeCallbacks(backTask);
        // With nothing showing there is no result to leave on screen, so the state returns to INIT
        // at once.
        if (pullDownY > 0 || pullUpY > 0) {
            postDelayed(backTask, RESULT_SHOW_TIME);
        } else {
            changeState(INIT);
        }
    }

    private void changeState(int to) {
        // The previous state decides whether to play the arrow-down animation, which happens only
        // when leaving a release state.
        int from = state;
        state = to;
        switch (to) {
            case INIT:
                refreshStateImageView.setVisibility(View.GONE);
                refreshStateTextView.setText(R.string.pull_to_refresh);
                refreshingView.clearAnimation();
                refreshingView.setVisibility(View.GONE);
                pullView.setVisibility(View.VISIBLE);
                if (from == RELEASE_TO_REFRESH) {
                    pullView.startAnimation(rotateDownAnimation);
                } else {
                    pullView.clearAnimation();
                }

                loadStateImageView.setVisibility(View.GONE);
                loadStateTextView.setText(R.string.pullup_to_load);
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                pullUpView.setVisibility(View.VISIBLE);
                if (from == RELEASE_TO_LOAD) {
                    pullUpView.startAnimation(rotateDownAnimation);
                } else {
                    pullUpView.clearAnimation();
                }
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText(R.string.release_to_refresh);
                pullView.startAnimation(rotateUpAnimation);
                break;
            case REFRESHING:
                pullView.clearAnimation();
                pullView.setVisibility(View.GONE);
                refreshStateImageView.setVisibility(View.GONE);
                refreshingView.setVisibility(View.VISIBLE);
                refreshingView.startAnimation(refreshingAnimation);
                refreshStateTextView.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText(R.string.release_to_load);
                pullUpView.startAnimation(rotateUpAnimation);
                break;
            case LOADING:
                pullUpView.clearAnimation();
                pullUpView.setVisibility(View.GONE);
                loadStateImageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(refreshingAnimation);
                loadStateTextView.setText(R.string.more_loading);
                break;
            default:
                break;
        }
    }

    private boolean pullableCanPullDown() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
    }

    private boolean pullableCanPullUp() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled at dispatch so the parent sees every event before the child; the child still
        // gets each one afterward, possibly turned into a cancel.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                isTouch = true;
                skipNextMove = false;
                canPullDown = true;
                canPullUp = true;
                // Stops a retraction in progress so the finger can catch the header or footer
                // where it is.
                removeCallbacks(backTask);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // getY reads the first pointer, which can become a different finger when one is
                // added or lifted; skipping one move keeps that switch from counting as a drag.
                skipNextMove = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (skipNextMove) {
                    skipNextMove = false;
                } else {
                    int height = getMeasuredHeight();
                    // 拉动阻力：手指移动距离 / 头尾移动距离，拉得越远越难拉
                    float radio = 2;
                    if (height > 0) {
                        // Example: height 1000 and nothing pulled gives tan 0, ratio 2; pulled 500
                        // gives tan(pi/4)=1, ratio 4. The ratio grows without limit near the full
                        // height.
                        radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / height * (pullDownY + pullUpY)));
                    }
                    float dy = (y - lastY) / radio;
                    // A pull continues while the header shows; a new one needs downward movement,
                    // the feature enabled, no upward pull this gesture, a hidden footer, no load
                    // running and the child at its top.
                    if (pullDownY > 0 || (dy > 0 && pullDownEnable && canPullDown && pullUpY == 0
                            && state != LOADING && pullableCanPullDown())) {
                        // 下拉：这次手势不再上拉
                        pullDownY = Math.max(0, Math.min(height, pullDownY + dy));
                        canPullUp = false;
                    } else if (pullUpY > 0 || (dy < 0 && pullUpEnable && canPullUp && pullDownY == 0
                            && state != REFRESHING && pullableCanPullUp())) {
                        // 上拉：这次手势不再下拉
                        pullUpY = Math.max(0, Math.min(height, pullUpY - dy));
                        canPullDown = false;
                    }
                    // refreshDist above 0 makes sure no threshold fires before the header has been
                    // measured.
                    if (state == INIT && refreshDist > 0 && pullDownY > refreshDist) {
                        changeState(RELEASE_TO_REFRESH);
                    } else if (state == RELEASE_TO_REFRESH && pullDownY <= refreshDist) {
                        changeState(INIT);
                    } else if (state == INIT && loadmoreDist > 0 && pullUpY > loadmoreDist) {
                        changeState(RELEASE_TO_LOAD);
                    } else if (state == RELEASE_TO_LOAD && pullUpY <= loadmoreDist) {
                        changeState(INIT);
                    } else if (state == DONE && pullDownY == 0 && pullUpY == 0) {
                        changeState(INIT);
                    }
                }
                lastY = y;
                if (pullDownY > 0 || pullUpY > 0) {
                    requestLayout();
                    // 正在拉动时，不让里面的列表滚动或响应点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                // Releasing past the threshold starts the work; releasing short of it leaves INIT
                // for backTask to reset.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                removeCallbacks(backTask);
                if (state == DONE) {
                    // 结果还在显示，稍后收回
                    postDelayed(backTask, RESULT_SHOW_TIME);
                } else if (pullDownY > 0 || pullUpY > 0) {
                    // Otherwise retract at once, to the header or footer height if refreshing or
                    // loading has just begun.
                    post(backTask);
                }
                if (pullDownY > 0 || pullUpY > 0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        // Always returns true so this layout keeps getting the gesture even if the child takes
        // nothing.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Thresholds come from the measured header and footer heights on each layout, so they stay
        // 0 until the first pass.
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
        // Example: a 150px header pulled 120 sits from -30 to 120, with the content starting at
        // 120. Pulled up 80, the offset is -80, and the footer starts 80 above the content's
        // bottom.
        int offset = (int) (pullDownY - pullUpY);
        int contentHeight = pullableView == null ? 0 : pullableView.getMeasuredHeight();
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
                refreshView.getMeasuredWidth(), offset);
        if (pullableView != null) {
            pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + contentHeight);
        }
        loadmoreView.layout(0, offset + contentHeight, loadmoreView.getMeasuredWidth(),
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }

    /** 下拉刷新、上拉加载的回调 */
    public interface OnPullListener {
        /** 刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
