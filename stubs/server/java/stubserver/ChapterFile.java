package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The replacement server's encoder of the reader library's chapter file (the binary chapter that
 * com.android.zkyc.lib.http.ReadFileData reads by byte ranges):
 * <ul>
 * <li>6 flag bytes (164: the reader's EPUB flag, pages are whole pictures kept as they are; no WebP,
 * no logo), 30 bytes of package header, left empty;</li>
 * <li>the description block, coded as a whole: its length (4) + the scenes: version (2), 12 bytes,
 * the 3-byte offset of each page's scene (from the block's start after the length), then 0;
 * a scene is 5 bytes, its frame count (1: the page itself) and a 19-byte frame whose
 * x, y, width, height (2 each) are at scene + 13, 15, 17, 19;</li>
 * <li>the file table, coded as a whole: the file count (2) + 20 bytes a file: name (6, "k0NNN0" as
 * F.findImgName names page NNN from 0), quality (1), width (2), height (2), number (1), position (4),
 * size (4);</li>
 * <li>the page pictures at the positions the table gives.</li>
 * </ul>
 * Numbers are little-endian; the two blocks are coded as Move_A.cryptFile does (copied here: the server
 * runs without the app's classes). The reader asks for bytes=0-14448, so the header must fit there
 * (59 + 48 bytes a page), and it reads at most 199 pages.
 */
class ChapterFile {

    /** Move_A.cryptFile's key: byte i of a block is XORed with KEY[i % 8]. */
    static final byte[] KEY = {(byte) 0x3C, (byte) 0xA5, (byte) 0x6E, (byte) 0x17, (byte) 0xD2, (byte) 0x49, (byte) 0x8B, (byte) 0xF0};
    static final int FLAGS = 36, SCENE = 6 + 19;

    /** A chapter whose pages (from 0) are the given pictures, each width x height. */
    static byte[] pack(List<byte[]> pages, int width, int height) {
        int n = pages.size();
        byte[] scenes = new byte[4 + 14 + 3 * (n + 1) + SCENE * n];
        put(scenes, 0, scenes.length - 4, 4);
        for (int i = 0; i < n; i++) {
            int scene = 14 + 3 * (n + 1) + SCENE * i;
            put(scenes, 4 + 14 + 3 * i, scene, 3);
            scenes[4 + scene + 5] = 1;
            put(scenes, 4 + scene + 17, width, 2);
            put(scenes, 4 + scene + 19, height, 2);
        }
        byte[] table = new byte[2 + 20 * n];
        put(table, 0, n, 2);
        int pos = FLAGS + scenes.length + table.length;
        for (int i = 0; i < n; i++) {
            int at = 2 + 20 * i;
            System.arraycopy(String.format("k%04d0", i).getBytes(), 0, table, at, 6);
            put(table, at + 7, width, 2);
            put(table, at + 9, height, 2);
            put(table, at + 12, pos, 4);
            put(table, at + 16, pages.get(i).length, 4);
            pos += pages.get(i).length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] flags = new byte[FLAGS];
        flags[0] = (byte) 164;
        out.write(flags, 0, FLAGS);
        out.writeBytes(crypt(scenes));
        out.writeBytes(crypt(table));
        pages.forEach(out::writeBytes);
        return out.toByteArray();
    }

    static void put(byte[] b, int at, int value, int len) {
        for (int i = 0; i < len; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    static byte[] crypt(byte[] b) {
        for (int i = 0; i < b.length; i++) b[i] ^= KEY[i % KEY.length];
        return b;
    }
}
