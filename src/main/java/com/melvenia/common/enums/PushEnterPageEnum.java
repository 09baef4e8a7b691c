/*
 * Two push landing pages with int codes; toString returns the code, so intoDetail prints as "2"
 * while name() still gives the constant name.
 */
package com.melvenia.common.enums;

public enum PushEnterPageEnum {
    intoApp(1),
    intoDetail(2);

    private int value;

    PushEnterPageEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
