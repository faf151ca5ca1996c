package com.ralralia.privacy.proxy.client;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyed by the IApplicationThread$Stub class name. For every method, onBeforeTransact returns
 * false and onAfterTransact returns true, with no parcel changes.
 */
public class HookAppThread extends TransactionHook {
    private HookAppThreadMethods method;
    private String binderName;
    private static final String interfaceClassName = "android.app.IApplicationThread";
    private static final String stubClassName = "android.app.IApplicationThread$Stub";
    private static final String hookTag = "hookAppThread";
    
    public HookAppThread(HookAppThreadMethods method){
        super(stubClassName, method.name());
        this.method = method;
        binderName = stubClassName;
    }

    public static List getInstance(){
        List hooks = new ArrayList();
        for (HookAppThreadMethods method : HookAppThreadMethods.values()) {
            hooks.add(new HookAppThread(method));
        }
        return hooks;
    }

   
    public boolean onBeforeTransact(Parcel parcel, Parcel reply, int flags) {
        switch(method){
        
        }
        return false;
    }

    
    public boolean onAfterTransact(Parcel parcel, Parcel reply, int flags, Object obj) {
        
        return true;
    }
}
