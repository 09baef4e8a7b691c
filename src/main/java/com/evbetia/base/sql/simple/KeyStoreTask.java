package com.evbetia.base.sql.simple;

/**
 * 后台任务基类：start() 后在新线程里执行子类的 run()。
 */
public abstract class KeyStoreTask extends Thread {
}
