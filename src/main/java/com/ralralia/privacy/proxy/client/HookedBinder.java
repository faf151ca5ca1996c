/*
 * Wraps a binder in a dynamic IBinder proxy. A transact looks up the hooks registered for the
 * binder's interface descriptor and the transaction code, any of which may answer in place of the
 * real call; every other method except queryLocalInterface passes through the logging parent to
 * the real binder.
 */
package com.ralralia.privacy.proxy.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Routes a service binder through the registered hooks of its interface: each transaction runs the
 * hooks for its code around the real transact. It hands out no local interface, so callers always
 * transact through it.
 */
public class HookedBinder extends BinderInvocationLogger {

    /**
     * Read once in route, so lookups do not issue a descriptor call on every transaction.
     */
    private final String descriptor;

    private HookedBinder(IBinder binder, String descriptor) {
        super(binder);
        this.descriptor = descriptor;
    }

    public static IBinder route(IBinder binder) throws RemoteException {
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[] {IBinder.class},
                new HookedBinder(binder, binder.getInterfaceDescriptor()));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("queryLocalInterface")) {
            return null;
        } else if (method.getName().equals("transact")) {
            return transact((Integer) args[0], (Parcel) args[1], (Parcel) args[2], (Integer) args[3]);
        }
        return super.invoke(proxy, method, args);
    }

    private boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        List<TransactionHook> hooks = TransactionHook.hooksFor(descriptor, code);
        for (TransactionHook hook : hooks) {
            // Rewound before each hook so every hook reads the request from its start, whatever an
            // earlier hook consumed.
            data.setDataPosition(0);
            // The first hook that returns true ends the call: the real binder is not invoked,
            // later hooks are skipped, and true is reported as the transact result.
            if (hook.onBeforeTransact(data, reply, flags)) {
                if (reply != null) {
                    reply.setDataPosition(0);
                }
                return true;
            }
        }
        // Rewound again so the real binder sends the whole request even after hooks have read it.
        data.setDataPosition(0);
        boolean result = target.transact(code, data, reply, flags);
        for (TransactionHook hook : hooks) {
            if (reply != null) {
                reply.setDataPosition(0);
            }
            // Each hook sees the real result and the reply from its start, and may read or rewrite
            // the reply.
            hook.onAfterTransact(data, reply, flags, result);
        }
        if (reply != null) {
            // Left at position 0 so the caller reads the reply from its start, even after hooks
            // have read it.
            reply.setDataPosition(0);
        }
        return result;
    }
}
