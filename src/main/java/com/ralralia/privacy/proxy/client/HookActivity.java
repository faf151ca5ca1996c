package com.ralralia.privacy.proxy.client;

import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

import com.ralralia.privacy.proxy.ClientManager;
import com.ralralia.privacy.proxy.ProcessFlags;
import com.ralralia.privacy.proxy.support.ProxyPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyed by the interface descriptor rather than a stub class name. There is one instance per
 * HookActivityMethods constant.
 */
public class HookActivity extends TransactionHook {
    private HookActivityMethods method;
    private String binderName;
    
    private static final String interfaceName = "android.app.IActivityManager";
    private static final String interfaceDescriptor = "android.app.IActivityManager";
    private static final String hookTag = "tooken-hookActivity";
    
    public HookActivity(HookActivityMethods method) {
        super(interfaceDescriptor, method.name());
        this.method = method;
        binderName = interfaceDescriptor;
    }

    public static List getInstance(){
        List hooks = new ArrayList();
        for (HookActivityMethods method : HookActivityMethods.values()) {
            hooks.add(new HookActivity(method));
        }
        return hooks;
    }

   
    @Override
    public boolean onBeforeTransact(Parcel parcel, Parcel reply, int flags) {
        Log.e("tooken-clientactivity","code:"+method);
        switch(method){
            // While ProcessFlags.isExit is set, service starts get a no-exception reply carrying
            // 0, and true is returned.
            case START_SERVICE_TRANSACTION:
                if (ProcessFlags.isExit) {
                    Log.e("tooken-activytyclient", "isexit service");
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                break;
            case START_ACTIVITY_TRANSACTION:
                if (ProcessFlags.isExit) {
                    Log.e("tooken-activytyclient", "isexit activity");
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                // Reads the Intent out of the request after skipping the interface token, one
                // binder and one string, so it depends on that argument order. The read position
                // is restored afterwards so the transaction proceeds normally.
                if (ProxyPolicy.isOutCall()) {
                int pos = parcel.dataPosition();
                try {
                    parcel.setDataPosition(0);
                    parcel.enforceInterface(interfaceName);
                    parcel.readStrongBinder();
                    parcel.readString();
                    Intent intent = Intent.CREATOR
                            .createFromParcel(parcel);
                        boolean isphonecall = false;
                       if (intent != null && intent.getAction() != null) {
                            Log.i(hookTag, "action:"+intent.getAction());
                            String action = intent.getAction();
                            // CALL is matched ignoring case; DIAL must match exactly.
                            if (action.equalsIgnoreCase("android.intent.action.CALL")||
                                    action.equals("android.intent.action.DIAL")) {
                                isphonecall = true;
                               
                            }
                        }
                        // A call or dial intent is reported as OutCall through broadcastAppConfig,
                        // answered with a no-exception header and -1, and true is returned.
                        if (isphonecall) {
                            Log.e(hookTag, "block one");
                            ClientManager.getInstance().broadcastAppConfig("OutCall", true, "");
                            reply.writeNoException();
                            reply.writeInt(-1);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                
                    parcel.setDataPosition(pos);
                }
                
                break;
            default:break;
        }
        return false;
    }

    
    @Override
    public boolean onAfterTransact(Parcel parcel, Parcel reply, int flags, Object obj) {
        
        return true;
    }
}
