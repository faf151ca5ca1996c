package com.ralralia.privacy.proxy.support;

import com.ralralia.privacy.PVmConfig;
import com.ralralia.privacy.proxy.PrivacyConfigManager;

/**
 * What the hooks do, read from the privacy configs: a restricted config is in force and gives the
 * value that stands in for the real data; null means there is nothing to replace.
 */
public class ProxyPolicy {

    private static String read(String configName) {
        PVmConfig config = PrivacyConfigManager.getInstance().getConfig(configName);
        return config == null ? null : config.value;
    }

    public static boolean isOutCall() {
        return PrivacyConfigManager.getInstance().getConfig("OutCall") != null;
    }

    public static boolean isClipboard() {
        return PrivacyConfigManager.getInstance().getConfig("Clipboard") != null;
    }

    public static boolean isNotify() {
        return PrivacyConfigManager.getInstance().getConfig("Notify") != null;
    }

    public static String readDeviceid() {
        return read("IMEI");
    }

    public static String readImei() {
        return read("IMEI");
    }

    public static String readSubscriberid() {
        return read("IMSI");
    }

    public static String readLineNumber() {
        return read("Phone");
    }

    public static String readDefault() {
        return read("Default");
    }
}
