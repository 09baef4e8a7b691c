/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * the timeline position of a danmaku view.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** Milliseconds since the view started. */
    public long currMillisecond;
}
