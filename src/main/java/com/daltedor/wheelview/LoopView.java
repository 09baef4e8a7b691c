/*
 * Draws a vertical picker wheel of text rows around one float scroll position, where index × row
 * height centres that row. A drag changes the position directly, while a fling or a release hands
 * it to a Scroller. computeScroll copies the Scroller's value back each frame. When the animation
 * ends, computeScroll rounds to the nearest row, stores it as selected and calls the listener
 * once. The position depends on both the row height and the item count, so setTextSize and
 * setItems re-derive it.
 */
package com.daltedor.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖向排列文字，手指拖动或甩动滚动，停下时对准中间一项，
 * 并通过 OnItemSelectedListener 回调选中项下标。
 */
public class LoopView extends View {

    /** 可见行数（奇数，中间一行为选中项） */
    private static final int VISIBLE_COUNT = 5;
    /** 行高 = 文字大小 × 行距倍数 */
    private static final float LINE_SPACING = 2f;
    /** 停下对齐的动画时长（毫秒） */
    private static final int SNAP_DURATION = 250;

    /**
     * The view's own list, which setItems clears and refills, so later changes to the list passed
     * in are not seen.
     */
    private final List<String> items = new ArrayList<String>();
    private OnItemSelectedListener listener;

    /**
     * centerPaint draws the row in the selection band and also measures text width in onMeasure;
     * outerPaint draws the other rows, and onDraw changes the alpha of both for each row.
     */
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Row height in pixels, set by setTextSize, which the constructor calls; onDraw skips drawing
     * while it is not positive.
     */
    private float itemHeight;
    /** 滚动位置：selected × itemHeight 为对准第 selected 项 */
    private float scrollPos;
    /**
     * Index reported to the listener; it changes only when a scroll settles or setInitPosition
     * runs, never during a drag.
     */
    private int selected;
    /**
     * Y of the previous touch event, used to turn each ACTION_MOVE into a scroll delta.
     */
    private float lastY;
    /**
     * Set by fling during the current event so that ACTION_UP does not also start a snap; cleared
     * at the start of every event.
     */
    private boolean flinging;
    /**
     * True while a fling or snap animation is pending, so that computeScroll settles and notifies
     * only once after the animation ends.
     */
    private boolean scrolling;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.parseColor("#afafaf"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        // The divider stroke is one density unit wide, that is 1 dp.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        // Only the fling callback is used; onTouchEvent feeds the detector every event.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
        // Gives itemHeight its first value; without this call rows would have zero height and
        // nothing would draw.
        setTextSize(16);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-clamps the old selection to the new list: a selection of 8 becomes 2 when three items
        // are set, and 0 when the list is empty or null.
        setInitPosition(selected);
        // New items can change the widest text, so the width must be measured again.
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        // Stops any running fling or snap first, otherwise computeScroll would overwrite the new
        // position and fire the listener; this path itself never notifies.
        scroller.forceFinished(true);
        scrolling = false;
        selected = clampIndex(position);
        scrollPos = selected * itemHeight;
        invalidate();
    }

