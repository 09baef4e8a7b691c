/*
 * Lets callers shut down a running ad through one close() call.
 */
package com.brinevik.ad;

/**
 * 广告播放器：支付流程结束或出错时由调用方关闭
 */
public interface AdPlayer {
    public void close();
}
