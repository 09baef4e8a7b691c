/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * makes empty danmakus of a type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** A new danmaku of type, or null for a type the view cannot show. */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_FIX_TOP:
                return new BaseDanmaku(type);
            default:
                return null;
        }
    }
}
