/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * the drawing callbacks of a danmaku view.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        /** The danmakus are parsed; the view may be started. */
        void prepared();

        /** Called on every frame while the view runs, with its timeline position. */
        void updateTimer(DanmakuTimer timer);

        /** Nothing is left to show on the timeline. */
        void drawingFinished();
    }
}
