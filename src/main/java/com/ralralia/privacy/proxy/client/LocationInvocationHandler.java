package com.ralralia.privacy.proxy.client;

import android.location.ILocationListener;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Dynamic proxy over a location listener. Each call is forwarded unchanged to the target and
 * logged before and after.
 */
public class LocationInvocationHandler implements InvocationHandler {
    private ILocationListener target;

    public LocationInvocationHandler(ILocationListener paramILocationListener) {
        this.target = paramILocationListener;
    }

    public Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject)
            throws Throwable {
        Log.e("tooken-location", paramObject.getClass().getName() + " before method:" + paramMethod.getName());
        Object localObject;
        try {
            localObject = paramMethod.invoke(this.target, paramArrayOfObject);
        } catch (InvocationTargetException e) {
            // The target's own exception reaches the caller unwrapped.
            throw e.getCause();
        }

        // The binder from asBinder is wrapped in a second proxy, so binder-level calls go through
        // BinderInvocationLogger.
        if (paramMethod.getName().equalsIgnoreCase("asBinder")) {
            IBinder localIBinder = (IBinder)localObject;
            localObject = Proxy.newProxyInstance(IBinder.class.getClassLoader(), 
                    new Class[] { IBinder.class }, new BinderInvocationLogger(localIBinder));
        }

        Log.e("tooken-location", paramObject.getClass().getName() + " after method:" + paramMethod.getName());
        return localObject;
    }
}
