/*
 * Wraps each pool task in a PriorityThread, requesting Android's background OS priority and the
 * lowest Java thread priority.
 */
package com.melvenia.factory;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class DownloadThreadFactory implements ThreadFactory{

    @Override
    public Thread newThread(Runnable r) {
        PriorityThread t = new PriorityThread(r);
        t.setOSPriority(Process.THREAD_PRIORITY_BACKGROUND);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }

}