    /** 文字大小，单位 sp */
    public void setTextSize(float size) {
        // Converts sp to pixels with the display metrics; for example 16 sp at scale 2 gives 32 px
        // text and a 64 px row.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        // Keeps the same selected row centred after the row height changes.
        scrollPos = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Maps any index into 0..size-1: negative input or an empty list gives 0, and 7 with 5 items
     * gives 4.
     */
    private int clampIndex(int index) {
        if (items.isEmpty() || index < 0) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }

    /**
     * Position at which the last item is centred; 5 items at 64 px give 256.
     */
    private float maxScroll() {
        return items.isEmpty() ? 0 : (items.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits the widest item plus horizontal padding, and the height fits
        // VISIBLE_COUNT rows plus vertical padding (5 × 64 = 320 px). resolveSize lets the
        // parent's spec limit both.
        float maxTextWidth = 0;
        for (String s : items) {
            maxTextWidth = Math.max(maxTextWidth, centerPaint.measureText(s));
        }
        int width = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerX = (left + right) / 2f;
        // The selection band is centred in the padded area, so the row whose position equals
        // scrollPos lands on centerY.
        float centerY = (top + bottom) / 2f;

        // 中间选中行的上下分隔线
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, linePaint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, linePaint);

        // Clips rows that cross the padded area at its edges; restore undoes the clip for the rest
        // of the canvas.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Moves from the row's vertical centre to the text baseline; ascent is negative, so the
        // glyphs end up centred on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // Alpha reaches zero at this distance: with 5 rows of 64 px that is 3 × 64 = 192 px from
        // the centre.
        float maxDist = (VISIBLE_COUNT / 2 + 1) * itemHeight;
        // Draws only the rows near the centre. With scrollPos 640 and 64 px rows, floor gives 10,
        // so rows 7 to 14 are drawn, clamped to the list bounds.
        int first = (int) Math.floor(scrollPos / itemHeight) - VISIBLE_COUNT / 2 - 1;
        int last = first + VISIBLE_COUNT + 2;
        for (int i = Math.max(first, 0); i <= Math.min(last, items.size() - 1); i++) {
            // Row i sits i × itemHeight down the list, shifted up by scrollPos; at scrollPos 640,
            // row 11 lies 64 px below the centre.
            float y = centerY + i * itemHeight - scrollPos;
            float dist = Math.abs(y - centerY);
            // Only the row within half a row of the centre uses the dark paint. Alpha then fades
            // linearly: 64 px from the centre with maxDist 192 gives 255 × 2/3 = 170.
            Paint paint = dist < itemHeight / 2 ? centerPaint : outerPaint;
            // 离中间越远越淡
            paint.setAlpha((int) (255 * Math.max(0f, 1f - dist / maxDist)));
            canvas.drawText(items.get(i), centerX, y + baselineShift, paint);
        }
        // The paints are shared fields, so full opacity is restored after the per-row changes.
        centerPaint.setAlpha(255);
        outerPaint.setAlpha(255);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no items lets the touches reach other views.
        if (items.isEmpty()) {
            return false;
        }
        // Cleared before the detector runs, so it is true afterwards only if this very event was
        // recognised as a fling.
        flinging = false;
        // The detector sees the event before the switch, so on ACTION_UP a fling has already
        // started when the snap check runs.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any running animation and keeps the part-way position, which is
                // settled on release; because scrolling is cleared, the listener is not fired.
                scroller.forceFinished(true);
                scrolling = false;
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps parent containers from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (smaller y) raises scrollPos and brings later items to the
                // centre; clamping to 0..maxScroll stops the wheel at either end.
                scrollPos += lastY - event.getY();
                scrollPos = Math.max(0, Math.min(maxScroll(), scrollPos));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A slow release snaps to the nearest row; after a fling, the Scroller already
                // ends on a row.
                if (!flinging) {
                    snap();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fling(float velocityY) {
        flinging = true;
        scroller.forceFinished(true);
        // Scroller works in ints, so the position is truncated. The velocity is negated because a
        // downward fling (positive velocityY) must lower scrollPos, and the end is limited to
        // 0..maxScroll.
        scroller.fling(0, (int) scrollPos, 0, (int) -velocityY, 0, 0, 0, (int) maxScroll());
        // 甩动的终点对准某一项
        int target = Math.round(scroller.getFinalY() / itemHeight);
        // Moves the natural end to the nearest row: an end of 200 with 64 px rows rounds to row 3,
        // which is 192.
        scroller.setFinalY((int) (clampIndex(target) * itemHeight));
        scrolling = true;
        invalidate();
    }

    private void snap() {
        // Finds the nearest row: scrollPos 100 with 64 px rows rounds 1.56 to row 2, giving dy =
        // 128 − 100 = 28.
        int target = clampIndex(Math.round(scrollPos / itemHeight));
        int dy = (int) (target * itemHeight - scrollPos);
        scroller.forceFinished(true);
        scroller.startScroll(0, (int) scrollPos, 0, dy, SNAP_DURATION);
        scrolling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset advances the animation and returns false once it has finished; while
        // it returns true, the value is copied and another frame is requested, which calls this
        // method again.
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
        } else if (scrolling) {
            scrolling = false;
            selected = clampIndex(Math.round(scrollPos / itemHeight));
            scrollPos = selected * itemHeight;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
    }
}
