/*
 * Thread factory that gives each new plain thread the middle Java priority, Thread.NORM_PRIORITY
 * (5).
 */
package com.brinevik.android.factory;

import java.util.concurrent.ThreadFactory;

public class NormPriorityThreadFactory implements ThreadFactory {   
	  
    public Thread newThread(Runnable r) {   
        Thread t = new Thread(r);   
        t.setPriority(Thread.NORM_PRIORITY);   
        return t;   
    }

}
