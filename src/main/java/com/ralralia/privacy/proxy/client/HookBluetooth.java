package com.ralralia.privacy.proxy.client;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyed by the IBluetoothManager$Stub class name. Neither callback touches the parcels:
 * onBeforeTransact returns false and onAfterTransact returns true.
 */
public class HookBluetooth extends TransactionHook {
    private HookBluetoothMethods method;
    private String binderName;
    private static final String interfaceClassName = "android.bluetooth.IBluetoothManager";
    private static final String stubClassName = "android.bluetooth.IBluetoothManager$Stub";
    private static final String hookTag = "hookWifi";
    
    public HookBluetooth(HookBluetoothMethods method){
        super(stubClassName, method.name());
        this.method = method;
        binderName = stubClassName;
    }

    public static List getInstance(){
        List hooks = new ArrayList();
        for (HookBluetoothMethods method : HookBluetoothMethods.values()) {
            hooks.add(new HookBluetooth(method));
        }
        return hooks;
    }

   
    @Override
    public boolean onBeforeTransact(Parcel parcel, Parcel reply, int flags) {
        return false;
    }

    
    @Override
    public boolean onAfterTransact(Parcel parcel, Parcel reply, int flags, Object obj) {
        switch(method){
        }
        return true;
    }
}
