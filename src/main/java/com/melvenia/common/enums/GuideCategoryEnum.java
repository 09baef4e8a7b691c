/*
 * toInt values differ from ordinals: OPUS_DETAIL is declared second but returns 3, and
 * COMIC_PLAYER is declared third but returns 1.
 */
package com.melvenia.common.enums;

/**
 * 新手引导类别（名称用作“是否首次显示”的存储键）。
 */
public enum GuideCategoryEnum {
    HOT_SPORT(0),
    OPUS_DETAIL(3),
    COMIC_PLAYER(1),
    COMIC_PLAYER_LAND(2);

    private int value;

    GuideCategoryEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
