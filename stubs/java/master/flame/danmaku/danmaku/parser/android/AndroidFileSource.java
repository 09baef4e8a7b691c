/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * danmaku data read from a stream; data() gives a fresh stream over it each time.
 */
package master.flame.danmaku.danmaku.parser.android;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private final byte[] mData;

    public AndroidFileSource(byte[] data) {
        mData = data;
    }

    @Override
    public InputStream data() {
        return new ByteArrayInputStream(mData);
    }
}
