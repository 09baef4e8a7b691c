/*
 * Stand-in for SpringIndicator (github.chenupt.springindicator), which no Maven registry serves:
 * a row of tabs titled from a ViewPager's adapter, with a round indicator under them that
 * follows the pager as it scrolls. Tapping a tab shows its page.
 */
package github.chenupt.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws its tabs and dot in fixed colours: the attributes given to the constructors reach only
 * LinearLayout, whereas the library's SpringIndicator reads its text and indicator colours from
 * them.
 */
public class SpringIndicator extends LinearLayout {

    private static final int INDICATOR_COLOR = Color.parseColor("#FF7043");
    private static final int TEXT_COLOR = Color.parseColor("#757575");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mViewPager;
    private int mPosition;
    private float mOffset;

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(final ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TEXT_COLOR);
            int pad = (int) (12 * mDensity);
            tab.setPadding(0, pad, 0, pad);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mPosition = viewPager.getCurrentItem();
        mOffset = 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mOffset = 0;
                updateTabs();
                invalidate();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mPosition ? INDICATOR_COLOR : TEXT_COLOR);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0 || getWidth() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        float radius = 3 * mDensity;
        float cx = tabWidth * (mPosition + mOffset + 0.5f);
        float cy = getHeight() - radius * 2;
        // The dot stretches towards the next tab while the pager is between two pages.
        float stretch = tabWidth * (mOffset < 0.5f ? mOffset : 1 - mOffset);
        canvas.drawRoundRect(cx - radius - stretch, cy - radius, cx + radius + stretch, cy + radius,
                radius, radius, mPaint);
    }
}
