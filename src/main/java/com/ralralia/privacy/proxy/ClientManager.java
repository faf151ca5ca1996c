package com.ralralia.privacy.proxy;

import android.app.IApplicationThread;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ralralia.privacy.proxy.client.AppContext;
import com.ralralia.privacy.proxy.client.ProxyRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * This app's side of the privacy app: who it is, and what it tells the privacy app.
 */
public class ClientManager {

    private static ClientManager instance;

    private final List removedPackages = new ArrayList();

    public static synchronized ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    public int getUserId() {
        return ProxyRuntime.userid;
    }

    public IApplicationThread getAppThread() {
        return ProxyRuntime.currentApplicationThread();
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    /**
     * Tells the privacy app that this app used the data of a config, with the extras that
     * VmUpdateReceiver reads.
     */
    public void broadcastAppConfig(String configName, boolean restricted, String value) {
        Intent intent = new Intent("privacy_app_config");
        intent.putExtra("uid", Process.myUid());
        intent.putExtra("vid", PrivacyConfigManager.getInstance().isEnabled() ? 1 : 0);
        intent.putExtra("configname", configName);
        intent.putExtra("configvalue", value);
        intent.putExtra("restricted", restricted ? 1 : 0);
        dispatchPackageIntent(intent);
    }

    /**
     * Keeps the names of the packages hidden from this app.
     */
    public synchronized void enqueueRemoval(List names) {
        removedPackages.addAll(names);
    }

    public void dispatchPackageIntent(Intent intent) {
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
