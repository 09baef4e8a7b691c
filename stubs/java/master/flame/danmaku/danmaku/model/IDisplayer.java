/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * what a parser knows about the screen the danmakus are shown on.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** The screen's density (pixels per dp). */
    float getDensity();
}
