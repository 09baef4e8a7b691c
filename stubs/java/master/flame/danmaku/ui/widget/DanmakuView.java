/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * the danmaku view (declare it in layouts as master.flame.danmaku.ui.widget.DanmakuView).
 * It keeps the danmakus it is given and, once started, draws the text of each one that is due
 * on its timeline: scrolling ones fly from right to left across a free line, top ones stand
 * centred at the top. Taps on a danmaku go to the click listener; other touches pass through.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses and draws entirely on the main thread: prepare() reads every danmaku at once on the
 * caller's thread, and frames come from a Handler on the main looper. DanmakuFlameMaster's
 * DanmakuView does this work on its own handler thread instead.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long BASE_DURATION = 3800;
    private static final long FRAME_DELAY = 16;
    private static final int STYLE_SHADOW = 1;
    private static final int STYLE_STROKEN = 2;
    private static final int STYLE_PROJECTION = 3;

    /** Where a shown danmaku sits: its line and the rectangle it was last drawn in. */
    private static class Slot {
        final int line;
        final RectF rect = new RectF();

        Slot(int line) {
            this.line = line;
        }
    }

    private static final Slot DROPPED = new Slot(-1);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final Map<BaseDanmaku, Slot> mSlots = new IdentityHashMap<BaseDanmaku, Slot>();
    private final Map<Integer, List<BaseDanmaku>> mLineOwners = new HashMap<Integer, List<BaseDanmaku>>();

    private final IDisplayer mDisplayer = new IDisplayer() {
        @Override
        public float getDensity() {
            return getResources().getDisplayMetrics().density;
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicking = false;
            if (!mStarted) {
                return;
            }
            mTimer.currMillisecond = getCurrentTime();
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            invalidate();
            if (hasWorkAfter(mTimer.currMillisecond)) {
                scheduleTick();
            } else if (mCallback != null) {
                mCallback.drawingFinished();
            }
        }
    };

    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mClickListener;
    private DanmakuContext mConfig = DanmakuContext.create();
    private Danmakus mDanmakus = new Danmakus();
    private boolean mDrawingCacheEnabled;
    private boolean mStarted;
    private boolean mTicking;
    private long mStartUptime;
    private int mGeneration;
    private List<BaseDanmaku> mPressed;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Of the config, duplicateMergingEnabled is never read here, so identical danmakus are
        // each drawn; the library merges them when it is set.
        mConfig = config != null ? config : DanmakuContext.create();
        parser.setConfig(mConfig).setDisplayer(mDisplayer);
        mDanmakus = new Danmakus();
        for (BaseDanmaku item : parser.getDanmakus()) {
            mDanmakus.addItem(item);
        }
        mSlots.clear();
        mLineOwners.clear();
        mStarted = false;
        final int generation = ++mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /** Kept only: the stand-in draws the text plainly either way. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCacheEnabled = enable;
    }

    @Override
    public void start() {
        mStarted = true;
        mStartUptime = SystemClock.uptimeMillis();
        mSlots.clear();
        mLineOwners.clear();
        scheduleTick();
    }

    @Override
    public void release() {
        mGeneration++;
        mStarted = false;
        mTicking = false;
        mHandler.removeCallbacksAndMessages(null);
        mDanmakus = new Danmakus();
        mSlots.clear();
        mLineOwners.clear();
        mPressed = null;
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mStartUptime : 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        mDanmakus.addItem(item);
        if (mStarted) {
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
        mTicking = false;
    }

    // ---------------------------------------------------------------- timeline

    private void scheduleTick() {
        if (!mTicking) {
            mTicking = true;
            mHandler.postDelayed(mTick, FRAME_DELAY);
        }
    }

    private long durationOf(BaseDanmaku item) {
        if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
            return (long) (BASE_DURATION * mConfig.scrollSpeedFactor);
        }
        return BASE_DURATION;
    }

    /** Whether some danmaku is still showing or still to come after now. */
    private boolean hasWorkAfter(long now) {
        for (BaseDanmaku item : mDanmakus) {
            if (item.time + durationOf(item) > now) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- drawing

    private float textSizeOf(BaseDanmaku item) {
        float size = item.textSize > 0 ? item.textSize : 18 * mDisplayer.getDensity();
        return size * mConfig.scaleTextSize;
    }

    private float lineHeightOf(BaseDanmaku item) {
        mPaint.setTextSize(textSizeOf(item));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent + 2 * item.padding;
    }

    private float widthOf(BaseDanmaku item) {
        mPaint.setTextSize(textSizeOf(item));
        return mPaint.measureText(String.valueOf(item.text)) + 2 * item.padding;
    }

    /** Left edge of item at now. */
    private float leftOf(BaseDanmaku item, long now) {
        float w = widthOf(item);
        if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
            float progress = (now - item.time) / (float) durationOf(item);
            return getWidth() - progress * (getWidth() + w);
        }
        return (getWidth() - w) / 2f;
    }

    /** Finds item a line when it first shows; DROPPED when it may not overlap and none is free. */
    private Slot slotFor(BaseDanmaku item, long now) {
        Slot slot = mSlots.get(item);
        if (slot != null) {
            return slot;
        }
        int type = item.getType();
        Integer max = mConfig.maximumLines.get(type);
        int lines = Math.max(1, (int) (getHeight() / lineHeightOf(item)));
        if (max != null && max > 0) {
            lines = Math.min(lines, max);
        }
        List<BaseDanmaku> owners = mLineOwners.get(type);
        if (owners == null) {
            owners = new ArrayList<BaseDanmaku>();
            mLineOwners.put(type, owners);
        }
        int chosen = -1;
        for (int i = 0; i < lines && chosen < 0; i++) {
            BaseDanmaku owner = i < owners.size() ? owners.get(i) : null;
            if (owner == null || owner.time + durationOf(owner) <= now
                    || (type == BaseDanmaku.TYPE_SCROLL_RL && leftOf(owner, now) + widthOf(owner) < getWidth())) {
                chosen = i;
            }
        }
        if (chosen < 0) {
            if (Boolean.TRUE.equals(mConfig.overlappingPrevented.get(type))) {
                mSlots.put(item, DROPPED);
                return DROPPED;
            }
            chosen = 0;
        }
        while (owners.size() <= chosen) {
            owners.add(null);
        }
        owners.set(chosen, item);
        slot = new Slot(chosen);
        mSlots.put(item, slot);
        return slot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = getCurrentTime();
        for (BaseDanmaku item : mDanmakus) {
            if (item.time > now) {
                break;
            }
            if (item.text == null || now >= item.time + durationOf(item)) {
                continue;
            }
            Slot slot = slotFor(item, now);
            if (slot == DROPPED) {
                continue;
            }
            float lineHeight = lineHeightOf(item);
            float left = leftOf(item, now);
            float top = slot.line * lineHeight;
            slot.rect.set(left, top, left + widthOf(item), top + lineHeight);
            drawItem(canvas, item, slot.rect);
        }
    }

    private void drawItem(Canvas canvas, BaseDanmaku item, RectF rect) {
        // String.valueOf drops any spans in the text, so images or styled runs are not drawn
        // whatever cacheStuffer is set, unlike the library's SpannedCacheStuffer, which renders
        // Spanned text.
        String text = String.valueOf(item.text);
        mPaint.setTextSize(textSizeOf(item));
        float x = rect.left + item.padding;
        float y = rect.top + item.padding - mPaint.getFontMetrics().ascent;
        float styleWidth = mConfig.danmakuStyleValue;
        mPaint.clearShadowLayer();
        if (mConfig.danmakuStyle == STYLE_STROKEN && styleWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(styleWidth);
            mPaint.setColor(item.textShadowColor);
            canvas.drawText(text, x, y, mPaint);
        } else if (mConfig.danmakuStyle == STYLE_SHADOW) {
            mPaint.setShadowLayer(Math.max(1, styleWidth), 0, 0, item.textShadowColor);
        } else if (mConfig.danmakuStyle == STYLE_PROJECTION) {
            mPaint.setShadowLayer(1, styleWidth, styleWidth, item.textShadowColor);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(item.textColor);
        canvas.drawText(text, x, y, mPaint);
        mPaint.clearShadowLayer();
        if (item.borderColor != 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(Math.max(1, mDisplayer.getDensity()));
            mBorderPaint.setColor(item.borderColor);
            canvas.drawRect(rect, mBorderPaint);
        }
    }

    // ---------------------------------------------------------------- clicks

    /** The danmakus now drawn under (x, y), in timeline order. */
    private List<BaseDanmaku> itemsAt(float x, float y) {
        List<BaseDanmaku> hits = new ArrayList<BaseDanmaku>();
        long now = getCurrentTime();
        for (BaseDanmaku item : mDanmakus) {
            Slot slot = mSlots.get(item);
            if (slot != null && slot != DROPPED && item.time <= now && now < item.time + durationOf(item)
                    && slot.rect.contains(x, y)) {
                hits.add(item);
            }
        }
        return hits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mClickListener == null || !mStarted) {
                    return false;
                }
                List<BaseDanmaku> hits = itemsAt(event.getX(), event.getY());
                mPressed = hits.isEmpty() ? null : hits;
                return mPressed != null;
            case MotionEvent.ACTION_UP:
                if (mPressed != null && mClickListener != null) {
                    Danmakus danmakus = new Danmakus();
                    for (BaseDanmaku item : mPressed) {
                        danmakus.addItem(item);
                    }
                    BaseDanmaku latest = mPressed.get(mPressed.size() - 1);
                    mPressed = null;
                    mClickListener.onDanmakuClick(danmakus);
                    mClickListener.onDanmakuClick(latest);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mPressed = null;
                return false;
            default:
                return mPressed != null;
        }
    }
}
