/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * a view that shows danmakus (comments flying over the content) along a timeline.
 * master.flame.danmaku.ui.widget.DanmakuView implements it.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /** All danmakus under the tap. */
        void onDanmakuClick(IDanmakus danmakus);

        /** The latest danmaku under the tap. */
        void onDanmakuClick(BaseDanmaku latest);
    }

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    /** Parses the parser's data with config; the callback's prepared() follows. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void enableDanmakuDrawingCache(boolean enable);

    /** Starts the timeline at 0. */
    void start();

    /** Stops and forgets all danmakus; prepare() may follow. */
    void release();

    /** The timeline position in milliseconds (0 before start). */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);
}
