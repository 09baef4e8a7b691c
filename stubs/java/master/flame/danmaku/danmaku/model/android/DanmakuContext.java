/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * the settings of a danmaku view, set in a chain. The stand-in view honours the style (1 shadow,
 * 2 stroke, 3 projection, with its width), the scroll speed factor, the text scale, the maximum
 * lines and overlap prevention per type.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    /** -1 default, 0 none, 1 shadow, 2 stroke, 3 projection. */
    public int danmakuStyle = -1;
    /** Width of the stroke, shadow or projection, in pixels. */
    public float danmakuStyleValue;
    public boolean duplicateMergingEnabled;
    /** Greater is slower: a scrolling danmaku crosses the view in 3.8 s times this. */
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public SpannedCacheStuffer cacheStuffer;
    /** Most lines per danmaku type; a type missing here may use the whole height. */
    public final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    /** Types whose danmakus never overlap: one finding no free line is not shown. */
    public final Map<Integer, Boolean> overlappingPrevented = new HashMap<Integer, Boolean>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValue = values != null && values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(SpannedCacheStuffer stuffer) {
        cacheStuffer = stuffer;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) {
            maximumLines.putAll(pairs);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingPrevented.clear();
        if (pairs != null) {
            overlappingPrevented.putAll(pairs);
        }
        return this;
    }
}
