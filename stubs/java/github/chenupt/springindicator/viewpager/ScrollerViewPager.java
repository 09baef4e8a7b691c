/*
 * Stand-in for ScrollerViewPager of the SpringIndicator library (github.chenupt.springindicator),
 * which no Maven registry serves: a ViewPager whose page changes can be made to scroll at a
 * fixed, slower speed.
 */
package github.chenupt.springindicator.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ScrollerViewPager extends ViewPager {

    private static final int FIXED_DURATION = 500;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** From now on every scroll between pages takes the same 500 ms. */
    public void fixScrollSpeed() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            field.set(this, new FixedSpeedScroller(getContext(), (Interpolator) interpolatorField.get(null)));
        } catch (Exception e) {
            // Without the field the pager keeps its own speed.
        }
    }

    private static class FixedSpeedScroller extends Scroller {

        FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, FIXED_DURATION);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, FIXED_DURATION);
        }
    }
}
