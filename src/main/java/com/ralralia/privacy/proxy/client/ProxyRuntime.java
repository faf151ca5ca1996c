/*
 * Installs replacement content providers and rerouted service binders in the current app process
 * when start is called from ProxyApplication.onCreate. start first records the context, user id
 * and package name. Then, for each authority in PROVIDERS, it asks the host for the original
 * provider, caches that binder under the replacement's target package and puts the replacement
 * into ActivityThread's provider map. Next it registers the hook lists with TransactionHook and
 * swaps the binders named in SERVICES in ServiceManager's cache for routed ones. A failure in one
 * provider or service is logged and the rest still run.
 */
package com.ralralia.privacy.proxy.client;

import android.app.ActivityThread;
import android.app.ContentProviderHolder;
import android.app.IApplicationThread;
import android.content.Context;
import android.content.IContentProvider;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.util.Log;

import com.android.browser.provider.BrowserProviderProxy;
import com.android.privacy.BaseContentProvider;
import com.android.privacy.PackageNameCache;
import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.settings.SettingsProvider2;
import com.android.providers.telephony.MmsProvider;
import com.android.providers.telephony.MmsSmsProvider;
import com.android.providers.telephony.SmsProvider;
import com.ralralia.privacy.proxy.ReflectHelper;
import com.ralralia.privacy.proxy.reflection.RefProviderClientRecord;

import java.util.List;
import java.util.Map;

/**
 * The runtime of this module in an app process: it installs this module's providers over the
 * originals and routes the process's service binders through the transaction hooks.
 */
public class ProxyRuntime {

    /**
     * User id of this process, set by start before any provider is installed, because
     * installProvider builds its provider-map key from it.
     */
    public static int userid;

    /**
     * Pairs of authority and replacement class; each class must extend BaseContentProvider and
     * have a no-argument constructor, because installProvider casts it and calls newInstance.
     */
    private static final Object[][] PROVIDERS = {
            {"com.android.contacts", ContactsProvider2.class}, {"call_log", CallLogProvider.class},
            {"settings", SettingsProvider2.class}, {"com.android.browser", BrowserProviderProxy.class},
            {"sms", SmsProvider.class}, {"mms", MmsProvider.class}, {"mms-sms", MmsSmsProvider.class}
    };

    /**
     * Service names looked up in ServiceManager; a name with no registered service is skipped.
     */
    private static final String[] SERVICES = {
            "account", "activity", "bluetooth_manager", "clipboard", "connectivity", "phone", "iphonesubinfo",
            "location", "notification", "package"
    };

    public static IApplicationThread currentApplicationThread() {
        return ActivityThread.currentActivityThread().getApplicationThread();
    }

    /**
     * The context, user id and package name are set before the provider loop, since
     * installProvider reads userid and the context.
     */
    static void start(Context context) {
        AppContext.setContext(context);
        userid = UserHandle.myUserId();
        PackageNameCache.setPackageName(context.getPackageName());
        for (Object[] entry : PROVIDERS) {
            try {
                // Each provider is installed under its own try, so one that throws does not stop
                // the others; an authority the host doesn't serve returns early inside
                // installProvider.
                installProvider(context, (String) entry[0], (Class) entry[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each getInstance returns a list of TransactionHook objects; register keeps only those
        // whose transaction code resolved.
        List[] hooks = {
                HookAccount.getInstance(), HookActivity.getInstance(), HookAppThread.getInstance(),
                HookBluetooth.getInstance(), HookClipboard.getInstance(), HookConnectivity.getInstance(),
                HookITelephony.getInstance(), HookIphonesubinfo.getInstance(), HookLocation.getInstance(),
                HookLocationListener.getInstance(), HookNotification.getInstance(), HookPackage.getInstance(),
                HookProvider.getInstance()
        };
        for (List list : hooks) {
            TransactionHook.register(list);
        }
        // ServiceManager's private sCache map is read by reflection; if it comes back null, the
        // loop still looks up each service but routes none.
        Map cache = (Map) ReflectHelper.getFieldValue("android.os.ServiceManager", "sCache", null);
        for (String name : SERVICES) {
            try {
                IBinder service = ServiceManager.getService(name);
                if (service != null && cache != null) {
                    // The routed binder is stored under the same name, so later getService calls
                    // for that name, which check sCache first, receive it.
                    cache.put(name, HookedBinder.route(service));
                }
            } catch (Exception e) {
                Log.e("tooken-route", name + ":" + e);
            }
        }
    }

    /**
     * Learns the original provider of an authority from the host, keeps its binder for this
     * module's provider, and puts this module's provider in its place in the provider map.
     */
    private static void installProvider(Context context, String authority, Class cls) throws Exception {
        // Null means no provider serves this authority, and nothing is installed for it.
        IContentProvider original = context.getContentResolver().acquireProvider(authority);
        if (original == null) {
            return;
        }
        BaseContentProvider provider = (BaseContentProvider) cls.newInstance();
        // The original binder is cached under the replacement's target package before the
        // replacement is attached.
        ProviderCache.writeCache(provider.getTargetPackage(), original.asBinder());
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = cls.getName();
        info.packageName = context.getPackageName();
        info.applicationInfo = context.getApplicationInfo();
        info.exported = true;
        // Gives the replacement its authority, its own class name, this app's package and
        // application info, and exported set to true.
        provider.attachInfo(context, info);
        ContentProviderHolder holder = new ContentProviderHolder(info);
        holder.provider = provider.getIContentProvider();
        // The record is built through a reflected constructor taking the authority array, the
        // IContentProvider, the provider and the holder, in that order.
        Object record = RefProviderClientRecord.ctor.newInstance(new String[] {authority}, holder.provider, provider,
                holder);
        // The key pairs the authority with userid, so an existing entry for the same authority and
        // user is replaced by the put below.
        Object key = ReflectHelper.newInstance("android.app.ActivityThread$ProviderKey",
                new Class[] {String.class, int.class}, authority, userid);
        Map map = (Map) ReflectHelper.getFieldValue("android.app.ActivityThread", "mProviderMap",
                ActivityThread.currentActivityThread());
        // The map is locked while writing because other threads of the process may read it.
        synchronized (map) {
            map.put(key, record);
        }
        Log.e("tooken-install", authority);
    }
}
