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

    public PackageRemover(HookPackage owner, List packageNames) {
        this.owner = owner;
        this.packageNames = packageNames;
    }
    
    private void sendPackageRemovedBroadcasts(Context context){
        String packageName = context.getPackageName();
        Log.e("tooken-doremove", packageName); 
        for (int i = 0; i < packageNames.size(); i++) {
         Uri uri = Uri.fromParts("package", (String)packageNames.get(i), null);
         Intent intent = new Intent("android.intent.action.PACKAGE_REMOVED");
         intent.setPackage(packageName);
         intent.setData(uri);
         ClientManager.getInstance().dispatchPackageIntent(intent);
     }
    }

    public void run() {
        Log.e("tooken-gogogo","none miui flyme");
        
        // Nothing is sent without a list, or before ClientManager has a context.
        if (packageNames == null) {
            return;
        }
        Context context = ClientManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        // The first failure stops the remaining sends; intents already dispatched stay dispatched.
        try {
            sendPackageRemovedBroadcasts(context);
        
       } catch (Exception e) {
           e.printStackTrace();
        }
    
        // No Runnable was passed to Thread, so this call does nothing.
        super.run();
    }
}
