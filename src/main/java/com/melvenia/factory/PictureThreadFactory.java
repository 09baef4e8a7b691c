/*
 * Wraps each task in a PriorityThread asking for Android's display OS priority while keeping the
 * lowest Java thread priority.
 */
package com.melvenia.factory;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PictureThreadFactory implements ThreadFactory{

    @Override
    public Thread newThread(Runnable r) {
        PriorityThread t = new PriorityThread(r);
        t.setOSPriority(Process.THREAD_PRIORITY_DISPLAY); //-4
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }

}
