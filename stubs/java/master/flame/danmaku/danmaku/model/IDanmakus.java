/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * a collection of danmakus.
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    int size();
}
