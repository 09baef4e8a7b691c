/*
 * Wraps each task in a PriorityThread requesting Android's urgent-display OS priority together
 * with the maximum Java thread priority.
 */
package com.melvenia.factory;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class RequestThreadFactory implements ThreadFactory{

    @Override
    public Thread newThread(Runnable r) {
        PriorityThread t = new PriorityThread(r);
        t.setOSPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }

}
