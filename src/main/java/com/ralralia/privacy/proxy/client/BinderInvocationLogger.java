/*
 * Dynamic-proxy handler that logs the name of each invoked method, then calls the same method with
 * the same arguments on the wrapped binder.
 */
package com.ralralia.privacy.proxy.client;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Logs each call on a binder and passes it on unchanged.
 */
public class BinderInvocationLogger implements InvocationHandler {

    final IBinder target;

    public BinderInvocationLogger(IBinder binder) {
        this.target = binder;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.e("tooken-binder", "method:" + method.getName());
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the cause so callers see the binder's own exception, such as a
            // RemoteException, rather than the reflection wrapper.
            throw e.getCause();
        }
    }
}
