/*
 * Callback that LoopView invokes with the settled row index when a fling or snap ends.
 */
package com.daltedor.wheelview;

/**
 * LoopView 滚动停下后回调选中项的下标。
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
