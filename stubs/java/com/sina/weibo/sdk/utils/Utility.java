/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves:
 * its helper for unique share identifiers.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    /** A new random identifier (32 hex digits). */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
