/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * reads raw danmaku data for a parser.
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    /** Reads all of in and keeps it as the data source. */
    void load(InputStream in) throws IllegalDataException;

    /** What the last load() read, or null before any. */
    IDataSource<?> getDataSource();
}
