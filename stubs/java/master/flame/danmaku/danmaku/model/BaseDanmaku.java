/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * one danmaku (a comment shown over the content at a time on the timeline).
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Flies from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands still, centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    private final int type;

    /** Position on the timeline, in milliseconds. */
    public long time;
    public CharSequence text;
    /** Text size in pixels. */
    public float textSize;
    public int textColor;
    /** Colour of the stroke or shadow around the text. */
    public int textShadowColor;
    /** Colour of a frame around the text; 0 draws none. */
    public int borderColor;
    /** Space between the text and its frame, in pixels. */
    public int padding;
    public byte priority;
    public boolean isLive;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
