/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * the raw danmaku data a loader read, for a parser.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();
}
