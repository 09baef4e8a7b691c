/*
 * Wraps the given real action in a login-checking proxy built from the context and callback, and
 * returns the proxy cast to IAction.
 */
package com.melvenia.android.proxy.login;

import android.content.Context;

import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;

/**
 * 获取登录拦截Action provider类
 */
public class LoginActionProxyFactory
{
    public static IAction createLoginAction(Context mContext,
            ICallBack mCallBack, IAction realExcuteAction)
    {
        LoginInvocationHandler handle = new LoginInvocationHandler(mContext,
                mCallBack);
        return (IAction) handle.newProxy(realExcuteAction);
    }
}
