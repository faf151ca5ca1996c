package com.ralralia.privacy.proxy.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ralralia.privacy.proxy.ClientManager;

import java.util.List;

/**
 * Sends one PACKAGE_REMOVED intent per listed package name through ClientManager, each addressed
 * to this app's own package.
 */
class PackageRemover extends Thread {
    final HookPackage owner;
    private final List packageNames;

    public PackageRemover(HookPackage paramHookPackage, List paramList) {
        this.owner = paramHookPackage;
        this.packageNames = paramList;
    }
    
    private void sendPackageRemovedBroadcasts(Context context){
        String str = context.getPackageName();
        Log.e("tooken-doremove", str); 
        for (int i = 0; i < packageNames.size(); i++) {
         Uri localUri = Uri.fromParts("package", (String)packageNames.get(i), null);
         Intent localIntent = new Intent("android.intent.action.PACKAGE_REMOVED");
         localIntent.setPackage(str);
         localIntent.setData(localUri);
         ClientManager.getInstance().dispatchPackageIntent(localIntent);
     }
    }

    public void run() {
        Log.e("tooken-gogogo","none miui flyme");
        
        // Nothing is sent without a list, or before ClientManager has a context.
        if (packageNames == null) {
            return;
        }
        Context localContext = ClientManager.getInstance().getContext();
        if (localContext == null) {
            return;
        }
        // The first failure stops the remaining sends; intents already dispatched stay dispatched.
        try {
            sendPackageRemovedBroadcasts(localContext);
        
       } catch (Exception localException) {
           localException.printStackTrace();
        }
    
        // No Runnable was passed to Thread, so this call does nothing.
        super.run();
    }
}
