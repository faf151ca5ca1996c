package com.ralralia.privacy.proxy.client;

import android.os.Parcel;
import android.util.Log;

import com.ralralia.privacy.proxy.support.ProxyPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers clipboard reads and listener registration locally whenever ProxyPolicy.isClipboard()
 * holds.
 */
public class HookClipboard extends TransactionHook {
    private HookClipboardMethods method;
    private String binderName;
    private static final String interfaceClassName = "android.content.IClipboard";
    private static final String stubClassName = "android.content.IClipboard$Stub";
    private static final String hookTag = "hookClipboard";
    
    public HookClipboard(HookClipboardMethods method){
        super(stubClassName, method.name());
        this.method = method;
        binderName = stubClassName;
    }

    public static List getInstance(){
        List hooks = new ArrayList();
        for (HookClipboardMethods method : HookClipboardMethods.values()) {
            hooks.add(new HookClipboard(method));
        }
        return hooks;
    }

   
    @Override
    public boolean onBeforeTransact(Parcel parcel, Parcel reply, int flags) {
        // When blocked, the reply is the no-exception header plus 0, and true is returned. An
        // unblocked getPrimaryClip falls into the listener case, whose identical check also fails.
        // It then reaches default, which returns false.
        boolean flag = true;
        switch(method){
            case TRANSACTION_getPrimaryClip:
                if(ProxyPolicy.isClipboard()){
                    Log.e("hookClipboard", "block get");
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;
                }
                // not blocked: fall through
            case TRANSACTION_addPrimaryClipChangedListener:
                if(ProxyPolicy.isClipboard()){
                    Log.e("hookClipboard", "block add");
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;
                }
                // not blocked: fall through
            default:
                flag = false;
            
        }
        return flag;
    }

    
    @Override
    public boolean onAfterTransact(Parcel parcel, Parcel reply, int flags, Object obj) {
        
        return true;
    }
}
