package com.ralralia.privacy.proxy.client;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * One hook per HookAccountMethods constant, keyed by the IAccountManager$Stub class name and the
 * constant's name.
 */
public class HookAccount extends TransactionHook {
    private HookAccountMethods method;
    private String binderName;
    private static final String interfaceClassName = "android.accounts.IAccountManager";
    private static final String stubClassName = "android.accounts.IAccountManager$Stub";
    private static final String hookTag = "hookAccount";
    
    public HookAccount(HookAccountMethods method){
        super(stubClassName, method.name());
        this.method = method;
        binderName = stubClassName;
    }

    public static List getInstance(){
        List hookAccountList = new ArrayList();
        for (HookAccountMethods hAccountMethod : HookAccountMethods.values()) {
            hookAccountList.add(new HookAccount(hAccountMethod));
        }
        return hookAccountList;
    }

    public boolean onBeforeTransact(Parcel parcel, Parcel reply, int flags) {
        boolean flag = false;
        switch (method) {
            default:
                break;
            // Only getAccounts is answered here: the reply holds just the no-exception header, and
            // true is returned. Other methods return false.
            case TRANSACTION_getAccounts:
                reply.writeNoException();
                flag = true;
                break;
        }
        return flag;
    }

    public boolean onAfterTransact(Parcel parcel, Parcel reply, int flags, Object obj) {
        return true;
    }
}
