/*
 * Thread factory that gives each new plain thread the highest Java priority, Thread.MAX_PRIORITY
 * (10).
 */
package com.brinevik.android.factory;

import java.util.concurrent.ThreadFactory;

public class MaxPriorityThreadFactory implements ThreadFactory {   
	  
    public Thread newThread(Runnable r) {   
        Thread t = new Thread(r);   
        t.setPriority(Thread.MAX_PRIORITY);   
        return t;   
    }   
  
}
