/*
 * Dynamic proxy base. newProxy wraps a target in a proxy that implements every interface found in
 * the target's class hierarchy, and invoke forwards each call to the stored target. Subclasses
 * override invoke to add work before or after the call.
 */
package com.melvenia.android.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 动作代理的基类：newProxy生成实现目标全部接口的代理，invoke默认直接调用目标对象。
 * 子类覆盖invoke在调用前后加入处理(登录拦截、操作日志)。
 */
public class ActionInvocationHandler<T> implements InvocationHandler {

	/** 被代理的对象 */
	protected T targetObject;

	@SuppressWarnings("unchecked")
	public T newProxy(T targetObject) {
		// Stored before the proxy is built, so invoke always has a target; calling newProxy again
		// replaces it for every proxy that shares this handler.
		this.targetObject = targetObject;
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		// Walks up the superclasses because getInterfaces returns only the interfaces a class
		// declares directly.
		for (Class<?> cls = targetObject.getClass(); cls != null; cls = cls.getSuperclass()) {
			collectInterfaces(cls, interfaces);
		}
		return (T) Proxy.newProxyInstance(targetObject.getClass().getClassLoader(),
				interfaces.toArray(new Class<?>[interfaces.size()]), this);
	}

	private static void collectInterfaces(Class<?> cls, Set<Class<?>> interfaces) {
		for (Class<?> itf : cls.getInterfaces()) {
			// add returns false for an interface already seen, so each interface is visited once
			// and shared super-interfaces are not repeated; the proxy receives them in discovery
			// order.
			if (interfaces.add(itf)) {
				collectInterfaces(itf, interfaces);
			}
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(targetObject, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so callers see the target's own exception.
			throw e.getTargetException();
		}
	}
}
