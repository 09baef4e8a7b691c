/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no Maven registry serves:
 * danmakus kept in timeline order.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus, Iterable<BaseDanmaku> {

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    /** Adds item after every danmaku whose time is not later than its own. */
    public boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int i = items.size();
        while (i > 0 && items.get(i - 1).time > item.time) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<BaseDanmaku> iterator() {
        return items.iterator();
    }
}
