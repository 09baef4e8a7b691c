/*
 * Intercepts calls named "action" on the wrapped action. If NetworkInfoDP does not report the
 * Login status, or the first argument is a ViewActionParam asking for relogin, it runs a login
 * action instead and returns null without calling the target. That login action is built from the
 * context, the wrapped target, the callback and that argument. Every other call goes to the parent
 * handler's invoke. So does an intercepted call when no login is needed. Any Throwable from it is
 * printed and null is returned.
 */
package com.melvenia.android.proxy.login;

import android.content.Context;

import com.melvenia.android.proxy.ActionInvocationHandler;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;

import java.lang.reflect.Method;

/**
 * 登陆代理类 对所有登录方法进行覆盖调用
 */
public class LoginInvocationHandler extends ActionInvocationHandler<IAction>
{
    /** 上下文 */
    private Context mContext;
    /** 回调接口类 */
    private ICallBack mCallBack;

    public LoginInvocationHandler(Context mContext, ICallBack mCallBack)
    {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        // 只需要覆盖登陆Action
        if ("action".equals(method.getName()))
        {
            // 是否需要重新登陆
            Object param = null;
            // A null or empty argument array leaves param null, so only the user status decides.
            if(args != null && args.length > 0) {
            	param = args[0];
            }
            boolean isRelogin = false;
            if(param != null && param instanceof ViewActionParam) {
            	isRelogin = ((ViewActionParam)param).isRelogin();
            }
            //如果是登陆则不用弹出，如果没有登陆则弹出登陆界面
            if (NetworkInfoDP.getUserStatusEnum() != UserStatusEnum.Login || isRelogin)
            {
                // 获取登陆Action
                IAction<Object, Object> loginAction = LoginProxyAction
                        .getInstance().getAction(mContext, targetObject,
                                mCallBack, param, false);
                loginAction.action(null);
                // 一拦截到登陆，如果未登陆时候的Action将不返回
                return null;
            }
        }
        Object tmp = null;

        try
        {
            tmp = super.invoke(proxy, method, args);
        }
        catch (Throwable e)
        {
            // A failure in the wrapped call never propagates; the caller just receives null.
            e.printStackTrace();
        }
        return tmp;
    }
}
