/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * gives the loader of a danmaku data format.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

public class DanmakuLoaderFactory {

    /** Bilibili-style XML data. */
    public static final String TAG_BILI = "bili";

    private DanmakuLoaderFactory() {
    }

    /** The loader for tag, or null for a format it does not know. */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new BiliDanmakuLoader();
        }
        return null;
    }

    /** Keeps the bytes of the Bilibili XML it loads. */
    private static class BiliDanmakuLoader implements ILoader {

        private AndroidFileSource dataSource;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                dataSource = new AndroidFileSource(out.toByteArray());
            } catch (IOException e) {
                throw new IllegalDataException(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return dataSource;
        }
    }
}
