/*
 * Maps provider authorities to privacy config names and reports whether that config is currently
 * in force.
 */
package com.ralralia.privacy.proxy.support;

import com.ralralia.privacy.proxy.PrivacyConfigManager;

import java.util.HashMap;

/**
 * Tells whether the data behind a provider authority is restricted, by the config that covers it.
 */
public class PermissionChecker {

    /**
     * Several authorities share one config: sms, mms and mms-sms all map to Sms, so one Sms config
     * covers all three.
     */
    private static final HashMap<String, String> CONFIGS = new HashMap<String, String>();

    static {
        CONFIGS.put("com.android.contacts", "Contacts");
        CONFIGS.put("contacts", "Contacts");
        CONFIGS.put("call_log", "CallLog");
        CONFIGS.put("sms", "Sms");
        CONFIGS.put("mms", "Sms");
        CONFIGS.put("mms-sms", "Sms");
        CONFIGS.put("settings", "AndroidId");
        CONFIGS.put("com.android.browser", "Browser");
        CONFIGS.put("browser", "Browser");
    }

    public static boolean checkPermission(String authority) {
        String configName = CONFIGS.get(authority);
        // An authority missing from the map is never restricted; otherwise the result is whether
        // getConfig returns a config for its name.
        return configName != null && PrivacyConfigManager.getInstance().getConfig(configName) != null;
    }
}
