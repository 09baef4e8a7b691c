/*
 * Wraps an IAction in a proxy built by a LogActionInvocationHanlder for the given class, so calls
 * on the returned action pass through that handler; the second form also sets a channel id on the
 * handler first.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.android.proxy.ActionInvocationHandler;
import com.brinevik.framwork.IAction;

/**
 * @see action 工厂类，进行日志添加
 */
public class OperatorLogActionFactory {


    public static IAction createAction(IAction obj, Class clazz) {
        ActionInvocationHandler<IAction> invocationHandler = new LogActionInvocationHanlder(clazz);
        return invocationHandler.newProxy(obj);
    }

    public static IAction createAction(IAction obj, Class clazz, int channelId) {
        ActionInvocationHandler<IAction> invocationHandler = new LogActionInvocationHanlder(clazz).setChannel(channelId);
        return invocationHandler.newProxy(obj);
    }


}
