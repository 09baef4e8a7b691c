/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * names the text drawer of a DanmakuContext. The stand-in view draws text plainly with any
 * drawer, so this holds nothing.
 */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {
}
