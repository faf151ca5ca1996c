package com.ralralia.privacy;

import com.ralralia.privacy.proxy.client.ProxyApplication;
import com.ralralia.privacy.stubs.TableProvider;

import org.robolectric.Robolectric;

/**
 * The host with its system providers: stand-in originals are registered under the system
 * authorities before the start runs.
 */
public class StubHostApplication extends ProxyApplication {

    public static final String[] AUTHORITIES = {
            "com.android.contacts", "call_log", "settings", "com.android.browser", "sms", "mms", "mms-sms"
    };

    @Override
    public void onCreate() {
        for (String authority : AUTHORITIES) {
            Robolectric.setupContentProvider(TableProvider.class, authority);
        }
        super.onCreate();
    }
}
