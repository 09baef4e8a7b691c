/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * the base of danmaku parsers. A subclass reads mDataSource in parse(), making danmakus with
 * mContext.mDanmakuFactory and sizing them by mDispDensity. The view sets the context and the
 * displayer in prepare() and then asks for the danmakus, which are parsed once.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    protected IDisplayer mDisp;
    protected float mDispDensity;

    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        mDanmakus = null;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        mDisp = disp;
        mDispDensity = disp.getDensity();
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisp;
    }

    /** The parsed danmakus; parse() runs on the first call only. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDanmakus == null) {
                mDanmakus = new Danmakus();
            }
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();
}
